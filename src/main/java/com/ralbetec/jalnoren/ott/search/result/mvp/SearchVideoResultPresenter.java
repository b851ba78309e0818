package com.ralbetec.jalnoren.ott.search.result.mvp;

import android.text.TextUtils;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.StringUtils;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.CompositeObserver;
import com.ralbetec.jalnoren.ott.search.R;
import com.ralbetec.jalnoren.ott.search.result.bean.SearchVideoResultBean;
import com.ralbetec.jalnoren.ott.search.result.bean.SearchVideoResultServerBean;
import com.ralbetec.jalnoren.ott.search.utils.HighlightUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import api.SearchApi;
import io.reactivex.disposables.Disposable;

/**
 * Loads search pages and flattens topics and videos into one list of header rows (item type 1),
 * topic rows (2) and video rows (3).
 */
public class SearchVideoResultPresenter extends BasePresenter<SearchVideoResultContract.View> implements SearchVideoResultContract.Presenter {
    private String allSetText = ModuleManager.getAppContext().getString(R.string.search_set_full);
    private Disposable disposable;
    private String updateSetText = ModuleManager.getAppContext().getString(R.string.search_set_update);
    private SearchApi searchApi = new SearchApi();

    @Override
    public void loadResult(final boolean isShowLoading, final String keyword, final int pageNum) {
        if (isShowLoading) {
            getView().showLoadingView();
        }
        // Only one request is live at a time: each new subscription disposes the previous one.
        subscribe(this.searchApi.search(keyword, pageNum), new CompositeObserver<ApiResponse<SearchVideoResultServerBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // The old request is cancelled before its handle is replaced, so a slow earlier
                // page cannot land after a newer one.
                SearchVideoResultPresenter.this.dispose();
                SearchVideoResultPresenter.this.disposable = disposable;
            }

            @Override
            public void onNext(ApiResponse<SearchVideoResultServerBean> t) {
                if (SearchVideoResultPresenter.this.getView() == null) {
                    return;
                }
                // 只处理与当前关键字一致的结果
                if (SearchVideoResultPresenter.this.getView() == null || StringUtils.equals(SearchVideoResultPresenter.this.getView().getKeyword(), keyword)) {
                    if (isShowLoading) {
                        SearchVideoResultPresenter.this.getView().showContentView();
                    }
                    ArrayList<SearchVideoResultBean> mList = new ArrayList<>();
                    SearchVideoResultPresenter.this.buildResultList(keyword, pageNum, mList, t.data);
                    SearchVideoResultPresenter.this.getView().showSearchResults(pageNum, mList);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Clears the handle's subscription and swaps a shown loading view for the error view.
                SearchVideoResultPresenter.this.dispose();
                if (isShowLoading && SearchVideoResultPresenter.this.getView() != null) {
                    SearchVideoResultPresenter.this.getView().showErrorView();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Order matters. Exact-name matches are pulled out first and removed from the server lists, so
     * they do not appear again in the sections below. The emptiness checks run after that removal.
     * A null body leaves the list empty.
     */
    private void buildResultList(String str, int i, List<SearchVideoResultBean> list, SearchVideoResultServerBean searchVideoResultServerBean) {
        if (searchVideoResultServerBean == null) {
            return;
        }
        List<SearchVideoResultServerBean.TopicBean> topicList = searchVideoResultServerBean.getTopicList();
        List<SearchVideoResultServerBean.MediaBean> mediaList = searchVideoResultServerBean.getMediaList();
        addMatchedTopics(str, i, list, topicList);
        addMatchedMedia(str, i, list, mediaList);
        // True when matched items were added, which keeps the topic section from claiming the top
        // rows.
        boolean isNotEmpty = CollectionUtils.isNotEmpty(list);
        boolean isNotEmpty2 = CollectionUtils.isNotEmpty(topicList);
        boolean isNotEmpty3 = CollectionUtils.isNotEmpty(mediaList);
        addTopicSection(i, list, topicList, isNotEmpty, isNotEmpty2);
        addMediaSection(i, list, mediaList, isNotEmpty2, isNotEmpty3);
    }

    // 名称与关键字完全一致的专辑移入“最佳推荐”
    private void addMatchedTopics(String str, int i, List<SearchVideoResultBean> list, List<SearchVideoResultServerBean.TopicBean> list2) {
        // Only on the first page and with a non-empty keyword. The comparison ignores case and the
        // highlight tags.
        if (i == 0 && !TextUtils.isEmpty(str)) {
            Iterator it = list2.iterator();
            int i2 = 0;
            while (it.hasNext()) {
                SearchVideoResultServerBean.TopicBean topicBean = (SearchVideoResultServerBean.TopicBean) it.next();
                if (topicBean != null && StringUtils.equalsIgnoreCase(str, HighlightUtils.removeHighlightTag(topicBean.getName()))) {
                    // The header is added once, and only if nothing precedes it.
                    if (i2 == 0 && CollectionUtils.isEmpty(list)) {
                        list.add(new SearchVideoResultBean("\u6700\u4f73\u63a8\u8350", 1));
                    }
                    SearchVideoResultBean searchVideoResultBean = new SearchVideoResultBean();
                    fillTopicItem(topicBean, searchVideoResultBean);
                    searchVideoResultBean.setLast(i2 == list2.size());
                    // Tested before the add, so the header and the first three items are top.
                    // Example: header at size 0; items added at sizes 1, 2, 3 are top; the next
                    // sees size 4 and is not.
                    searchVideoResultBean.setTop(list.size() < 4);
                    list.add(searchVideoResultBean);
                    i2++;
                    // Removed through the iterator, so the item is skipped by addTopicSection.
                    it.remove();
                }
            }
        }
    }

    // 名称与关键字完全一致的视频移入“最佳推荐”
    private void addMatchedMedia(String str, int i, List<SearchVideoResultBean> list, List<SearchVideoResultServerBean.MediaBean> list2) {
        if (i == 0 && !TextUtils.isEmpty(str)) {
            Iterator it = list2.iterator();
            int i2 = 0;
            while (it.hasNext()) {
                SearchVideoResultServerBean.MediaBean mediaBean = (SearchVideoResultServerBean.MediaBean) it.next();
                if (mediaBean != null && StringUtils.equalsIgnoreCase(str, HighlightUtils.removeHighlightTag(mediaBean.getName()))) {
                    // Topics may already have added the header, so this one is skipped when the
                    // list is not empty.
                    if (i2 == 0 && CollectionUtils.isEmpty(list)) {
                        list.add(new SearchVideoResultBean("\u6700\u4f73\u63a8\u8350", 1));
                    }
                    SearchVideoResultBean searchVideoResultBean = new SearchVideoResultBean();
                    fillVideoItem(mediaBean, searchVideoResultBean);
                    searchVideoResultBean.setLast(i2 == list2.size());
                    searchVideoResultBean.setTop(list.size() < 4);
                    list.add(searchVideoResultBean);
                    i2++;
                    it.remove();
                }
            }
        }
    }

    private void addTopicSection(int i, List<SearchVideoResultBean> list, List<SearchVideoResultServerBean.TopicBean> list2, boolean z, boolean z2) {
        // Topics are listed only on the first page. Later pages carry videos only.
        if (z2 && i == 0) {
            list.add(new SearchVideoResultBean("\u89c6\u9891\u4e13\u8f91", 1));
            int i2 = 1;
            for (SearchVideoResultServerBean.TopicBean topicBean : list2) {
                SearchVideoResultBean searchVideoResultBean = new SearchVideoResultBean();
                fillTopicItem(topicBean, searchVideoResultBean);
                // Position is 1-based and set only on topic rows.
                searchVideoResultBean.setPosition(i2);
                boolean z3 = true;
                searchVideoResultBean.setLast(i2 == list2.size());
                // Top only when no matched items precede it, and for positions 1 to 4.
                if (z || i2 >= 5) {
                    z3 = false;
                }
                searchVideoResultBean.setTop(z3);
                list.add(searchVideoResultBean);
                i2++;
            }
        }
    }

    private void addMediaSection(int i, List<SearchVideoResultBean> list, List<SearchVideoResultServerBean.MediaBean> list2, boolean z, boolean z2) {
        // Later pages append bare video rows with no header, continuing the first page's list.
        if (z2) {
            if (i == 0) {
                list.add(new SearchVideoResultBean("\u89c6\u9891", 1));
            }
            int i2 = 1;
            for (SearchVideoResultServerBean.MediaBean mediaBean : list2) {
                SearchVideoResultBean searchVideoResultBean = new SearchVideoResultBean();
                fillVideoItem(mediaBean, searchVideoResultBean);
                boolean z3 = true;
                searchVideoResultBean.setLast(i2 == list2.size());
                // The flag passed here is whether topics remain after matching. Videos are marked
                // top only when no topics remain, and then for the first four.
                if (z || i2 >= 5) {
                    z3 = false;
                }
                searchVideoResultBean.setTop(z3);
                list.add(searchVideoResultBean);
                i2++;
            }
        }
    }

    private void fillTopicItem(SearchVideoResultServerBean.TopicBean topicBean, SearchVideoResultBean searchVideoResultBean) {
        searchVideoResultBean.setTopicId(topicBean.getID());
        searchVideoResultBean.setTopicName(topicBean.getName());
        searchVideoResultBean.setTopicImg(topicBean.getImg());
        searchVideoResultBean.setVideoCount(topicBean.getVideoCount());
        // A complete topic shows the count followed by the full-set text, e.g. 12 gives "12" +
        // allSetText. Otherwise the count is formatted into the update text.
        searchVideoResultBean.setTopicDescribe(1 == topicBean.getIsComplete() ? topicBean.getVideoCount() + this.allSetText : String.format(this.updateSetText, Integer.valueOf(topicBean.getVideoCount())));
        searchVideoResultBean.setTopicType(topicBean.getType());
        searchVideoResultBean.setItemType(2);
    }

    /**
     * Video rows reuse the topic fields for their parent topic.
     */
    private void fillVideoItem(SearchVideoResultServerBean.MediaBean mediaBean, SearchVideoResultBean searchVideoResultBean) {
        searchVideoResultBean.setTopicId(mediaBean.getTopicID());
        searchVideoResultBean.setTopicName(mediaBean.getTopicName());
        searchVideoResultBean.setTopicImg(mediaBean.getImg());
        searchVideoResultBean.setVideoId(mediaBean.getMediaID());
        searchVideoResultBean.setVideoType(mediaBean.getMediaType());
        searchVideoResultBean.setVideoName(mediaBean.getName());
        searchVideoResultBean.setItemType(3);
    }

    @Override
    public void dispose() {
        Disposable disposable2 = this.disposable;
        if (disposable2 != null && !disposable2.isDisposed()) {
            this.disposable.dispose();
        }
    }
}
