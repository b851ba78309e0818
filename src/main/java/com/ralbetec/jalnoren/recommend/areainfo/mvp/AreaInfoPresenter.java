/*
 * Fetches area info data and hands flat item lists to the view. loadPage requests a whole page of
 * up to 100 entries and converts it with PageDataConverter; buildItemList then expands its areas
 * through AreaContext and ModuleLayoutBuilder. loadArea requests a single area, and parseAreaInfo
 * stamps each item with the area id and a position. The loading, content and error views are only
 * switched for page index 0; later pages deliver data or call showErr. loadPage stores pageIndex,
 * and its callback stores pageId, before buildItemList reads both fields.
 */
package com.ralbetec.jalnoren.recommend.areainfo.mvp;

import app.area2.AreaPosHelper;
import app.identity.CacheKeyGenerator;
import app.identity.MapUtils;
import app.network.log.LoggingSubscriber;
import app.pagelayout.DataBeanProcessor;
import app.pagelayout.ModuleLayoutBuilder;
import error.ApiError;
import cache.CacheStrategy;
import pagearea.AreaContext;
import pagerequest.PageDataRequest;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.AreaInfoServerBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.android.engine.utils.PageDataConverter;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainPageFieldData;
import com.ralbetec.jalnoren.base.torlevia.bean.MainStyleFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.PageServerCustomBean2;
import com.ralbetec.jalnoren.network.ApiResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class AreaInfoPresenter extends BasePresenter<AreaInfoContract$View> implements AreaInfoContract$Presenter {

    private PageDataRequest dataSource;
    protected PageDataConverter converter;
    private AreaContext itemBuilder;
    /**
     * Set from the page id in the server response and passed to itemBuilder for the built items.
     */
    private String pageId;
    /**
     * Written only by loadPage and read by buildItemList; loadArea passes its index as a parameter
     * instead.
     */
    private int pageIndex;
    /**
     * Overwritten on each buildItemList call with the count AreaPosHelper gives for the stored
     * pageIndex.
     */
    private int columnCount;
    private AreaPosHelper columnCalculator;

    public AreaInfoPresenter() {
        itemBuilder = new AreaContext();
        dataSource = new PageDataRequest();
        converter = new PageDataConverter();
        columnCalculator = new AreaPosHelper();
    }

    /**
     * A null input gives an empty list. Otherwise itemBuilder holds dataBeans, ModuleLayoutBuilder
     * fills that list from the area beans, and type 6 items are then removed in place. The removal
     * goes through the iterator because removing inside a for-each loop would throw
     * ConcurrentModificationException.
     */
    private List<DataBean<MainFieldDataBean>> buildItemList(List<AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean>> areaDataBeans) {
        List<DataBean<MainFieldDataBean>> dataBeans = new ArrayList<>();
        if (areaDataBeans != null) {
            columnCount = columnCalculator.getLastAreaCount(pageIndex);
            itemBuilder.setDataList(dataBeans)
                    .setPageName("列表页")
                    .setPageId(pageId);
            ModuleLayoutBuilder.fillAreas(itemBuilder, areaDataBeans, columnCount);
            // items of type 6 are not shown on the list page
            Iterator<DataBean<MainFieldDataBean>> iterator = dataBeans.iterator();
            while (iterator.hasNext()) {
                DataBean<MainFieldDataBean> dataBean = iterator.next();
                if (dataBean.getItemType() == 6) {
                    iterator.remove();
                }
            }
        }
        return dataBeans;
    }

    /**
     * An empty or missing list gives a new empty list; otherwise the server's own list is returned
     * after each item is changed in place. Positions are 1-based and offset by 100 per page: on
     * page 2 the third item (i = 2) gets 2 * 100 + 2 + 1 = 203.
     */
    private List<DataBean<MainFieldDataBean>> parseAreaInfo(int pageIndex, String areaId, ApiResponse<AreaInfoServerBean<MainFieldDataBean>> response) {
        List<DataBean<MainFieldDataBean>> result = new ArrayList<>();
        if (response != null && response.data != null) {
            if (CollectionUtils.isEmpty(response.data.getData())) {
                return result;
            }
            result = response.data.getData();
            for (int i = 0; i < result.size(); i++) {
                DataBean<MainFieldDataBean> item = result.get(i);
                item.setAreaId(areaId);
                // Item fields are filled from the item's data code with no extra argument, then
                // the shared processor post-processes it.
                converter.fillByDataCode(item, null);
                DataBeanProcessor.INSTANCE.process(item);
                item.setPosition(pageIndex * 100 + i + 1);
            }
        }
        return result;
    }

    @Override
    public void loadPage(final String pageId, final int pageIndex) {
        this.pageIndex = pageIndex;
        // The key is built from a sorted TreeMap of the parameters, so the same page id and index
        // always produce the same cache key.
        TreeMap<String, Object> params = MapUtils.createTreeMap();
        params.put("pageIndex", pageIndex);
        params.put("pageId", pageId);
        String url = "CommonV6/GetPageData";
        final String key = CacheKeyGenerator.keyFromMap("http://api-ott.example/", url, params);
        final boolean isFirstPage = pageIndex == 0;
        if (isFirstPage) {
            getView().showLoadingView();
        }
        // Asks for 100 entries per page; the cache strategy, key and TypeToken go with the request
        // so that the response can be cached and parsed with its full generic type.
        subscribe(dataSource.getPageData(pageId, pageIndex, 100),
                new LoggingSubscriber<PageServerCustomBean2<MainPageFieldData,MainFieldDataBean,MainStyleFieldDataBean>>("http://api-ott.example/IndexV6/GetRecommendPage", key) {
                    @Override
                    public void onData(ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>> response) {
                        // Missing data or areas always counts as an error, but an empty area list
                        // counts as one only on the first page. On a later page the error case
                        // calls nothing; for example, page 3 with null data leaves the view
                        // unchanged.
                        if (response.data == null
                                || response.data.getAreaData() == null
                                || isFirstPage && response.data.getAreaData().size() < 1) {
                            if (isFirstPage) {
                                getView().showErrorView("1002");
                            }
                        } else {
                            if (isFirstPage) {
                                getView().showContentView();
                            }
                            PageServerBean pageServerBean = converter.fillPageData(response.data);
                            // The server's page id replaces the stored one, so buildItemList uses
                            // it rather than the pageId argument.
                            AreaInfoPresenter.this.pageId = pageServerBean.getPageID();
                            List<AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean>> areaDataBeans = pageServerBean.getAreaData();
                            List<DataBean<MainFieldDataBean>> datas = buildItemList(areaDataBeans);
                            getView().showData(datas, pageIndex);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        // showErr runs on every failure, while the full-screen error view replaces
                        // the content only on the first page.
                        getView().showErr(error);
                        if (isFirstPage) {
                            getView().showErrorView(error.code);
                        }
                    }

                    @Override
                    public void onAfter() {

                    }
                }, CacheStrategy.SPECIALCACHE, key, new TypeToken<ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>>() {
                }.getType());

    }

    @Override
    public void loadArea(final String pageId, final String areaId, final int pageIndex) {
        TreeMap<String, Object> params = MapUtils.createTreeMap();
        params.put("pageId", pageId);
        params.put("areaId", areaId);
        params.put("pageIndex", pageIndex);
        String url = "CommonV6/GetAreaInfoData";
        // Same key scheme as loadPage, but the page id, area id and index together identify the
        // entry.
        final String key = CacheKeyGenerator.keyFromMap("http://api-ott.example/", url, params);
        final boolean isFirstPage = pageIndex == 0;
        if (isFirstPage) {
            getView().showLoadingView();
        }
        // Unlike loadPage, no page size is passed here, and the FIRSTREMOTE strategy is used.
        subscribe(dataSource.getAreaInfoData(pageId, areaId, pageIndex),
                new LoggingSubscriber<AreaInfoServerBean<MainFieldDataBean>>("http://api-ott.example/CommonV6/GetAreaInfoData", key) {
                    @Override
                    public void onData(ApiResponse<AreaInfoServerBean<MainFieldDataBean>> response) {
                        // The error branch can only be taken on the first page. On a later page
                        // even a null body falls through to parseAreaInfo; for example, page 1
                        // with null data calls showData with an empty list.
                        if ((response.data == null
                                || response.data.getData() == null
                                || isFirstPage && response.data.getData().size() < 1)
                                && isFirstPage) {
                            getView().showErrorView("1002");
                            return;
                        } else {
                            if (isFirstPage) {
                                getView().showContentView();
                            }
                            getView().showData(parseAreaInfo(pageIndex, areaId, response), pageIndex);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        // Mirrors loadPage: every failure is reported, but the error view is shown
                        // only for page index 0.
                        getView().showErr(error);
                        if (isFirstPage) {
                            getView().showErrorView(error.code);
                        }
                    }

                    @Override
                    public void onAfter() {

                    }
                }, CacheStrategy.FIRSTREMOTE, key, new TypeToken<ApiResponse<AreaInfoServerBean<MainFieldDataBean>>>() {
                }.getType());
    }
}
