/*
 * A tab bar that paints a bitmap indicator under the tabs and reduces tab padding so that the last
 * visible tab is only partly revealed at the edge. Styled attributes supply the indicator
 * drawable, the base padding and the reveal width, and the usable width is the screen width minus
 * 65dp. On the first dispatchDraw, layoutTabs reads the tab widths from TabLayout's internal
 * strip, which it finds by reflection and caches. It then lowers the padding until canFitTabs
 * accepts it, applies that padding to every tab and computes the indicator's y. Later draws place
 * the indicator at an x worked out from the ViewPager position and offset stored by
 * setScrollOffset.
 */
package com.ralbetec.jalnoren.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralbetec.android.util.ImageUtils;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.widget.leanback.tab.LeanbackTabLayout;

import app.utils.DimenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CustomIndicatorTabLayout extends LeanbackTabLayout {

    /**
     * Measured tab widths. layoutTabs reloads them only when their count differs from the strip's
     * child count, and setTabWidths can replace the list.
     */
    private List<Integer> tabWidths = new ArrayList<>();

    // 缓存 LinearLayout
    private LinearLayout cachedTabStrip;
    private Bitmap indicatorBitmap;

    /**
     * tabPadding is the styled padding for each side of a tab. A lastTabRevealWidth above 0 turns
     * on the padding reduction in layoutTabs.
     */
    private float tabPadding,lastTabRevealWidth;
    private int scrollX, indicatorY;
    private int selectedPosition;
    private float positionOffset;
    private float currentTabPadding;
    /**
     * Index of the most recently selected tab, or -1 until a tab is selected.
     */
    private int selectedTabIndex = -1;
    /**
     * Stays false until the first dispatchDraw has run layoutTabs. That first pass returns without
     * drawing anything.
     */
    private boolean needsLayout = false;
    private int displayWidth;


    public CustomIndicatorTabLayout(Context context) {
        super(context);
    }

    public CustomIndicatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.common_CustomIndicatorTabLayout);
        final Drawable drawable = ta.getDrawable(R.styleable.common_CustomIndicatorTabLayout_common_custom_indicator);
        tabPadding = ta.getDimension(R.styleable.common_CustomIndicatorTabLayout_common_custom_tab_padding,0);
        lastTabRevealWidth = ta.getDimension(R.styleable.common_CustomIndicatorTabLayout_common_custom_last_tab_reveal_width,0);
        ta.recycle();

        if (drawable != null) {
            indicatorBitmap = ImageUtils.drawable2Bitmap(drawable);
        }

        // 获取屏幕宽度
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // 设定内容宽度
        setDisplayWidth(screenWidth - DimenUtils.dp2px(65.0F));

        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                selectedTabIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    // 计算滚动位置
    private int calculateScrollXForTab(int position, float positionOffset) {
        // The indicator is centered on the tab at position, then moved toward the next tab by half
        // their combined width times the offset. Example: left 100, width 80, next tab 120, bitmap
        // 40, offset 0.5 gives a base of 100+40-20=120 and a shift of 200*0.5*0.5=50, so 170 in
        // LTR and 70 in RTL. indicatorBitmap must be non-null here.
        final LinearLayout tabStrip = getTabStrip();
        final View selectedTitle = tabStrip.getChildAt(position);
        final View nextTitle = position + 1 < tabStrip.getChildCount() ? tabStrip.getChildAt(position + 1) : null;
        final int selectedWidth = selectedTitle != null ? selectedTitle.getWidth() : 0;
        final int nextWidth = nextTitle != null ? nextTitle.getWidth() : 0;

        int scrollBase = (selectedTitle != null ? selectedTitle.getLeft() + selectedWidth / 2 : 0) - indicatorBitmap.getWidth() / 2;
        int widthDifference = (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);

        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR
                ? scrollBase + widthDifference
                : scrollBase - widthDifference;
    }

    // 更新滚动偏移
    private void setScrollOffset(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        // invalidate leads to dispatchDraw, which recomputes scrollX from these values.
        invalidate();
    }

    // 更新指示器位置
    private void updateIndicatorY(LinearLayout tabStrip) {
        if (indicatorBitmap == null) return;
        View selectedTitle = tabStrip.getChildAt(0);
        if (selectedTitle != null) {
            // The bitmap's bottom edge sits on this view's bottom edge. It is set only when the
            // strip has a first child.
            indicatorY = getBottom() - getTop() - indicatorBitmap.getHeight();
        }
    }

    // 检查是否可以容纳所有标签并留出足够空间显示最后一个标签
    private boolean canFitTabs(List<Integer> tabWidths) {
        // Adds each tab's width plus padding on both sides. The limit is checked before adding, so
        // the total can pass displayWidth by one tab, and lastTabWidth ends as that tab's width or
        // the final tab's width.
        float totalWidth = 0;
        int lastTabWidth = 0;

        for (int i = 0; i < tabWidths.size(); i++) {
            if (totalWidth > displayWidth) {
                break;
            }
            lastTabWidth = tabWidths.get(i);
            totalWidth += lastTabWidth + currentTabPadding * 2;
        }

        // 如果所有标签都可以放在屏幕内，返回true
        if (totalWidth < displayWidth) {
            return true;
        }

        // 计算最后一个标签显示的宽度
        float lastTabHeight = totalWidth - lastTabWidth - currentTabPadding * 2;
        float remainingSpace = displayWidth - lastTabHeight;

        float minVisibleWidth = lastTabRevealWidth + currentTabPadding;
        // For a last tab wider than the reveal width: reject if the tab plus one padding fits in
        // the remaining space, otherwise require more room than reveal width plus padding.
        // Example: display 1000, tabs 300/300/300, padding 40, reveal 100: total 1140, start 760,
        // remaining 240, visible 340, so the result is true because 240 > 140.
        if (lastTabWidth > lastTabRevealWidth) {
            // 如果宽度大于lastTabRevealWidth，检查是否至少有minVisibleWidth的宽度可见
            float visibleWidth = lastTabWidth + currentTabPadding;
            if (visibleWidth < remainingSpace) {
                return false;
            }
            return remainingSpace > minVisibleWidth;
        } else {
            // A narrow last tab is accepted only if it ends within the last 8px before
            // displayWidth.
            float tabEndPosition = lastTabHeight + lastTabWidth + currentTabPadding;
            return tabEndPosition > displayWidth - 8 && tabEndPosition < displayWidth;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // The first pass only lays out the tabs, using their widths as measured at that moment.
        // Drawing starts on the next pass.
        if (!needsLayout) {
            layoutTabs();
            needsLayout = true;
            return;
        }

        super.dispatchDraw(canvas);
        if (indicatorBitmap == null) return;

        scrollX = calculateScrollXForTab(selectedPosition, positionOffset);
        // The indicator is drawn after the children, inside save and restore so the translation
        // does not affect later drawing.
        canvas.save();
        // 计算图标的Y坐标，使其位于 tab 底部
        canvas.translate(scrollX, indicatorY);
        // 绘制预设图标
        canvas.drawBitmap(indicatorBitmap, 0, 0, null);
        canvas.restore();
    }


    @Nullable
    public LinearLayout getTabStrip() {
        // Reflection reads TabLayout's private slidingTabIndicator only once, and later calls
        // return the cached strip.
        if (cachedTabStrip != null) {
            return cachedTabStrip;
        }

        Field field = null;
        try {
            field = TabLayout.class.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        field.setAccessible(true);
        LinearLayout tabStrip = null;
        try {
            tabStrip = (LinearLayout) field.get(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        //关闭tabStrip的裁剪
        tabStrip.setClipChildren(false);

        // 将获取到的 tabStrip 缓存到 cachedTabStrip 中
        cachedTabStrip = tabStrip;
        return tabStrip;
    }

    public void layoutTabs() {
        LinearLayout tabStrip = getTabStrip();
        if (tabStrip == null || tabStrip.getChildCount() == 0) return;

        // Widths are reread only when the tab count changes, so tabs that resize while keeping the
        // same count keep their old widths.
        if (tabWidths != null) {
            // 更新标签宽度列表
            if (tabWidths.size() != tabStrip.getChildCount()) {
                tabWidths.clear();
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    tabWidths.add(tabStrip.getChildAt(i).getWidth());
                }
            }
        }

        // 初始化填充为用户设置的值
        currentTabPadding = tabPadding;

        // 检查是否可以容纳所有标签并留出足够空间显示最后一个标签
        if (lastTabRevealWidth > 0) {
            // Takes the first childCount entries of tabWidths, so the list needs at least that
            // many entries.
            List<Integer> tabWidthsCopy = new ArrayList<>();
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabWidthsCopy.add(tabWidths.get(i));
            }

            // Padding drops by 1px on each attempt until canFitTabs accepts it. If it reaches 0 or
            // below first, it falls back to the styled padding. For example, 3.5 goes to 2.5, 1.5,
            // 0.5, then -0.5, which resets it to 3.5.
            while (true) {
                if (currentTabPadding <= 0) {
                    currentTabPadding = tabPadding;
                    break;
                }

                if (!canFitTabs(tabWidthsCopy)) {
                    // 缩小填充
                    currentTabPadding--;
                } else {
                    break;
                }
            }
        }

        // 设置标签布局参数和填充
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // Each strip child is cast to LinearLayout and given wrap width, full height and the
            // chosen padding on both sides.
            LinearLayout tabContainer = (LinearLayout) tabStrip.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            tabContainer.setLayoutParams(layoutParams);
            tabContainer.setPadding((int) currentTabPadding, 0, (int) currentTabPadding, 0);
        }

        updateIndicatorY(tabStrip);
    }

    public void setTabWidths(List<Integer> tabWidths) {
        // A list whose size matches the strip is used exactly as given, because layoutTabs rereads
        // widths only when the counts differ.
        this.tabWidths = tabWidths;
        layoutTabs();
    }

    /**
     * Selects the first tab, which turns the linked ViewPager to its first page.
     */
    public void selectFirstTab() {
        Tab firstTab = getTabAt(0);
        if (firstTab != null) {
            firstTab.select();
        }
    }

    protected void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Swipe position and fraction move the indicator smoothly between tabs.
                    setScrollOffset(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }
}
