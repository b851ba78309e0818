/*
 * Presenter for the subject detail page. loadPageData requests one page of area data through
 * PageDataRequest with a remote-first cache, converts the response into flat item beans and hands
 * them to the view. convertAreas builds items for each non-null area through the shared
 * AreaContext, numbering them with itemIndex. On page 0, a leading item of type 18 is removed by
 * bindHeader and shown as the header instead, together with a row offset. Errors reach the view as
 * a full error screen or as a message, depending on whether the loading view was shown.
 */
package com.ralbetec.jalnoren.recommend.subject.mvp;

import android.text.TextUtils;

import pagearea.AreaContext;

import cache.CacheStrategy;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.android.engine.utils.PageServerConverter;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainPageFieldData;
import com.ralbetec.jalnoren.base.torlevia.bean.MainStyleFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.PageServerCustomBean2;
import com.ralbetec.jalnoren.network.ApiResponse;

import app.identity.CacheKeyGenerator;
import app.identity.MapUtils;
import app.network.log.LoggingSubscriber;
import app.pagelayout.DataBeanProcessor;
import app.pagelayout.ItemStyleHelper;
import app.pagelayout.LayoutSpecParser;

import pagerequest.PageDataRequest;

import error.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SubjectDetailPresenter extends BasePresenter<SubjectDetailContract.View> implements SubjectDetailContract.Presenter {
    private AreaContext pageDataBuilder;
    private PageDataRequest dataSource;
    /**
     * Overwritten with the page ID from each response, and then read by convertAreas when it
     * configures the builder.
     */
    private String pageId;
    private PageServerConverter pageServerConverter;
    /**
     * Running index passed to each area build and never reset here, so later pages continue the
     * numbering of earlier ones.
     */
    private int itemIndex;

    public SubjectDetailPresenter() {
        pageDataBuilder = new AreaContext();
        dataSource = new PageDataRequest();
        pageServerConverter = new PageServerConverter();
    }

    /**
     * Turns a leading item of type 18 into the page header, using its picUrl as the title and the
     * field data's low-res icon as the picture. dataBean must be the first element of
     * mFrontDataList, because index 0 is the one that gets removed.
     */
    private void bindHeader(List<AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean>> areaDataBeanList, List<DataBean<MainFieldDataBean>> mFrontDataList, DataBean<MainFieldDataBean> dataBean) {
        if (dataBean.getItemType() == 18) {//头部
            String headTitle = dataBean.getPicUrl();
            String headPicUrl = "";
            if (dataBean.getFieldData() != null) {
                headPicUrl = dataBean.getFieldData().getLowResIcon();
            }

            int rowOffset;
            boolean showHead;
            // With two or more items, the second item decides: head style 0 shows the header.
            // rowOffset starts at 1. If there is a second area and the second item has no
            // aggregation list, rowOffset becomes that area's column count, plus 1 when the header
            // is hidden. Example: 4 columns give 4 with head style 0 and 5 otherwise.
            if (mFrontDataList.size() >= 2) {
                //第二个item
                DataBean<MainFieldDataBean> secondBean = mFrontDataList.get(1);
                if (secondBean.getHeadStyle() == 0) {
                    showHead = true;
                    rowOffset = 1;
                } else {
                    showHead = false;
                    rowOffset = 1;
                }
                if (CollectionUtils.isNotEmpty(areaDataBeanList) && areaDataBeanList.size() > 1) {
                    AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> areaDataBean = areaDataBeanList.get(1);
                    if (CollectionUtils.isEmpty(secondBean.getAggregationList())) {
                        int mSpanCount = LayoutSpecParser.getColumnCount(areaDataBean.getStyle().getLayout());
                        rowOffset = mSpanCount + (showHead ? 0 : 1);
                    }
                }
            } else {
                rowOffset = 1;
                showHead = false;
            }
            // The header item is removed only after index 1 has been read; after removal, the
            // second item would sit at index 0.
            mFrontDataList.remove(0);

            getView().showHeaderIco(headPicUrl, headTitle, showHead, rowOffset);
        }
    }

    /**
     * Returns a new list with an entry for each non-null area built in order, or an empty list
     * when the input is null. Each resulting item is then passed through DataBeanProcessor.
     */
    private List<DataBean<MainFieldDataBean>> convertAreas(List<AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean>> areaDataBeanList) {
        List<DataBean<MainFieldDataBean>> mFrontDataList = new ArrayList<>();
        if (areaDataBeanList == null) {
            return mFrontDataList;
        }
        // The returned list, the page name and the pageId from the latest response are handed to
        // the shared builder before any area is built.
        pageDataBuilder.setDataList(mFrontDataList)
                .setPageName("专题页")
                .setPageId(pageId);
        for (int i = 0; i < areaDataBeanList.size(); i++) {
            AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> areaDataBean = areaDataBeanList.get(i);
            if (areaDataBean != null) {
                //构建area数据
                ItemStyleHelper.build(pageDataBuilder.forArea(areaDataBean).withIndex(itemIndex));
                // Incremented only for non-null areas, so skipped areas do not consume an index.
                ++itemIndex;
            }
        }
        for (DataBean<MainFieldDataBean> dataBean : mFrontDataList) {
            DataBeanProcessor.INSTANCE.process(dataBean);
        }
        return mFrontDataList;
    }

    @Override
    public void loadPageData(final boolean isShowloadingView, final String pageId, final int pageIndex) {
        // The sorted map plus the endpoint give each pageId and pageIndex pair its own cache key.
        // That key goes both to the subscriber and to subscribe with the FIRSTREMOTE strategy.
        TreeMap<String, Object> treeMap = MapUtils.createTreeMap();
        treeMap.put("pageId", pageId);
        treeMap.put("pageIndex", pageIndex);
        final String key = CacheKeyGenerator.keyFromMap("http://api-ott.example/", "CommonV6/GetPageData", treeMap);
        if (isShowloadingView) {
            getView().showLoadingView();
        }
        subscribe(dataSource.getPageData(pageId, pageIndex),
                new LoggingSubscriber<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>("http://api-ott.example/CommonV6/GetPageData", key) {
                    @Override
                    public void onData(ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>> response) {
                        // A missing body or area list is treated as error 1002. It shows the full
                        // error view when the loading view was shown, and otherwise an ApiError
                        // message.
                        if (response.data == null || response.data.getAreaData() == null) {
                            if (isShowloadingView) {
                                getView().showErrorView("1002");
                            } else {
                                getView().showErr(new ApiError("1002", "data is null"));
                            }
                            return;
                        }
                        if (isShowloadingView) {
                            getView().showContentView();
                        }
                        PageServerBean<MainFieldDataBean, MainStyleFieldDataBean> pageServerBean =
                                pageServerConverter.fillPageData(response.data);
                        // The server's page ID replaces the stored one before convertAreas reads
                        // it.
                        SubjectDetailPresenter.this.pageId = pageServerBean.getPageID();
                        List<AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean>> areaDataBeanList = pageServerBean.getAreaData();
                        List<DataBean<MainFieldDataBean>> mFrontDataList = convertAreas(areaDataBeanList);

                        // A header is looked for only on the first page; later pages are shown
                        // exactly as converted.
                        if (pageIndex == 0) {
                            if (CollectionUtils.isNotEmpty(mFrontDataList)) {
                                DataBean<MainFieldDataBean> dataBean = mFrontDataList.get(0);
                                bindHeader(areaDataBeanList, mFrontDataList, dataBean);
                            }
                        }
                        if (response.data.getPageFieldData() != null) {
                            if (!TextUtils.isEmpty(response.data.getPageFieldData().getBgColor())) {
                                //显示背景色
                                getView().showBackgroundColor(response.data.getPageFieldData().getBgColor());
                            }
                        }
                        // The list passed here no longer contains a header item that bindHeader
                        // removed.
                        getView().showData(mFrontDataList, pageIndex);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        // The error is always reported, and the error view is also shown when the
                        // call started with the loading view.
                        getView().showErr(apiError);
                        if (isShowloadingView) {
                            getView().showErrorView(apiError.code);
                        }
                    }

                    @Override
                    public void onAfter() {

                    }
                }, CacheStrategy.FIRSTREMOTE, key,
                new TypeToken<ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>>() {
                }.getType());
    }
}
