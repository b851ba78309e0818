/*
 * Lazily created singleton that owns the update dialog helper and a map of subscribe methods.
 */
package app.update;

import androidx.collection.ArrayMap;

import com.ralbetec.android.config.library.bean.SubscribeMethod;

import java.util.List;
import java.util.Map;

public class UpdateManager {
    private UpdateManager() {
        subscribeMethodMap = new ArrayMap<>();
    }

    /**
     * The instance is built when Holder is first loaded, which happens on the first call here.
     */
    public static UpdateManager getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        public static final UpdateManager instance = new UpdateManager();
    }


    private Map<String, List<SubscribeMethod>> subscribeMethodMap;

    public boolean shouldShowUpdateDialog() {
        // The helper is created on first use and reused by later calls.
        if (updateDialogHelper == null) {
            updateDialogHelper = new UpdateDialogHelper();
        }
        return updateDialogHelper.checkUpdateDialog();
    }

    private UpdateDialogHelper updateDialogHelper;


    //清除事件订阅者
    public void clearSubscribers() {
        if (subscribeMethodMap.size() != 0) {
            subscribeMethodMap.clear();
        }
    }
}
