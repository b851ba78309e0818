/*
 * Landscape variant that only supplies its layout; showing() picks it when the context is not in
 * portrait.
 */
package com.ralbetec.android.ad.ui.library.own.activity;

import com.ralbetec.android.ad.ui.library.R;

/**
 * 横屏
 */
public class HAdOwnComplianceElementsActivity extends BaseAdOwnComplianceElementsActivity {
    protected int getLayoutId() {
        return R.layout.activity_ad_own_compliance_elements_h;
    }
}
