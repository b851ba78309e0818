/*
 * Builds popup layout parameters and anchor positions for an activity, chosen by integer page or
 * type codes. The constructor reads the screen size once and orders it so that shortSide never
 * exceeds longSide. createLayoutPopup hands the long side and then the short side to PopupParams,
 * together with one of two layout resources. createPositionedPopup anchors a ViewPosition to the
 * window's decor view with a gravity per code. Both methods return null for a null or invalid
 * activity, a missing window, or an unrecognised code, so callers must check for null.
 */
package popup;

import android.app.Activity;
import android.view.Gravity;

import com.ralbetec.jalnoren.android.videoplay.R;

import app.device.ScreenUtils;
import app.ui.layout.PopupParams;
import app.ui.layout.ViewPosition;
import app.utils.ActivityStateUtils;

public class PopupLayoutFactory {
    private int shortSide;
    private int longSide;
    /**
     * The sizes are read from the activity given here and reused by every later call, so a factory
     * built before a rotation or resize keeps the old values.
     */
    public PopupLayoutFactory(Activity activity){
        this.shortSide = ScreenUtils.getShortSide(activity);
        this.longSide = ScreenUtils.getLongSide(activity);
        // Swaps the two sides if ScreenUtils reports them out of order. For example, 1920 and 1080
        // become shortSide 1080 and longSide 1920, which keeps the order passed to PopupParams the
        // same in either orientation.
        if(shortSide>longSide){
            int temp = shortSide;
            shortSide = longSide;
            longSide = temp;
        }
    }

    public PopupParams createLayoutPopup(Activity activity, int pageType){
        // The null check comes first so that isActivityInvalid and getWindow are never called on a
        // null activity.
        if(activity == null || ActivityStateUtils.isActivityInvalid(activity) || activity.getWindow()==null){
            return null;
        }
        // Codes 1205 and 1208 share the watch-time layout and 1209 uses the sleep-time layout. All
        // three get the same size and flags, and any other code falls through to null.
        if(pageType == 1205
                || pageType == 1208){
            return new PopupParams(activity, R.layout.video_view_video_player_watch_time,
                    longSide, shortSide, false, false,
                    activity.getWindow());
        }else if(pageType == 1209){
            return new PopupParams(activity, R.layout.video_view_video_player_sleep_time,
                    longSide, shortSide, false, false,
                    activity.getWindow());
        }
        return null;
    }

    public ViewPosition createPositionedPopup(Activity activity, int type, int color){
        if(activity == null || ActivityStateUtils.isActivityInvalid(activity)
                || activity.getWindow() == null || activity.getWindow().getDecorView() == null){
            return null;
        }
        // Codes 1201, 1203, 1204 and 1206 to 1209 anchor bottom-right (the OR of the two flags is
        // the same in either order), and 1205 anchors top-left. Codes 1206 to 1209 pass 0 in place
        // of the caller's color, so the color argument only affects 1201, 1203, 1204 and 1205. Any
        // other code returns null.
        switch (type) {
            case 1201:
                return new ViewPosition(activity.getWindow().getDecorView(),
                        Gravity.RIGHT | Gravity.BOTTOM, 0, 0, color);
            case 1203:
                return new ViewPosition(activity.getWindow().getDecorView(),
                        Gravity.RIGHT | Gravity.BOTTOM, 0, 0, color);
            case 1204:
                return new ViewPosition(activity.getWindow().getDecorView(),
                        Gravity.BOTTOM | Gravity.RIGHT, 0, 0, color);
            case 1205:
                return new ViewPosition(activity.getWindow().getDecorView(),
                        Gravity.LEFT | Gravity.TOP, 0, 0, color);
            case 1206:
                return new ViewPosition(activity.getWindow().getDecorView(),
                        Gravity.BOTTOM | Gravity.RIGHT, 0, 0, 0);
            case 1207:
                return new ViewPosition(activity.getWindow().getDecorView(),
                        Gravity.BOTTOM | Gravity.RIGHT, 0, 0, 0);
            case 1208:
                return new ViewPosition(activity.getWindow().getDecorView(),
                        Gravity.BOTTOM | Gravity.RIGHT, 0, 0, 0);
            case 1209:
                return new ViewPosition(activity.getWindow().getDecorView(),
                        Gravity.BOTTOM | Gravity.RIGHT, 0, 0, 0);
            default:
                break;
        }
        return null;
    }

}
