/*
 * Forwards game-scan requests and activity results to the ServiceModule registered in ItemCache
 * under the key "ScanGame", but only when that module implements ScanGameProvider. Both methods
 * look the module up afresh on every call. When the module is absent or of another type, nothing
 * happens and the callback is never passed on.
 */
package game.scan;

import android.app.Activity;
import android.content.Intent;

import app.cache2.ItemCache;
import com.ralbetec.android.base.ServiceModule;
import scangame.ScanGameCallback;
import scangame.ScanGameProvider;

public class ScanGameLauncher {

    public static void startScan(Activity activity, ScanGameCallback callback) {
        ServiceModule item = ItemCache.getInstance().getItem("ScanGame");
        if (item != null && item instanceof ScanGameProvider) {
            ((ScanGameProvider) item).startScan(activity, callback);
        }
    }


    public static void onActivityResult(Activity activity, int requestCode, int resultCode,
                                        Intent data, ScanGameCallback callback) {
        ServiceModule item = ItemCache.getInstance().getItem("ScanGame");
        if (item != null && item instanceof ScanGameProvider) {
            ((ScanGameProvider) item).onActivityResult(activity, requestCode, resultCode, data, callback);
        }
    }
}
