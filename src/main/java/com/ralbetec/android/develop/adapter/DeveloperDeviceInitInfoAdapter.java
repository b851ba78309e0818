/*
 * Binds each DeveloperDeviceInitInfoBean to a row, showing its title in developer_tv_name and its
 * description in developer_et_info.
 */
package com.ralbetec.android.develop.adapter;

import androidx.annotation.Nullable;

import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.develop.R;
import com.ralbetec.android.develop.bean.DeveloperDeviceInitInfoBean;

import java.util.List;

public class DeveloperDeviceInitInfoAdapter extends BaseQuickAdapter<DeveloperDeviceInitInfoBean, BaseViewHolder> {
    public DeveloperDeviceInitInfoAdapter(int layoutResId, @Nullable List<DeveloperDeviceInitInfoBean> data) {
        // The row layout id and the optional initial list are passed straight through to
        // BaseQuickAdapter.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeveloperDeviceInitInfoBean item) {
        helper.setText(R.id.developer_tv_name,item.getTitle());
        helper.setText(R.id.developer_et_info,item.getDescription());
    }
}
