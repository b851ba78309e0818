/*
 * Shows three kinds of player popups and caches one instance per integer ID in a concurrent map.
 * Each show method returns null when the weakly held activity is gone or invalid. Otherwise it
 * reuses the cached popup or creates one through PopupWindowFactory with a layout from
 * PopupLayoutFactory, stores it, then shows it at a position from the same layout factory.
 * getPopupId maps a popup back to its ID so removePopup can drop it, and releaseAll releases every
 * cached popup and empties the map.
 */
package videopopup;

import android.app.Activity;

import com.ralbetec.jalnoren.android.videoplay.interfaces.IPopupWindow;
import com.ralbetec.jalnoren.android.videoplay.popup.SleepTimePopupWindow;
import com.ralbetec.jalnoren.android.videoplay.popup.TimingStopPopupWindow;
import com.ralbetec.jalnoren.android.videoplay.popup.WatchTimePopupWindow;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import popup.PopupLayoutFactory;
import popup.PopupWindowFactory;
import app.popup.MessageCallback;
import app.utils.ActivityStateUtils;

public class PopupManager {
    /**
     * Weak, so the manager does not keep the activity alive; checked through isActivityInvalid
     * before each show.
     */
    private WeakReference<Activity> activityRef;
    private PopupLayoutFactory popupParams;
    private PopupWindowFactory popupCreator;
    private Map<Integer, IPopupWindow> popups;

    public PopupManager(Activity activity) {
        activityRef = new WeakReference<>(activity);
        popupCreator = new PopupWindowFactory();
        popupParams = new PopupLayoutFactory(activity);
        popups = new ConcurrentHashMap<>();
    }

    /**
     * Returns the same IDs the show methods store under; null or any other type gives 1200, which
     * no show method uses, so removePopup on such a popup removes nothing.
     */
    public int getPopupId(IPopupWindow iPopupWindow) {
        if (iPopupWindow != null) {
            if (iPopupWindow instanceof SleepTimePopupWindow) {
                return 1209;
            } else if (iPopupWindow instanceof WatchTimePopupWindow) {
                return 1208;
            } else if (iPopupWindow instanceof TimingStopPopupWindow) {
                return 1205;
            }
        }
        return 1200;
    }

    /**
     * Each cached popup is released before the map is cleared; popups shown afterwards are created
     * anew.
     */
    public void releaseAll() {

        if (popups != null && !popups.isEmpty()) {
            Set<Map.Entry<Integer, IPopupWindow>> entrys = popups.entrySet();
            for (Map.Entry<Integer, IPopupWindow> entry : entrys) {
                releasePopup(entry.getValue());
            }
            popups.clear();
        }
    }

    public IPopupWindow getPopup(int popupId) {
        if (popups != null) {
            if (popups.containsKey(popupId)) {
                return popups.get(popupId);
            }
        }
        return null;
    }

    public void releasePopup(IPopupWindow iPopupWindow) {
        if (iPopupWindow != null) {
            iPopupWindow.release();
        }
    }

    /**
     * False for a null popup or one whose underlying window is null.
     */
    public boolean isPopupShowing(IPopupWindow iPopupWindow) {
        if (iPopupWindow != null) {
            return (iPopupWindow.getPopupWindow() != null && iPopupWindow.getPopupWindow().isShowing());
        }
        return false;
    }

    /**
     * Only drops the cache entry without calling release(), so callers that need it call
     * releasePopup first.
     */
    public void removePopupById(int popupId) {
        if (popups != null && popups.containsKey(popupId)) {
            popups.remove(popupId);
        }
    }

    public void removePopup(IPopupWindow iPopupWindow) {
        if (iPopupWindow == null) {
            return;
        }
        int popupId = getPopupId(iPopupWindow);
        removePopupById(popupId);
    }

    public IPopupWindow showSleepTimePopup(int defaultTime, IPopupWindow.PopupCallback listener, boolean isShow, boolean isHorizontalScreen, MessageCallback popupCallback) {
        if (isActivityInvalid())
            return null;
        int popupId = 1209;
        // The listener and popupCallback are applied only when the popup is first created; later
        // calls reuse the cached one and ignore them.
        IPopupWindow iPopupWindow = getPopup(popupId);
        if (iPopupWindow == null) {
            // Assumes the factory returns a SleepTimePopupWindow for this ID, since the cast below
            // fails otherwise; the mode is set from defaultTime on every call, new or cached.
            iPopupWindow = popupCreator.createPopup(popupId, popupParams.createLayoutPopup(activityRef.get(), popupId), popupCallback, null, "");
            iPopupWindow.setListener(listener);
            if (popups != null)
                popups.put(popupId, iPopupWindow);
        }
        ((SleepTimePopupWindow) (iPopupWindow)).setMode(defaultTime);
        iPopupWindow.showAt(popupParams.createPositionedPopup(activityRef.get(), popupId, 0), isShow, isHorizontalScreen);
        return iPopupWindow;
    }

    public IPopupWindow showTimingStopPopup(IPopupWindow.PopupCallback listener, boolean isShow, boolean isHorizontalScreen, MessageCallback popupCallback) {
        if (isActivityInvalid())
            return null;
        // Same create-once, cache and show flow as the sleep-time popup, without the mode step.
        int popupId = 1205;
        IPopupWindow iPopupWindow = getPopup(popupId);
        if (iPopupWindow == null) {
            iPopupWindow = popupCreator.createPopup(popupId, popupParams.createLayoutPopup(activityRef.get(), popupId), popupCallback, null, "");
            iPopupWindow.setListener(listener);
            if (popups != null)
                popups.put(popupId, iPopupWindow);
        }
        iPopupWindow.showAt(popupParams.createPositionedPopup(activityRef.get(), popupId, 0), isShow, isHorizontalScreen);
        return iPopupWindow;
    }

    public IPopupWindow showWatchTimePopup(IPopupWindow.PopupCallback listener, boolean isShow, boolean isHorizontalScreen, MessageCallback popupCallback) {
        if (isActivityInvalid())
            return null;
        int popupId = 1208;
        IPopupWindow iPopupWindow = getPopup(popupId);
        if (iPopupWindow == null) {
            iPopupWindow = popupCreator.createPopup(popupId, popupParams.createLayoutPopup(activityRef.get(), popupId), popupCallback, null, "");
            iPopupWindow.setListener(listener);
            if (popups != null)
                popups.put(popupId, iPopupWindow);
        }
        iPopupWindow.showAt(popupParams.createPositionedPopup(activityRef.get(), popupId, 0), isShow, isHorizontalScreen);
        return iPopupWindow;
    }

    /**
     * True when the reference or its activity is null, or ActivityStateUtils reports the activity
     * invalid.
     */
    private boolean isActivityInvalid() {
        if (activityRef == null || activityRef.get() == null || ActivityStateUtils.isActivityInvalid(activityRef.get()))
            return true;
        return false;
    }
}
