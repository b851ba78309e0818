/*
 * Declares one callback that receives a RequestResultParam.
 */
package config.callback;

import com.ralbetec.android.config.library.bean.RequestResultParam;

public interface ConfigResultCallback {
    void onRequestResult(RequestResultParam requestResultParam);
}
