/*
 * Backs a tab pager in which each position pairs a fragment from one list with a column from a
 * parallel list. The column supplies the page title and the tab look. getTabView builds each tab
 * view styled as selected only for position 0, so callers must restyle tabs when the selection
 * moves. The lists must line up: getCount uses the fragment list's size, while titles and tab
 * views index the column list.
 */
package com.ralbetec.jalnoren.android.main;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.base.column.ColumnBean;
import com.ralbetec.jalnoren.nurseryrhymes.R;

import app.home.column.TabTextStyler;
import app.utils.ImageLoadHelper;

import java.util.List;

public class TopRecommendAdapter extends FragmentPagerAdapter {
    private List<ColumnBean> columns;
    private List<Fragment> fragments;
    private Context context;

    public TopRecommendAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<ColumnBean> columns) {
        super(fm);
        this.fragments = fragments;
        this.columns = columns;
        this.context = context;
    }

    public View getTabView(final int position) {
        // Inflating with a null parent means layout params from the layout's root are ignored
        // until the caller attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_item_top_tab, null);

        RelativeLayout rl_tab_title = view.findViewById(R.id.recommend_rl_tab_title);
        TextView tv_tab_title = view.findViewById(R.id.recommend_tv_tab_title);
        ImageView iv_tab_title = view.findViewById(R.id.recommend_iv_tab_title);
        ImageView iv_tab_index = view.findViewById(R.id.recommend_iv_index);
        // Throws IndexOutOfBoundsException if the column list is shorter than the requested
        // position.
        ColumnBean columnBean = columns.get(position);
        // The text is always shown and the image view starts invisible; an icon is requested only
        // for columns whose showType is 2.
        tv_tab_title.setVisibility(View.VISIBLE);
        iv_tab_title.setVisibility(View.INVISIBLE);

        tv_tab_title.setText(getPageTitle(position));
        Paint textPaint = tv_tab_title.getPaint();
        if (position == 0) {
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }
        // Position 0 gets the selected style and active icon, and every other position gets the
        // unselected style and normal icon. For example, with three columns only the first tab is
        // bold and shows its index marker.
        if (position == 0) {
            TabTextStyler.setSelectedStyle(tv_tab_title, false);
            if (columnBean.getShowType() == 2) {
                ImageLoadHelper.loadBitmapIntoView(ModuleManager.getAppContext(), tv_tab_title, iv_tab_title, columnBean.getActivelIco(), null);
            }
        } else {
            TabTextStyler.setUnselectedStyle(tv_tab_title);
            if (columnBean.getShowType() == 2) {
                ImageLoadHelper.loadBitmapIntoView(ModuleManager.getAppContext(), tv_tab_title, iv_tab_title, columnBean.getNormalIco(), null);
            }
        }
        if (position == 0) {
            iv_tab_index.setVisibility(View.VISIBLE);
        } else {
            iv_tab_index.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public int getCount() {
        // The count comes from the fragment list, so a column list shorter than it makes
        // getPageTitle and getTabView throw for the extra positions.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getColumnName();
    }
}
