/*
 * Generic pager adapter that builds each page from an ItemFactory and fills it with the element of
 * items at that position. instantiateItem creates a new view, binds it, adds it to the container
 * and returns the view itself as the page key. destroyItem removes that same view, and
 * isViewFromObject compares by identity. The page count follows items and is zero when the list is
 * null.
 */
package com.ralbetec.jalnoren.core.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ralbetec.android.business1.compoent.classbase.R;

import java.util.List;

import pager.ItemFactory;
import pager.ViewItem;

/**
 * Description:公共 ViewPager adapter
 */
 public class BaseViewPagerAdapter<T> extends PagerAdapter {
    /**
     * Page data indexed by pager position; getCount reads its size.
     */
    protected List<T> items;
    protected ItemFactory itemFactory;

    /**
     * 获取对应 position 的 item
     */
    private View getItemView(int position, View convertView, ViewGroup container) {
        View itemView;
        ViewItem viewItem;
        // A new view keeps its ViewItem in a tag so that a view passed back in can find the
        // ViewItem that binds it.
        if (convertView == null) {
            viewItem = itemFactory.create();
            itemView = viewItem.createView(container.getContext());
            itemView.setTag(R.id.common_view_pager_item_tag, viewItem);
        } else {
            itemView = convertView;
            viewItem = (ViewItem) itemView.getTag(R.id.common_view_pager_item_tag);
        }
        // Binding is skipped when there is no data; otherwise position must be below items.size().
        if (viewItem != null && items != null && items.size() > 0) {
            viewItem.bind(container.getContext(), position, items.get(position));
        }
        return itemView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = getItemView(position, null, container);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
