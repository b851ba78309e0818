/*
 * Default countdown badge: inflates ad_core_layout_skip_view, keeps its time TextView and writes
 * each second into it as plain digits; its null layout params make CountDownManager use UIUtil's
 * defaults.
 */
package com.ralbetec.jalnoren.ad.core.internal.skipview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.IBaseSkipView;
import com.ralbetec.jalnoren.ad.core.R;

public class SkipView implements IBaseSkipView {
    private TextView timeView;

    @Override
    public View getSkipViewLayout(@NonNull Context context) {
        View view = View.inflate(context, R.layout.ad_core_layout_skip_view, null);
        this.timeView = view.findViewById(R.id.time);
        return view;
    }

    @Override
    public void handleCountdown(int second) {
        // timeView stays null until getSkipViewLayout runs, so earlier calls do nothing.
        if (this.timeView != null) {
            timeView.setText(String.valueOf(second));
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams(ViewGroup viewGroup) {
        return null;
    }
}
