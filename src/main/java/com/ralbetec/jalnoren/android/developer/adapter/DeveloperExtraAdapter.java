package com.ralbetec.jalnoren.android.developer.adapter;

import android.support.annotation.Nullable;

import com.ralbetec.jalnoren.android.developer.R;
import com.ralbetec.jalnoren.android.developer.bean.DeveloperExtraBean;
import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.widget.SwitchView;

import java.util.List;

/**
 * Shows each DeveloperExtraBean as a row with its detail text and a switch. Flipping the switch
 * stores the new state right away.
 */
public class DeveloperExtraAdapter extends BaseQuickAdapter {

    public DeveloperExtraAdapter(int layoutResId, @Nullable List<DeveloperExtraBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(BaseViewHolder helper, Object item) {
        bindItem(helper, (DeveloperExtraBean) item);
    }

    protected void bindItem(BaseViewHolder viewHolder, final DeveloperExtraBean bean) {
        viewHolder.a(R.id.developer_tv_extra, bean.getDetail());
        final SwitchView switchView = (SwitchView) viewHolder.a(R.id.developer_sv_extra);
        switchView.setOpened(bean.isOpened());
        switchView.a(bean.isOpened());
        // Both callbacks update the bound bean and then persist it. The bean must already be in
        // the stored extra list, or saving throws.
        switchView.setOnStateChangedListener(new SwitchView.a() {
            @Override
            public void a(SwitchView view_) {
                switchView.a(true);
                bean.setOpened(true);
                DeveloperHelper.getDefault().saveDeveloperItemBean(bean);
            }

            @Override
            public void b(SwitchView view_) {
                switchView.a(false);
                bean.setOpened(false);
                DeveloperHelper.getDefault().saveDeveloperItemBean(bean);
            }
        });
    }
}
