/*
 * Copies an area's style settings onto each display item and hands area contexts to
 * ModuleLayoutBuilder for building. applyStyle makes sure the item has field data. When the area
 * style has field data, it copies the margin flags, the header show and position values, the
 * background image, the low-res icon, a nested-title flag and a title-focus flag. It then always
 * sets both module margins to DEFAULT_MARGIN. isNoMargin turns the style's margin strings into the
 * booleans passed to the show-margin setters.
 */
package app.pagelayout;

import android.text.TextUtils;

import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainStyleFieldDataBean;

import pagearea.AreaContext;
import app.utils.DimenUtils;

public class ItemStyleHelper {
    /**
     * Pixel value converted once from 45 dp when the class loads, and used as both the top and
     * bottom module margin of every styled item.
     */
    public static final int DEFAULT_MARGIN = DimenUtils.dpToPx(45.0F);

    /**
     * 应用样式
     */
    public static void applyStyle(String pageName, DataBean<MainFieldDataBean> headerItemBean, AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> areaDataBean) {
        MainStyleFieldDataBean fieldData = areaDataBean.getStyle().getFieldData();
        // Items may arrive without field data; creating it here lets every setter below, including
        // the two margin lines after the style block, run without a null check.
        if (headerItemBean.getFieldData() == null) {
            headerItemBean.setFieldData(new MainFieldDataBean());
        }
        if (fieldData != null) {
            // The show-margin flags receive isNoMargin's result directly, so an empty or "0" style
            // value sets the flag to true.
            headerItemBean.getFieldData().setModuleShowTopMargin(isNoMargin(fieldData.getNoTopMargin()));
            headerItemBean.getFieldData().setModuleShowBotMargin(isNoMargin(fieldData.getNoBottomMargin()));
            headerItemBean.getFieldData().setContentHeaderShow(fieldData.getContentHeaderShow());
            headerItemBean.getFieldData().setContentHeaderPosition(fieldData.getContentHeaderPosition());
            headerItemBean.getFieldData().setBgImg(fieldData.getBgImg());
            headerItemBean.getFieldData().setLowResIcon(fieldData.getLowResIcon());
            // Nested title is on for any nonzero header-show value, for example 1 or 2, and off
            // only for 0.
            headerItemBean.getFieldData().setNeedNestTitle(areaDataBean.getStyle().getHeaderShow() != 0);
            // Title focus is enabled only when the page name equals this exact literal; every
            // other page gets false.
            headerItemBean.getFieldData().setTitleFocusable("好看页".equals(pageName));
        }
        // These two lines run even when the area style has no field data, so every item passed
        // here ends with both margins at DEFAULT_MARGIN.
        headerItemBean.getFieldData().setModuleTopMargin(DEFAULT_MARGIN);
        headerItemBean.getFieldData().setModuleBotMargin(DEFAULT_MARGIN);
    }

    /**
     * Returns true for null, empty or exactly "0"; any other text, including "00" or " 0", returns
     * false.
     */
    public static boolean isNoMargin(String s) {
        if (TextUtils.isEmpty(s)) {
            return true;
        }

        if ("0".equals(s)) {
            return true;
        } else {
            return false;
        }
    }

    public static void build(AreaContext ctx) {
        ModuleLayoutBuilder.dispatchModule(ctx);
    }
}
