/*
 * Loads paged content for a video column through one of two endpoints, a page fetched by its ID or
 * the recommend page, each keyed in the cache by its request parameters. Both flows share state:
 * the requested page index, the page ID from the latest response and a more-data flag. Both
 * convert the server response and turn its areas into list items through buildColumnItems. Page 0
 * drives the loading, content and error views, while later pages only pass data or errors to the
 * view through showData or showErr.
 */
package com.ralbetec.jalnoren.recommend.column;

import app.area2.AreaPosHelper;
import app.identity.CacheKeyGenerator;
import app.identity.MapUtils;
import app.network.log.LoggingSubscriber;
import app.pagelayout.ModuleLayoutBuilder;
import pagearea.AreaContext;
import pagerequest.PageDataRequest;
import cache.CacheStrategy;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.android.engine.utils.PageDataConverter;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainPageFieldData;
import com.ralbetec.jalnoren.base.torlevia.bean.MainStyleFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.PageServerCustomBean2;
import com.ralbetec.jalnoren.network.ApiResponse;

import error.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class VideoColumnPresenter extends BasePresenter<VideoColumnContract.View> implements VideoColumnContract.Presenter {
    private String columnId;
    /**
     * Set at the start of each load call and read later by buildColumnItems inside the response
     * callback.
     */
    private int pageIndex;
    private int layoutType;
    /**
     * True while the latest response held at least one area; it starts true before any load.
     */
    private boolean hasMoreData = true;
    /**
     * One mapper is reused by every build, and each build points it at a fresh list.
     */
    private AreaContext fieldMapper = new AreaContext();
    private PageDataRequest pageRequest = new PageDataRequest();
    private PageDataConverter pageParser = new PageDataConverter();
    private AreaPosHelper dataLoader = new AreaPosHelper();
    /**
     * Page ID taken from the latest converted response and handed to the area mapper.
     */
    private String currentPageId;

    public VideoColumnPresenter(String columnId) {
        this.columnId = columnId;
    }

    /**
     * Returns a new list on each call; a null area list returns it empty without touching the
     * mapper or layoutType. Otherwise the layout type comes from getLastAreaCount for the current
     * page, and the mapper gets the list along with the page and column IDs. fillAreas then works
     * through that mapper, so the list returned here is the one it was given.
     */
    private List<DataBean<MainFieldDataBean>> buildColumnItems(List<AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean>> areaList) {

        List<DataBean<MainFieldDataBean>> dataList = new ArrayList<>();

        if (areaList == null) {
            return dataList;
        }

        layoutType = dataLoader.getLastAreaCount(pageIndex);

        fieldMapper.setDataList(dataList).setPageName("好看页").setPageId(currentPageId).setColumnId(columnId).setColumnPage(true);

        ModuleLayoutBuilder.fillAreas(fieldMapper, areaList, layoutType);

        return dataList;
    }

    @Override
    public void loadPage(String pageId, int page) {
        pageIndex = page;
        // A TreeMap keeps its keys sorted, so the cache key does not depend on insertion order.
        TreeMap<String, Object> params = MapUtils.createTreeMap();
        params.put("pageIndex", page);
        params.put("pageId", pageId);

        // The key combines base URL, path and parameters, so each pair of page ID and page index
        // is cached separately.
        String uniqueId = CacheKeyGenerator.keyFromMap("http://api-ott.video.example/", "CommonV6/GetPageData", params);

        // Only the first page switches the loading, content and error views; later pages load
        // behind the list already shown.
        boolean isShowStatus = (page == 0);

        if (isShowStatus) {
            getView().showLoadingView();
        }

        // The subscription takes the request, a logging subscriber, the cache strategy, the cache
        // key and a TypeToken, which keeps the full generic response type that a plain class
        // literal would lose.
        subscribe(pageRequest.getPageData(pageId, page), new LoggingSubscriber<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>(
                        "http://api-ott.video.example/IndexV6/GetRecommendPage", uniqueId) {
                    @Override
                    public void onData(ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>> response) {
                        // On page 0 an empty area list is also an error; on later pages a null
                        // body returns without calling the view, while an empty list continues
                        // below.
                        if (response.data == null || response.data.getAreaData() == null || (isShowStatus && response.data.getAreaData().size() < 1)) {
                            if (isShowStatus) {
                                getView().showErrorView("1002");
                            }
                            return;
                        }
                        if (isShowStatus) {
                            getView().showContentView();
                        }

                        // An empty area list on a later page sets this to false: for page 3 with
                        // zero areas, showData receives page 3 and false.
                        hasMoreData = (response.data.getAreaData().size() > 0);

                        PageServerBean resultBean = pageParser.convert(response.data);

                        currentPageId = resultBean.getPageID();


                        List<AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean>> fieldList = resultBean.getAreaData();

                        List<DataBean<MainFieldDataBean>> dataList = buildColumnItems(fieldList);

                        getView().showData(dataList, page, hasMoreData);
                    }

                    @Override
                    public void onError(ApiError e) {
                        // showErr runs for every page, and page 0 also shows the error view with
                        // the error's code.
                        getView().showErr(e);
                        if (isShowStatus) {
                            getView().showErrorView(e.code);
                        }
                    }

                    @Override
                    public void onAfter() {

                    }
                }, CacheStrategy.SPECIALCACHE,
                uniqueId,
                new com.google.gson.reflect.TypeToken<ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>>() {
                }.getType());
    }


    @Override
    public void loadRecommendPage(int page) {
        // Same flow as loadPage, but with no page ID in either the request or the cache key.
        pageIndex = page;
        TreeMap<String, Object> params = MapUtils.createTreeMap();
        params.put("pageIndex", page);

        String uniqueId = CacheKeyGenerator.keyFromMap("http://api-ott.video.example/", "IndexV6/GetRecommendPage", params);

        boolean isShowStatus = (page == 0);

        if (isShowStatus) {
            getView().showLoadingView();
        }

        subscribe(pageRequest.getRecommendPage(page), new LoggingSubscriber<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>(
                        "http://api-ott.video.example/IndexV6/GetRecommendPage", uniqueId) {
                    @Override
                    public void onData(ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>> response) {
                        // Unlike loadPage, an empty area list on page 0 is not an error: the
                        // content view is shown and hasMoreData becomes false.
                        if (response.data != null && response.data.getAreaData() != null) {
                            if (isShowStatus) {
                                getView().showContentView();
                            }
                            hasMoreData = (response.data.getAreaData().size() > 0);

                            PageServerBean resultBean = pageParser.convert(response.data);
                            currentPageId = resultBean.getPageID();

                            List<AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean>> fieldList = resultBean.getAreaData();

                            List<DataBean<MainFieldDataBean>> dataList = buildColumnItems(fieldList);
                            getView().showData(dataList, page, hasMoreData);
                        } else {
                            if (isShowStatus) {
                                getView().showErrorView("1002");
                            } else {
                                // On later pages a null body still reaches the view, as showErr
                                // with code 1002.
                                getView().showErr(new ApiError("1002", "data is null"));
                            }
                        }
                    }

                    @Override
                    public void onError(ApiError e) {
                        getView().showErr(e);
                        if (isShowStatus) {
                            getView().showErrorView(e.code);
                        }
                    }

                    @Override
                    public void onAfter() {

                    }
                }, CacheStrategy.SPECIALCACHE,
                uniqueId,
                new TypeToken<ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>>() {
                }.getType());
    }
}
