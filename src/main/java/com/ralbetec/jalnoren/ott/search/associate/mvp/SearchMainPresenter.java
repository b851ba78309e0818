/*
 * Fetches search-page recommendations and keyword associated words through SearchRepository and
 * reports each outcome to the contract view. PageDataHelper fills the recommendation responses,
 * and buildRecommendList then turns them into item beans through the presenter's single
 * AreaContext. Associated-word requests share one disposable field: each new subscription cancels
 * the one stored before it, so only the latest keyword's request stays live. Recommendation
 * requests are not kept in that field, so dispose() does not cancel them.
 */
package com.ralbetec.jalnoren.ott.search.associate.mvp;

import app.pagelayout.DataBeanProcessor;
import app.pagelayout.ItemStyleHelper;
import app.search.SearchRepository;

import pagearea.AreaContext;

import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.android.engine.utils.PageDataHelper;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainPageFieldData;
import com.ralbetec.jalnoren.base.torlevia.bean.MainStyleFieldDataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.PageServerCustomBean2;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.CompositeObserver;
import com.ralbetec.jalnoren.ott.search.associate.bean.SearchAssociatedWordServerBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchMainPresenter extends BasePresenter<SearchMainContract.View> implements SearchMainContract.Presenter {
    private Disposable disposable;
    /**
     * Reused across calls; buildRecommendList resets its page name and data list each time.
     */
    private AreaContext areaContext = new AreaContext();
    private SearchRepository searchApi = new SearchRepository();
    private PageDataHelper processor = new PageDataHelper();


    private List<DataBean<MainFieldDataBean>> buildRecommendList(List<AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean>> areaDataList) {
        List<DataBean<MainFieldDataBean>> recommendList = new ArrayList<>();
        // Null input yields an empty list and leaves the context untouched.
        if (areaDataList == null) {
            return recommendList;
        }
        // The new list is attached to the shared context before any area is built, so the builds
        // and the processing loop below work on the same list instance.
        areaContext.setPageName("\u641c\u7d22\u9875").setDataList(recommendList);
        for (int i = 0; i < areaDataList.size(); i++) {
            AreaDataBean<MainFieldDataBean, MainStyleFieldDataBean> areaData = areaDataList.get(i);
            if (areaData == null) {
                continue;
            }
            ItemStyleHelper.build(areaContext.toContext(areaData));
        }
        // Runs after all areas are built, so each entry present at this point is processed exactly
        // once.
        for (int i = 0; i < recommendList.size(); i++) {
            DataBean<MainFieldDataBean> dataBean = recommendList.get(i);
            DataBeanProcessor.INSTANCE.process(dataBean);
        }
        return recommendList;
    }

    @Override
    public void dispose() {
        // Does nothing when no request is stored or the stored one is already disposed, and the
        // field keeps its reference afterwards.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void loadRecommend(final boolean showLoading) {
        // The loading view is shown, and later swapped for the content view, only when showLoading
        // is true; errors show the error view in either case.
        if (showLoading) {
            getView().showLoadingView();
        }
        subscribe(searchApi.getSearchRecommend(), new CompositeObserver<ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(ApiResponse<PageServerCustomBean2<MainPageFieldData, MainFieldDataBean, MainStyleFieldDataBean>> t) {
                if (showLoading) {
                    getView().showContentView();
                }
                PageServerBean pageServerBean = processor.fillPageData(t.data);
                List<DataBean<MainFieldDataBean>> res = buildRecommendList(pageServerBean.getAreaData());
                getView().getRecommendSuccess(res);
            }

            @Override
            public void onError(Throwable e) {
                getView().showErrorView();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void loadAssociatedWords(String keyword) {
        subscribe(searchApi.searchAssociatedWords(keyword), new CompositeObserver<ApiResponse<SearchAssociatedWordServerBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Cancels the previous associated-word request before storing this one, so an
                // earlier response no longer reaches the view once a newer keyword has been sent.
                super.onSubscribe(d);
                // 取消上一次联想词请求
                SearchMainPresenter.this.dispose();
                disposable = d;
            }

            @Override
            public void onNext(ApiResponse<SearchAssociatedWordServerBean> t) {
                // A missing payload and an empty word list both go to the error callback with this
                // keyword, so a success always carries at least one word.
                if (t.data == null) {
                    getView().getSearchAssociatedWordError(keyword);
                } else if (CollectionUtils.isEmpty(t.data.getWordList())) {
                    getView().getSearchAssociatedWordError(keyword);
                } else {
                    getView().getSearchAssociatedWordSuccess(t.data);
                }
            }


            @Override
            public void onError(Throwable e) {
                getView().getSearchAssociatedWordError(keyword);
                // Terminal events dispose whichever request is stored at that moment.
                SearchMainPresenter.this.dispose();
            }

            @Override
            public void onComplete() {
                SearchMainPresenter.this.dispose();
            }
        });
    }
}
