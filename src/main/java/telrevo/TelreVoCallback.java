/*
 * Declares what a host provides: requesting permissions with a callback, receiving permission
 * results, and handling a browser transform bean.
 */
package telrevo;

import androidx.annotation.NonNull;

import com.ralbetec.android.protocollibrary.header.BrowserTransformBean;
import com.ralbetec.android.util.PermissionUtils;

public interface TelreVoCallback {
    public void requestPermissions(String[] permissions, PermissionUtils.SimpleCallback callback);

    public void onBrowserTransform(BrowserTransformBean browserTransformBean);

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
