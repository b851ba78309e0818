/*
 * Binds each DeveloperValueBean to a row with a title, a unit, an on/off SwitchView and an
 * EditText holding a long value. Both controls write back into the bean and pass it to
 * BBDeveloper.setDeveloperValueBean. The switch works the same way as in DeveloperExtraAdapter,
 * and the text field saves on every edit that parses as a number.
 */
package com.ralbetec.android.develop.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.develop.BBDeveloper;
import com.ralbetec.android.develop.R;
import com.ralbetec.android.develop.bean.DeveloperValueBean;
import com.ralbetec.android.modulebase.library.widget.SwitchView;
import com.ralbetec.android.util.ToastUtil;

import java.util.List;

public class DeveloperValueAdapter extends BaseQuickAdapter<DeveloperValueBean, BaseViewHolder> {

    public DeveloperValueAdapter(int layoutResId, @Nullable List<DeveloperValueBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeveloperValueBean item) {
        helper.setText(R.id.developer_tv_value_title, item.getDetail());
        helper.setText(R.id.developer_tv_unit, item.getUnit());
        final SwitchView switchView = helper.getView(R.id.developer_sv_value);
        // The switch state is refreshed from the bean on every bind, so a recycled row shows this
        // item's state.
        switchView.setOpened(item.isOpened());
        switchView.toggleSwitch(item.isOpened());
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                switchView.toggleSwitch(true);
                item.setOpened(true);
                BBDeveloper.getInstance().setDeveloperValueBean(item);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchView.toggleSwitch(false);
                item.setOpened(false);
                BBDeveloper.getInstance().setDeveloperValueBean(item);
            }
        });

        final EditText editText = helper.getView(R.id.developer_et_value);
        // The previous watcher is kept as a tag under this view id. Removing it before setText
        // stops the new text from firing the old watcher and overwriting the item this row showed
        // before.
        Object oldWatcher = editText.getTag(R.id.developer_et_value);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // Concatenating with "" turns the value into the string shown in the field.
        editText.setText("" + item.getValue());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Every edit that parses is saved at once; typing "12" saves 1 and then 12. An
                    // empty field or text such as "12a" throws, shows a toast, and leaves the bean
                    // at its last valid value.
                    long value = Long.parseLong(s.toString());
                    item.setValue(value);
                    BBDeveloper.getInstance().setDeveloperValueBean(item);
                } catch (NumberFormatException e) {
                    ToastUtil.showToast(mContext, "请输入数值型");
                }
            }
        };
        editText.addTextChangedListener(watcher);
        // Storing the watcher lets the next bind of this recycled view find it and remove it.
        editText.setTag(R.id.developer_et_value, watcher);
    }
}
