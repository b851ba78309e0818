/*
 * Decides per call whether to collect material, using a static on/off flag and a percentage. When
 * it collects, it copies the shown ad's native content and unit ids into a new MaterialInfoBean.
 * Both settings are volatile, so a change is seen by any thread on the next call.
 */
package com.ralbetec.jalnoren.ad.strategy.material;

import com.ralbetec.android.ad.ui.library.bean.MaterialInfoBean;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;

import java.util.List;
import java.util.Random;

/**
 * Material collection (config "MaterialCollect"): for the given share of shows, the shown ad's
 * material (title, description, images, action, ids) is taken for exposure and click reports.
 */
public class MaterialHelper {
    private static volatile boolean sEnable;
    /**
     * Share of shows whose material is collected, in percent.
     */
    private static volatile int sRate;
    private static final Random RANDOM = new Random();

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void setRate(int rate) {
        sRate = rate;
    }

    /**
     * Null when collection is off, the show falls outside the rate, or the ad has no native
     * content.
     */
    public static MaterialInfoBean getMaterialInfoBean(BAdInfo adInfo) {
        // nextInt(100) gives 0..99, so a rate of 30 passes 30 of 100 draws on average. A rate of 0
        // or below never passes, and 100 or above always passes.
        if (!sEnable || adInfo == null || RANDOM.nextInt(100) >= sRate) {
            return null;
        }
        AdNativeBean nativeBean = adInfo.getAdNativeBean();
        if (nativeBean == null || nativeBean.getContent() == null) {
            return null;
        }
        AdNativeContentBean content = nativeBean.getContent();
        List<String> images = content.getImgList();
        // Only the first image is kept; a null or empty list gives an empty string.
        String image = images != null && !images.isEmpty() ? images.get(0) : "";
        // Without an ad unit, both the unit id and the placement id fall back to empty strings.
        String unitId = adInfo.getAdUnit() != null ? adInfo.getAdUnit().getUnitId() : "";
        String placementId = adInfo.getAdUnit() != null ? adInfo.getAdUnit().getPlacementId() : "";
        return new MaterialInfoBean(content.getTitle(), content.getDescription(), content.getIcon(), image,
                content.getBtnText(), nativeBean.getAdId(), unitId, placementId);
    }
}
