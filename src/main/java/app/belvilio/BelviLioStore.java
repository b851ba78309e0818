/*
 * Reads and resets the stored record of one-shot cue flags kept in the local database.
 * loadBelviLio returns the latest stored record; if none exists or the lookup throws, it returns a
 * new unsaved record with all six flags false. resetBelviLio clears the flags of the stored record
 * so each one-shot cue can play again.
 */
package app.belvilio;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.jalnoren.core.service.util.mp3.BelviLioBean;

public class BelviLioStore {

    /**
     * 获取提示音表
     */
    public static BelviLioBean loadBelviLio() {
        BelviLioBean mBelviLioBean = null;
        try {
            // Exceptions are printed and swallowed, and the null check below turns them into the
            // all-false default.
            mBelviLioBean = DatabaseManager.getInstance().getIDatabaseForClass(BelviLioBean.class).findLast(BelviLioBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mBelviLioBean == null) {
            mBelviLioBean = new BelviLioBean(false,false,false,false,false,false);
        }
        return mBelviLioBean;
    }
    
    /**
     * 重置提示音表，因为后续会根据mBelviLioBean中的布尔变量来执行提示音播放“一次性”
     */
    public static void resetBelviLio() {
        BelviLioBean mBelviLioBean = null;
        try {
            mBelviLioBean = DatabaseManager.where("").findLast(BelviLioBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no record is stored, nothing is written, so a later loadBelviLio still falls back
        // to the default.
        if (mBelviLioBean != null) {
            mBelviLioBean.setPlayedSplash(false);
            mBelviLioBean.setPlayedNoNet(false);
            mBelviLioBean.setPlayedError(false);
            mBelviLioBean.setPlayedSleepNight(false);
            mBelviLioBean.setPlayedSleepDay(false);
            mBelviLioBean.setPlayedWatchTime(false);
            mBelviLioBean.save();
        }
    }
}
