/*
 * Carries one page item: the values the server sends, its typed business data, optional nested
 * items, and values the client sets afterwards, all through plain getters and setters. It
 * implements MultiItemEntity, so adapters can read its type through getItemType. It is
 * Serializable, like FieldDataBean, so an item can travel in an Intent or Bundle, as long as the
 * lists in its List fields are serializable.
 */
package com.ralbetec.android.engine.bean;

import com.ralbetec.android.adapter.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * One item of a page area as the page server sends it (id, title, picture, data code and its protocol info),
 * plus what the client fills in: its area, page and position, corner flag, item type for the adapters.
 */
public class DataBean<T extends FieldDataBean> implements MultiItemEntity, Serializable {
    private String id;
    private String title;
    private String picUrl;
    private String dataCode;
    /**
     * refID and refDataCode are stored alongside id and dataCode; no code here links the two
     * pairs.
     */
    private String refID;
    private String refDataCode;
    private String markTag;
    /**
     * Typed business data; T is the same FieldDataBean subtype as in the item's area.
     */
    private T fieldData;
    /**
     * Nested items of the same type, each with its own fieldData; null when none were set.
     */
    private List<DataBean<T>> aggregationList;
    /**
     * Returned by getItemType; 0 until setItemType is called.
     */
    private int itemType;
    /**
     * position and no are plain ints that default to 0, so an unset value cannot be told apart
     * from a real 0.
     */
    private int position;
    private int no;
    /**
     * Set on the item itself, so code given just this item can read its area and page without the
     * parent beans.
     */
    private String areaId;
    private String pageId;
    private String moduleCode;
    private String currentAreaName;
    private boolean more;
    /**
     * headerMoreTag and headerMoreID share their names with StyleBean's header "more" values; here
     * they sit on a single item.
     */
    private String headerMoreTag;
    private String headerMoreID;
    private String columnId;
    /**
     * headStyle and flag are ints that default to 0; this class gives their values no meaning.
     */
    private int headStyle;
    private int flag;
    private String serialInfo;
    /**
     * albumId, verticalVideoAlbumId and figureId are ints, 0 when unset, while itemId below is a
     * boxed Integer that stays null when unset.
     */
    private int albumId;
    private String albumName;
    private Integer itemId;
    private int verticalVideoAlbumId;
    private String verticalVideoAlbumName;
    private int figureId;
    private String figureAlbumName;
    /**
     * routerInfo and urlInfo are kept as raw strings; nothing here parses them.
     */
    private String routerInfo;
    private String urlInfo;
    private String oppoAppKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getRefID() {
        return refID;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public String getRefDataCode() {
        return refDataCode;
    }

    public void setRefDataCode(String refDataCode) {
        this.refDataCode = refDataCode;
    }

    public String getMarkTag() {
        return markTag;
    }

    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }

    public T getFieldData() {
        return fieldData;
    }

    public void setFieldData(T fieldData) {
        this.fieldData = fieldData;
    }

    public List<DataBean<T>> getAggregationList() {
        return aggregationList;
    }

    /**
     * The list is stored by reference, so later changes to the passed list show through the
     * getter.
     */
    public void setAggregationList(List<DataBean<T>> aggregationList) {
        this.aggregationList = aggregationList;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getPosition() {
        return position;
    }

    /**
     * position is set by client code; the bean does not keep it in step with the item's place in
     * any list.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getCurrentAreaName() {
        return currentAreaName;
    }

    public void setCurrentAreaName(String currentAreaName) {
        this.currentAreaName = currentAreaName;
    }

    public boolean isMore() {
        return more;
    }

    /**
     * more stays false unless setMore(true) is called.
     */
    public void setMore(boolean more) {
        this.more = more;
    }

    public String getHeaderMoreTag() {
        return headerMoreTag;
    }

    public void setHeaderMoreTag(String headerMoreTag) {
        this.headerMoreTag = headerMoreTag;
    }

    public String getHeaderMoreID() {
        return headerMoreID;
    }

    public void setHeaderMoreID(String headerMoreID) {
        this.headerMoreID = headerMoreID;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public int getHeadStyle() {
        return headStyle;
    }

    public void setHeadStyle(int headStyle) {
        this.headStyle = headStyle;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSerialInfo() {
        return serialInfo;
    }

    public void setSerialInfo(String serialInfo) {
        this.serialInfo = serialInfo;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * May return null; unboxing it into an int throws NullPointerException.
     */
    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public int getVerticalVideoAlbumId() {
        return verticalVideoAlbumId;
    }

    public void setVerticalVideoAlbumId(int verticalVideoAlbumId) {
        this.verticalVideoAlbumId = verticalVideoAlbumId;
    }

    public String getVerticalVideoAlbumName() {
        return verticalVideoAlbumName;
    }

    public void setVerticalVideoAlbumName(String verticalVideoAlbumName) {
        this.verticalVideoAlbumName = verticalVideoAlbumName;
    }

    public int getFigureId() {
        return figureId;
    }

    public void setFigureId(int figureId) {
        this.figureId = figureId;
    }

    public String getFigureAlbumName() {
        return figureAlbumName;
    }

    public void setFigureAlbumName(String figureAlbumName) {
        this.figureAlbumName = figureAlbumName;
    }

    public String getRouterInfo() {
        return routerInfo;
    }

    public void setRouterInfo(String routerInfo) {
        this.routerInfo = routerInfo;
    }

    public String getUrlInfo() {
        return urlInfo;
    }

    public void setUrlInfo(String urlInfo) {
        this.urlInfo = urlInfo;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

}
