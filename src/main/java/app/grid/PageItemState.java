/*
 * Holds the per-item context shared between a page grid and its item renderers. This context is
 * the data bean, adapter position, item view, host grid, binder and load callback. Data setters
 * return this, so construction can be chained, for example new
 * PageItemState().setDataBean(b).setGridView(g). The four view-state flags (bound, recycled,
 * selected, expanded) are changed one by one through setters and cleared together by resetFlags.
 */
package app.grid;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

import java.util.HashMap;

import adapter.item.MultiItemMarker;
import page.render.MainFieldBinder;

public class PageItemState {
    private String title;

    private DataBean<MainFieldDataBean> dataBean;
    private int position;
    private MultiItemMarker<DataBean<MainFieldDataBean>> loadCallback;
    private MainFieldBinder presenter;
    private View itemView;
    private VerticalGridView gridView;

    /**
     * Column defaults to 0 until setColumn is called.
     */
    private int column = 0;
    /**
     * Starts enabled; nothing in this class changes it.
     */
    private boolean enabled = true;

    private AdapterListener listener;

    /**
     * Created empty for each state object, so two instances never share position mappings.
     */
    private HashMap<Integer, Integer> positionMap = new HashMap<>();
    private String subtitle;

    /**
     * Clears only the four view-state flags. Data, position, views and title are kept, so the
     * object can be bound again without rebuilding it.
     */
    public void resetFlags() {
        bound = false;
        recycled = false;
        selected = false;
        expanded = false;
    }

    private boolean recycled;

    private boolean selected;

    private boolean expanded;

    private boolean bound;

    public String getTitle() {
        return title;
    }

    public DataBean<MainFieldDataBean> getDataBean() {
        return dataBean;
    }

    public int getPosition() {
        return position;
    }

    public View getItemView() {
        return itemView;
    }

    public MultiItemMarker<DataBean<MainFieldDataBean>> getLoadCallback() {
        return loadCallback;
    }

    public MainFieldBinder getPresenter() {
        return presenter;
    }

    public VerticalGridView getGridView() {
        return gridView;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public PageItemState setListener(AdapterListener listener) {
        this.listener = listener;
        return this;
    }

    public PageItemState setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public PageItemState setTitle(String title) {
        this.title = title;
        return this;
    }

    public PageItemState setDataBean(DataBean<MainFieldDataBean> dataBean) {
        this.dataBean = dataBean;
        return this;
    }

    public PageItemState setColumn(int column) {
        this.column = column;
        return this;
    }

    /**
     * Flag and position setters return void, unlike the data setters, so they cannot be chained.
     */
    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public PageItemState setPresenter(MainFieldBinder presenter) {
        this.presenter = presenter;
        return this;
    }

    public PageItemState setGridView(VerticalGridView gridView) {
        this.gridView = gridView;
        return this;
    }
}
