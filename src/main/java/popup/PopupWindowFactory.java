/*
 * Picks a popup window implementation from a page-type code and gives each one the same layout
 * params and message callback. Code 1208 gives WatchTimePopupWindow, 1209 gives
 * SleepTimePopupWindow and 1205 gives TimingStopPopupWindow. Any other code returns null, so
 * callers must check the result.
 */
package popup;

import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.videoplay.interfaces.IPopupWindow;
import com.ralbetec.jalnoren.android.videoplay.popup.SleepTimePopupWindow;
import com.ralbetec.jalnoren.android.videoplay.popup.TimingStopPopupWindow;
import com.ralbetec.jalnoren.android.videoplay.popup.WatchTimePopupWindow;

import app.popup.MessageCallback;
import app.ui.layout.PopupParams;

public class PopupWindowFactory {

    public IPopupWindow createPopup(int pageType, PopupParams layoutParams, MessageCallback popupCallback,
                                    VideoAlbumDetailBean videoDetailBean, String title){
        // The checks run in the order 1208, 1209, 1205; each code matches at most one branch.
        if(1208 == pageType){
            return new WatchTimePopupWindow(layoutParams, popupCallback);
        }else if(1209 == pageType){
            return new SleepTimePopupWindow(layoutParams, popupCallback);
        }else if(1205 == pageType){
            return new TimingStopPopupWindow(layoutParams, popupCallback);
        }
        return null;
    }
}
