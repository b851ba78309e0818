/*
 * Binds each DeveloperExtraBean to a row with a label and a SwitchView. Flipping the switch
 * updates the bean's opened flag and passes the bean to BBDeveloper.setDeveloperExtraBean, so the
 * row and the stored setting change together.
 */
package com.ralbetec.android.develop.adapter;

import androidx.annotation.Nullable;

import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.develop.BBDeveloper;
import com.ralbetec.android.develop.R;
import com.ralbetec.android.develop.bean.DeveloperExtraBean;
import com.ralbetec.android.modulebase.library.widget.SwitchView;

import java.util.List;

public class DeveloperExtraAdapter extends BaseQuickAdapter<DeveloperExtraBean, BaseViewHolder> {

    public DeveloperExtraAdapter(int layoutResId, @Nullable List<DeveloperExtraBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeveloperExtraBean item) {
        helper.setText(R.id.developer_tv_extra, item.getDetail());
        final SwitchView switchView = helper.getView(R.id.developer_sv_extra);
        // The opened state is set from the bean on every bind, so a recycled row never shows the
        // previous item's state.
        switchView.setOpened(item.isOpened());
        switchView.toggleSwitch(item.isOpened());
        // A new listener is set on each bind and captures the current item, so toggles on a
        // recycled row act on the item now shown.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // The visual state, the bean and the value stored through BBDeveloper are updated
                // in that order on each toggle.
                switchView.toggleSwitch(true);
                item.setOpened(true);
                BBDeveloper.getInstance().setDeveloperExtraBean(item);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchView.toggleSwitch(false);
                item.setOpened(false);
                BBDeveloper.getInstance().setDeveloperExtraBean(item);
            }
        });
    }
}
