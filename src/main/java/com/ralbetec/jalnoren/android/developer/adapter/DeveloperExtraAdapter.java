/*
 * Binds each DeveloperExtraBean row to a label and a SwitchView, and saves every switch flip
 * straight back to storage. convert delegates to bindItem, which shows the bean's detail text and
 * current state. It then installs a listener tied to that row's bean. A flip updates the bean and
 * hands it to DeveloperHelper.saveDeveloperItemBean, which replaces the matching stored entry.
 */
package com.ralbetec.jalnoren.android.developer.adapter;

import android.support.annotation.Nullable;

import com.ralbetec.jalnoren.android.developer.R;
import com.ralbetec.android.develop.bean.DeveloperExtraBean;
import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.android.modulebase.library.widget.SwitchView;

import java.util.List;

public class DeveloperExtraAdapter extends BaseQuickAdapter<DeveloperExtraBean, BaseViewHolder> {

    public DeveloperExtraAdapter(int layoutResId, @Nullable List<DeveloperExtraBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeveloperExtraBean item) {
        bindItem(helper, item);
    }

    /**
     * Protected so a subclass can change the row binding while convert keeps calling it.
     */
    protected void bindItem(BaseViewHolder viewHolder, final DeveloperExtraBean bean) {
        viewHolder.setText(R.id.developer_tv_extra, bean.getDetail());
        final SwitchView switchView = viewHolder.getView(R.id.developer_sv_extra);
        switchView.setOpened(bean.isOpened());
        switchView.toggleSwitch(bean.isOpened());
        // A new listener capturing this row's bean is set on every bind, so a recycled view saves
        // the bean it currently shows.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                switchView.toggleSwitch(true);
                // The bean's flag is set before saving because saveDeveloperItemBean writes the
                // object it receives into the stored list.
                bean.setOpened(true);
                DeveloperHelper.getDefault().saveDeveloperItemBean(bean);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchView.toggleSwitch(false);
                bean.setOpened(false);
                DeveloperHelper.getDefault().saveDeveloperItemBean(bean);
            }
        });
    }
}
