/*
 * Persists the single "show update dialog this time" flag through SPUtil under one key, reading
 * false when it was never set.
 */
package app.update2;

import app.updatebase.UpdateStateStore;

import com.ralbetec.android.util.SPUtil;

public class SpUpdateFlagStore implements UpdateStateStore {
    private static final String KEY_HAS_PENDING_UPDATE = "sp_show_update_dialog_this_time";

    @Override
    public boolean isShowUpdateDialogThisTime() {
        return SPUtil.getInstance().get(KEY_HAS_PENDING_UPDATE, false);
    }

    @Override
    public void setShowUpdateDialogThisTime(boolean update) {
        SPUtil.getInstance().set(KEY_HAS_PENDING_UPDATE, update);
    }
}
