/*
 * Adapter for a grid of column items, each showing an image and its trimmed name. convert binds
 * one item at a time and attaches focus and click listeners. These listeners pass the item's view
 * and bean to the registered OttItemListener. The listener field is read when an event fires
 * rather than when the item is bound, so a listener set after binding still receives events.
 */
package com.ralbetec.jalnoren.android.main.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.main.R;
import com.ralbetec.jalnoren.android.main.listener.OttItemListener;
import com.ralbetec.jalnoren.android.main.ott.OttColumnBean;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.image.ImageLoader;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

import java.util.List;

/**
 * @desciption: ott适配器
 */
public class OttAdapter extends BaseQuickAdapter<OttColumnBean, BaseViewHolder> {

    protected OttAdapter() {
        super(0, null);
    }

    /**
     * The flag is the one the list screens pass; this grid shows no index.
     */
    public OttAdapter(List<OttColumnBean> data, boolean showIndex) {
        super(R.layout.main_item_ott, data);
    }

    public void setOnItemListener(OttItemListener listener) {
        this.listener = listener;
    }

    private OttItemListener listener;
    private ImageLoadConfig imageLoadConfig;

    @Override
    protected void convert(BaseViewHolder viewHolder, final OttColumnBean model) {
        // Listeners are replaced on every bind, so a recycled view reports the model it currently
        // shows rather than an earlier one.
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("Ott_test", "onFocusChange: "+hasFocus);
                if (listener != null) {
                    listener.onItemStateChanged(v, hasFocus, model);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, model);
                }
            }
        });
        ImageLoader.getInstance().loadImage((ImageView) viewHolder.getView(R.id.iv_list_icon), model.getImg(), imageLoadConfig);
        TextView textView = viewHolder.getView(R.id.tv_title);
        // Leading and trailing spaces are removed before display. A null name throws here.
        textView.setText(model.getName().trim());
    }

    public class OttViewHolder extends BaseViewHolder {
        protected OttViewHolder()
        {
            super(null);
        }
    }
}
