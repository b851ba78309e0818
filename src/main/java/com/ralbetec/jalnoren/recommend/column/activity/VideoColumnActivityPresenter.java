/*
 * Loads one page of recommended areas for a column screen and turns them into view items. loadPage
 * records the page index, builds a cache key from the request parameters and subscribes under a
 * special cache strategy. Only the first page drives the loading, content and error views. On
 * success the server bean is converted, its page id stored, and buildDataBeans fills a fresh list
 * through the shared AreaContext before the view receives it with the page index and whether more
 * pages exist.
 */
package com.ralbetec.jalnoren.recommend.column.activity;

import pagearea.AreaContext;
import app.area2.AreaPosHelper;

import cache.CacheStrategy;

import app.identity.CacheKeyGenerator;
import app.identity.MapUtils;

import error.ApiError;

import app.network.log.LoggingSubscriber;

import app.pagelayout.ModuleLayoutBuilder;

import pagerequest.PageDataRequest;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainPageFieldData;
import com.ralbetec.jalnoren.base.torlevia.bean.MainStyleFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.PageServerCustomBean2;
import com.ralbetec.jalnoren.network.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class VideoColumnActivityPresenter extends BasePresenter<VideoColumnActivityContract.View> implements VideoColumnActivityContract.Presenter {

    private boolean hasMore = true;
    /**
     * Set by loadPage and read by buildDataBeans, so it holds the index of the latest loadPage
     * call.
     */
    private int pageIndex;
    private String entryPageId;
    /**
     * Taken from the converted response and copied into listBuilder, so it must be assigned before
     * buildDataBeans runs.
     */
    private String currentPageId;
    private AreaContext listBuilder = new AreaContext();
    private int columnIndex;
    private PageDataRequest pageRepository = new PageDataRequest();
    private com.ralbetec.android.engine.utils.PageBeanConverter pageBeanConverter = new com.ralbetec.android.engine.utils.PageBeanConverter();
    private AreaPosHelper columnIndexResolver = new AreaPosHelper();

    public VideoColumnActivityPresenter(String columnPageId) {
        this.entryPageId = columnPageId;
    }

    /**
     * Returns an empty list for null input without touching columnIndex or listBuilder. Otherwise
     * the returned list is the one set on listBuilder, so its contents come from fillAreas.
     */
    private List<DataBean<MainFieldDataBean>> buildDataBeans(List<AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean>> areaDataList) {
        List<DataBean<MainFieldDataBean>> dataBeans = new ArrayList<>();
        if (areaDataList == null) {
            return dataBeans;
        }

        columnIndex = columnIndexResolver.getLastAreaCount(pageIndex);

        listBuilder.setDataList(dataBeans)
                .setPageName("首页栏目页")
                .setPageId(currentPageId)
                .setEntryPageId(entryPageId)
                .setColumnMode(true);

        ModuleLayoutBuilder.fillAreas(listBuilder, areaDataList, columnIndex);

        return dataBeans;
    }

    @Override
    public void loadPage(String pageNum, final int pageIndex) {
        this.pageIndex = pageIndex;
        final String url = "http://api-ott.example/IndexV6/GetRecommendPage";
        TreeMap<String,Object> paramMap = MapUtils.createTreeMap();
        paramMap.put("pageIndex", pageIndex);
        paramMap.put("pageId", pageNum);
        // The same key goes to the logging subscriber and to the cache lookup, so requests with
        // equal pageIndex and pageId share a cache entry.
        final String requestKey = CacheKeyGenerator.keyFromMap("http://api-ott.example/", "CommonV6/GetPageData", paramMap);
        final boolean isFirstPage = pageIndex == 0;
        if (isFirstPage) {
            getView().showLoadingView();
        }
        subscribe(pageRepository.getPageData(pageNum, pageIndex), new LoggingSubscriber<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>(url, requestKey) {
            @Override
            public void onData(ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>> response) {
                // On the first page an empty area list counts as failure, but later pages accept
                // it. For example, page 0 with zero areas shows the error view, while page 3 with
                // zero areas sends an empty list with hasMore false.
                if (response.data != null && response.data.getAreaData() != null && (!isFirstPage || response.data.getAreaData().size() >= 1)) {
                    if (isFirstPage) {
                        getView().showContentView();
                    }
                    hasMore = response.data.getAreaData().size() > 0;
                    PageServerBean pageServerBean = pageBeanConverter.convert(response.data);
                    currentPageId = pageServerBean.getPageID();
                    List<DataBean<MainFieldDataBean>> list = buildDataBeans(pageServerBean.getAreaData());
                    getView().showData(list, pageIndex, hasMore);
                } else if (isFirstPage) {
                    // Later pages with no data are dropped without a message, so the list stays as
                    // it was.
                    getView().showErrorView("1002");
                }
            }

            @Override
            public void onError(ApiError e) {
                // Every failure is reported to the view, but only the first page also switches to
                // the error view with the error's code.
                getView().showErr(e);
                if (isFirstPage) {
                    getView().showErrorView(e.code);
                }
            }

            @Override
            public void onAfter() {
            }

        }, CacheStrategy.SPECIALCACHE, requestKey, new TypeToken<ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>>() {}.getType());
    }
}
