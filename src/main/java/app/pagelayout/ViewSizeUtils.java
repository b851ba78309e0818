package app.pagelayout;

import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.core.BaseApplication;

import app.device.ScreenUtils;

public class ViewSizeUtils {
    /**
     * A value of 0 means not yet computed. Once cached, the value is never refreshed, so later
     * display size changes are not picked up.
     */
    private static int screenSizeCache;

    public static int getMaxScreenSide() {
        if (screenSizeCache == 0) {
            screenSizeCache = Math.max(ScreenUtils.getLongSide(BaseApplication.getContext()), ScreenUtils.getShortSide(BaseApplication.getContext()));
        }
        return screenSizeCache;
    }

    /**
     * The first item gets leftMargin plus the gap, the last gets rightMargin, and the
     * others get the gap only. With dataSize 1 the first-item rule applies. The view's layout
     * params must be MarginLayoutParams, or the cast throws.
     */
    public static void setItemMargins(View view, int leftMargin, int rightMargin, int spaceWidth, int index, int dataSize) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (index == 0) {
            layoutParams.setMargins(leftMargin, 0, spaceWidth, 0);
        } else if (index == dataSize - 1) {
            layoutParams.setMargins(0, 0, rightMargin, 0);
        } else {
            layoutParams.setMargins(0, 0, spaceWidth, 0);
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * @param heightRatio 高度与宽度的比例；<=0 时不设置高度
     * @return 设置的宽度
     */
    public static int setWidthByRatio(View view, float widthPercent, float heightRatio) {
        if (view == null) {
            return 0;
        }
        // Width is a fraction of the long screen side. For example, 1920 * 0.25 = 480, and with heightRatio
        // 0.75 the height is 360.
        int width = (int) (getMaxScreenSide() * widthPercent);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        if (heightRatio > 0) {
            layoutParams.height = (int) (width * heightRatio);
        }
        view.setLayoutParams(layoutParams);
        return width;
    }

    /**
     * 有间距时，按数量均分宽度
     */
    public static int setSpanWidth(View view, int leftMargin, int rightMargin, int spaceWidth, int count, float heightRatio, int maxWidth) {
        if (view == null) {
            return 0;
        }
        // For example, a side of 1920 with leftMargin = rightMargin = 40, a gap of 20 and count 4 gives
        // (1920-80-60)/4 - 1 = 444. Then 4*444+60+80 = 1916 fits within 1920. count must be
        // positive.
        int width = (int) ((getMaxScreenSide() - leftMargin - rightMargin - spaceWidth * (count - 1)) / (float) count) - 1;
        if (maxWidth > 0) {
            width = Math.min(maxWidth, width);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        if (heightRatio > 0) {
            layoutParams.height = (int) (width * heightRatio);
        }
        view.setLayoutParams(layoutParams);
        return width;
    }
}
