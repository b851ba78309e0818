/*
 * Maps a scroll distance to a toolbar opacity from 0 to 1, the distance divided by the toolbar
 * height, and posts it as a ToolbarAlphaEvent on the default EventBus; half the toolbar height
 * gives 0.5.
 */
package app.pagelayout;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.base.R;

import toolbar.ToolbarAlphaEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Toolbar 透明度工具类
 */
public class ToolbarAlphaHelper {
    public static void postToolbarAlpha(int scrollDistance, boolean isChangeAlpha) {
        float alpha;

        float toolbarHeight = ModuleManager.getAppContext().getResources().getDimension(R.dimen.common_toolbar_height);
        alpha = scrollDistance / (0 + toolbarHeight);
        // Negative distances clamp to 0, and distances beyond the toolbar height clamp to 1.
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 1) {
            alpha = 1;
        }
        EventBus.getDefault().post(new ToolbarAlphaEvent(alpha));
    }

    public static void updateToolbarAlpha(int scrollY, boolean isAppBar) {
        postToolbarAlpha(scrollY, isAppBar);
    }
}
