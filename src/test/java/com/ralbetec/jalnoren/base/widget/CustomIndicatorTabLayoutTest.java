/*
 * Builds CustomIndicatorTabLayout from an attribute set with a tab padding and a last-tab reveal
 * width, and adds four tabs. It then gives the layout a display width and the tab widths. The
 * checks are that the padding shrinks in whole pixels until the last tab on screen shows enough of
 * itself, that it stays when the reveal width is zero, and that it returns to the configured
 * padding when no value fits.
 */
package com.ralbetec.jalnoren.base.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomIndicatorTabLayoutTest {

    @Before
    public void setUp() {
        ModuleManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Padding and reveal width are passed as dimension strings such as "20px".
     */
    private CustomIndicatorTabLayout tabsWithPadding(String padding, String revealWidth) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.common_custom_tab_padding, padding)
                .addAttribute(R.attr.common_custom_last_tab_reveal_width, revealWidth)
                .build();
        CustomIndicatorTabLayout tabs = new CustomIndicatorTabLayout(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat), attrs);
        for (int i = 0; i < 4; i++) {
            tabs.addTab(tabs.newTab().setText("tab" + i));
        }
        return tabs;
    }

    @Test
    public void paddingShrinksUntilTheLastTabOnScreenIsPartlyRevealed() {
        // Four 300px tabs on a 1080px row: at padding 20 and 19 the fourth tab would show less
        // than the reveal width plus padding, at 18 it shows 72px of itself.
        CustomIndicatorTabLayout tabs = tabsWithPadding("20px", "50px");
        tabs.setDisplayWidth(1080);
        tabs.setTabWidths(Arrays.asList(300, 300, 300, 300));

        LinearLayout strip = tabs.getTabStrip();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // At 18 each tab takes 300 + 2 * 18 = 336px, and three take 1008px, leaving 72px of
            // the fourth. That is at least 50 + 18 = 68, while at 19 only 66px would be left
            // against 69.
            assertEquals(18, strip.getChildAt(i).getPaddingLeft());
            assertEquals(18, strip.getChildAt(i).getPaddingRight());
        }
    }

    @Test
    public void paddingStaysWhenNoRevealWidthIsSet() {
        CustomIndicatorTabLayout tabs = tabsWithPadding("20px", "0px");
        tabs.setDisplayWidth(1080);
        tabs.setTabWidths(Arrays.asList(300, 300, 300, 300));

        // With a zero reveal width the configured 20px stays; the fourth tab is checked as a
        // sample.
        assertEquals(20, tabs.getTabStrip().getChildAt(3).getPaddingLeft());
    }

    @Test
    public void aFractionalPaddingThatNeverFitsGoesBackToTheConfiguredPadding() {
        // Four 300px tabs on a 1000px row with a 200px reveal: no padding from 10.5px down to
        // 0.5px shows enough of the fourth tab, so the configured padding comes back, not a
        // negative one.
        CustomIndicatorTabLayout tabs = tabsWithPadding("10.5px", "200px");
        tabs.setDisplayWidth(1000);
        tabs.setTabWidths(Arrays.asList(300, 300, 300, 300));

        // Even at 10px, three 320px tabs leave only 40px of the fourth, below 210. The configured
        // 10.5px comes back and is applied as a 10px padding.
        assertEquals(10, tabs.getTabStrip().getChildAt(3).getPaddingLeft());
    }
}
