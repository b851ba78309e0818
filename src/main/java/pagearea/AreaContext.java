/*
 * A mutable holder passed to the layout builders. Setters return this, so one chain configures it,
 * and the getters come in pairs of aliases that return the same field. Because a single instance
 * is reused, forArea and withIndex must be called before each area is built, or builders see the
 * previous area's values. The data list is held by reference, so rows that builders add land in
 * the presenter's own list.
 */
package pagearea;

import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainStyleFieldDataBean;

import java.util.List;

/**
 * What the page layout builders work on: the page (its name, id, entry page and column, and
 * whether it is a column page, whose areas show only as many items as their layout holds), the
 * list the rows are appended to, and the area being built with its index on the page. One
 * context is kept per presenter and pointed at each area in turn.
 */
public class AreaContext {
    private List<DataBean<MainFieldDataBean>> dataList;
    private String pageName;
    private String pageId;
    private String entryPageId;
    private String columnId;
    private boolean columnPage;
    private AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> area;
    private int index;

    /**
     * Stores the caller's list itself, not a copy; getDataList and getTargetList both return it.
     */
    public AreaContext setDataList(List<DataBean<MainFieldDataBean>> dataList) {
        this.dataList = dataList;
        return this;
    }

    public AreaContext setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public AreaContext setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    public AreaContext setEntryPageId(String entryPageId) {
        this.entryPageId = entryPageId;
        return this;
    }

    public AreaContext setColumnId(String columnId) {
        this.columnId = columnId;
        return this;
    }

    public AreaContext setColumnPage(boolean columnPage) {
        this.columnPage = columnPage;
        return this;
    }

    /** The same flag as {@link #setColumnPage}. */
    public AreaContext setColumnMode(boolean columnMode) {
        return setColumnPage(columnMode);
    }

    /** Points the context at the next area to build. */
    public AreaContext forArea(AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> area) {
        // Replaces the previous area; the index stays until withIndex changes it.
        this.area = area;
        return this;
    }

    /**
     * Another name for forArea; both set the same field.
     */
    public AreaContext toContext(AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> area) {
        return forArea(area);
    }

    /**
     * Position of the area on the page; getIndex and getSourcePos both return it, so after
     * withIndex(3) each gives 3.
     */
    public AreaContext withIndex(int index) {
        this.index = index;
        return this;
    }

    public List<DataBean<MainFieldDataBean>> getDataList() {
        return dataList;
    }

    public List<DataBean<MainFieldDataBean>> getTargetList() {
        return dataList;
    }

    public AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> getArea() {
        return area;
    }

    /**
     * Same field as getArea.
     */
    public AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> getAreaData() {
        return area;
    }

    public int getIndex() {
        return index;
    }

    public int getSourcePos() {
        return index;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Same value as getPageName.
     */
    public String getSourcePage() {
        return pageName;
    }

    /** The page id, which the area headers record. */
    public String getPageType() {
        return pageId;
    }

    public String getEntryPageId() {
        return entryPageId;
    }

    public String getColumnId() {
        return columnId;
    }

    /** Column pages show only as many items of an area as its layout holds. */
    public boolean isLimited() {
        // Reads the flag set by setColumnPage or setColumnMode; false until one of them is called.
        return columnPage;
    }
}
