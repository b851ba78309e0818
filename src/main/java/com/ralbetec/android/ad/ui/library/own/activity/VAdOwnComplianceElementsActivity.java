/*
 * Portrait variant that only supplies its layout; showing() picks it when the context reports
 * portrait orientation.
 */
package com.ralbetec.android.ad.ui.library.own.activity;

import com.ralbetec.android.ad.ui.library.R;

/**
 * 竖屏
 */
public class VAdOwnComplianceElementsActivity extends BaseAdOwnComplianceElementsActivity {
    protected int getLayoutId() {
        return R.layout.activity_ad_own_compliance_elements_v;
    }
}
