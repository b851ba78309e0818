/*
 * On Android P and later, gives each process whose name contains ':' its own WebView data
 * directory suffix, named after the process, so that processes do not share WebView data. create
 * supplies a CacheInitializer as the bridge.
 */
package app.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralbetec.android.base.ModuleManager;

import web.bridge.WebBridge;
import app.factory.PluginFactory;
import initializer.CacheInitializer;
import app.log2.Logger;
import process.ProcessUtils2;

public class WebViewInitializer implements PluginFactory {
    @Override
    public void prepare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        String processName = ProcessUtils2.getCurrentProcessName(ModuleManager.getAppContext());
        // An unknown process name leaves the default directory unchanged.
        if (!TextUtils.isEmpty(processName)) {
            boolean isWebViewProcess = processName.contains(":");
            if (isWebViewProcess) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (IllegalArgumentException ex) {
                    // A repeated suffix setup is logged as a warning and skipped.
                    Logger.logWarning("重复初始化WebView");
                    ex.printStackTrace();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public WebBridge create(Context context) {
        return new CacheInitializer(context);
    }

}
