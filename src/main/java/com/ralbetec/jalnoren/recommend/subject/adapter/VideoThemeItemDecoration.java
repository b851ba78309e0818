/*
 * Grid item decoration that keeps the base class spacing and adds extra top space above the first
 * item only.
 */
package com.ralbetec.jalnoren.recommend.subject.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.DimenUtils;

import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.pageitem.utils.CommonGridItemDecoration;

public class VideoThemeItemDecoration extends CommonGridItemDecoration {

    private int topPadding;

    public VideoThemeItemDecoration() {
        super();
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Only position 0 is changed: its top gap is topPadding plus 110 dp in pixels when its
        // bean has head style 0, otherwise topPadding alone. Every other position keeps the
        // offsets set by the base class.
        int adapterPosition = parent.getChildAdapterPosition(view);
        DataBean<MainFieldDataBean> bean = getDataBean(adapterPosition);
        if (adapterPosition == 0) {
            if (bean != null && bean.getHeadStyle() == 0) {
                outRect.top = topPadding + DimenUtils.toPx(110.0F);
            } else {
                outRect.top = topPadding;
            }
        }
    }
}
