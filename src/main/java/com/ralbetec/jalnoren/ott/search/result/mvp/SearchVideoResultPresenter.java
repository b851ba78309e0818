/*
 * Runs a paged video search through SearchApi and turns the server's topic and media lists into
 * one flat list of header and item beans for the view. loadResult subscribes and keeps the newest
 * Disposable, so each new request cancels the one before it. On each response it checks the view's
 * current keyword before building and showing the list. buildResultList runs in a fixed order: on
 * page 0, exact-name matches are first pulled out of both server lists into a leading section,
 * then the remaining topics (page 0 only) and media get sections of their own, with top flags
 * marking early items.
 */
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

public class SearchVideoResultPresenter extends BasePresenter<SearchVideoResultContract.View> implements SearchVideoResultContract.Presenter {
    /**
     * allSetText is appended after the video count of a complete topic; updateSetText is used as a
     * format string with the count otherwise, as fillTopicItem shows.
     */
    private String allSetText = ModuleManager.getAppContext().getString(R.string.search_set_full);
    /**
     * Handle of the newest search subscription; it is replaced on each subscribe and released by
     * dispose.
     */
    private Disposable disposable;
    private String updateSetText = ModuleManager.getAppContext().getString(R.string.search_set_update);
    private SearchApi searchApi = new SearchApi();

    @Override
    public void loadResult(final boolean isShowLoading, final String keyword, final int pageNum) {
        if (isShowLoading) {
            getView().showLoadingView();
        }
        subscribe(this.searchApi.search(keyword, pageNum), new CompositeObserver<ApiResponse<SearchVideoResultServerBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Cancels the previous search before storing the new handle, so only the newest
                // request can still deliver a response.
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
                    // A fresh list is built for each response and handed to the view together with
                    // its page number.
                    ArrayList<SearchVideoResultBean> mList = new ArrayList<>();
                    SearchVideoResultPresenter.this.buildResultList(keyword, pageNum, mList, t.data);
                    SearchVideoResultPresenter.this.getView().showSearchResults(pageNum, mList);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Clears the handle's subscription and swaps a shown loading view for the error view.
                SearchVideoResultPresenter.this.dispose();
                // Only a request that showed the loading view replaces it with the error view; a
                // failed silent load leaves the current content alone.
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
     * A null serverBean leaves the list empty. The matched passes remove exact matches from the
     * server lists through it.remove(), so the later sections do not repeat them, and hasTopics
     * and hasMedia are computed after that removal. Example: topics [A, B] with A matching the
     * keyword gives the leading header plus A, then a topic section holding only B; if every topic
     * matched, hasTopics is false and no topic section is added.
     */
    private void buildResultList(String keyword, int pageNum, List<SearchVideoResultBean> list, SearchVideoResultServerBean serverBean) {
        if (serverBean == null) {
            return;
        }
        List<SearchVideoResultServerBean.TopicBean> topicList = serverBean.getTopicList();
        List<SearchVideoResultServerBean.MediaBean> mediaList = serverBean.getMediaList();
        addMatchedTopics(keyword, pageNum, list, topicList);
        addMatchedMedia(keyword, pageNum, list, mediaList);
        // The list starts empty, so hasMatched is true only when a matched pass added something.
        boolean hasMatched = CollectionUtils.isNotEmpty(list);
        boolean hasTopics = CollectionUtils.isNotEmpty(topicList);
        boolean hasMedia = CollectionUtils.isNotEmpty(mediaList);
        addTopicSection(pageNum, list, topicList, hasMatched, hasTopics);
        addMediaSection(pageNum, list, mediaList, hasTopics, hasMedia);
    }

    // 名称与关键字完全一致的专辑移入“最佳推荐”
    private void addMatchedTopics(String keyword, int pageNum, List<SearchVideoResultBean> list, List<SearchVideoResultServerBean.TopicBean> topicList) {
        // Runs only for the first page and a non-empty keyword, and changes the server bean's
        // topic list in place.
        if (pageNum == 0 && !TextUtils.isEmpty(keyword)) {
            Iterator it = topicList.iterator();
            int matchCount = 0;
            while (it.hasNext()) {
                SearchVideoResultServerBean.TopicBean topicBean = (SearchVideoResultServerBean.TopicBean) it.next();
                // The comparison ignores case and strips the server's <em> markers, so a name
                // "<em>Abc<em>" matches the keyword "abc".
                if (topicBean != null && StringUtils.equalsIgnoreCase(keyword, HighlightUtils.removeHighlightTag(topicBean.getName()))) {
                    // The header is added only while the list is still empty, so when both topics
                    // and media match, a single header comes before both groups.
                    if (matchCount == 0 && CollectionUtils.isEmpty(list)) {
                        list.add(new SearchVideoResultBean("\u6700\u4f73\u63a8\u8350", 1));
                    }
                    SearchVideoResultBean searchVideoResultBean = new SearchVideoResultBean();
                    fillTopicItem(topicBean, searchVideoResultBean);
                    searchVideoResultBean.setLast(matchCount == topicList.size());
                    // An item is top while the list holds fewer than 4 entries before it is added.
                    // Example: the header is at size 0, the first match is added at size 1 and is
                    // top, and a fourth match is added at size 4 and is not.
                    searchVideoResultBean.setTop(list.size() < 4);
                    list.add(searchVideoResultBean);
                    matchCount++;
                    // Removing through the iterator avoids a ConcurrentModificationException and
                    // takes the match out of the list that the topic section reads later.
                    it.remove();
                }
            }
        }
    }

    // 名称与关键字完全一致的视频移入“最佳推荐”
    private void addMatchedMedia(String keyword, int pageNum, List<SearchVideoResultBean> list, List<SearchVideoResultServerBean.MediaBean> mediaList) {
        if (pageNum == 0 && !TextUtils.isEmpty(keyword)) {
            Iterator it = mediaList.iterator();
            int matchCount = 0;
            while (it.hasNext()) {
                SearchVideoResultServerBean.MediaBean mediaBean = (SearchVideoResultServerBean.MediaBean) it.next();
                if (mediaBean != null && StringUtils.equalsIgnoreCase(keyword, HighlightUtils.removeHighlightTag(mediaBean.getName()))) {
                    // When topics already matched, the list is not empty, so no second header is
                    // added ahead of the media matches.
                    if (matchCount == 0 && CollectionUtils.isEmpty(list)) {
                        list.add(new SearchVideoResultBean("\u6700\u4f73\u63a8\u8350", 1));
                    }
                    SearchVideoResultBean searchVideoResultBean = new SearchVideoResultBean();
                    fillVideoItem(mediaBean, searchVideoResultBean);
                    searchVideoResultBean.setLast(matchCount == mediaList.size());
                    searchVideoResultBean.setTop(list.size() < 4);
                    list.add(searchVideoResultBean);
                    matchCount++;
                    it.remove();
                }
            }
        }
    }

    private void addTopicSection(int pageNum, List<SearchVideoResultBean> list, List<SearchVideoResultServerBean.TopicBean> topicList, boolean hasMatched, boolean hasTopics) {
        // The topic section with its header is built only for page 0. Positions are 1-based.
        if (hasTopics && pageNum == 0) {
            list.add(new SearchVideoResultBean("\u89c6\u9891\u4e13\u8f91", 1));
            int position = 1;
            for (SearchVideoResultServerBean.TopicBean topicBean : topicList) {
                SearchVideoResultBean searchVideoResultBean = new SearchVideoResultBean();
                fillTopicItem(topicBean, searchVideoResultBean);
                searchVideoResultBean.setPosition(position);
                boolean isTop = true;
                searchVideoResultBean.setLast(position == topicList.size());
                // A topic item is top only when nothing matched and its position is below 5.
                // Example: with no matches and 6 topics, positions 1 to 4 are top and 5 and 6 are
                // not.
                if (hasMatched || position >= 5) {
                    isTop = false;
                }
                searchVideoResultBean.setTop(isTop);
                list.add(searchVideoResultBean);
                position++;
            }
        }
    }

    /**
     * The media section is added on every page, but its header only on page 0, so later pages
     * append bare items. Position restarts at 1 on each page.
     */
    private void addMediaSection(int pageNum, List<SearchVideoResultBean> list, List<SearchVideoResultServerBean.MediaBean> mediaList, boolean hasTopics, boolean hasMedia) {
        if (hasMedia) {
            if (pageNum == 0) {
                list.add(new SearchVideoResultBean("\u89c6\u9891", 1));
            }
            int position = 1;
            for (SearchVideoResultServerBean.MediaBean mediaBean : mediaList) {
                SearchVideoResultBean searchVideoResultBean = new SearchVideoResultBean();
                fillVideoItem(mediaBean, searchVideoResultBean);
                boolean isTop = true;
                searchVideoResultBean.setLast(position == mediaList.size());
                // hasTopics comes from the response whatever the page, so on any page that still
                // carries topics, no media item is top; otherwise only positions 1 to 4 are.
                if (hasTopics || position >= 5) {
                    isTop = false;
                }
                searchVideoResultBean.setTop(isTop);
                list.add(searchVideoResultBean);
                position++;
            }
        }
    }

    private void fillTopicItem(SearchVideoResultServerBean.TopicBean topicBean, SearchVideoResultBean searchVideoResultBean) {
        searchVideoResultBean.setTopicId(topicBean.getID());
        searchVideoResultBean.setTopicName(topicBean.getName());
        searchVideoResultBean.setTopicImg(topicBean.getImg());
        searchVideoResultBean.setVideoCount(topicBean.getVideoCount());
        // A topic with isComplete equal to 1 gets the count concatenated with allSetText; any
        // other value formats updateSetText with the count, so that string needs one integer
        // placeholder. Example: a complete topic with 12 videos gives "12" followed by the
        // full-set text.
        searchVideoResultBean.setTopicDescribe(1 == topicBean.getIsComplete() ? topicBean.getVideoCount() + this.allSetText : String.format(this.updateSetText, Integer.valueOf(topicBean.getVideoCount())));
        searchVideoResultBean.setTopicType(topicBean.getType());
        // Topic rows use item type 2, media rows use 3, and headers are built with 1 by their
        // constructor.
        searchVideoResultBean.setItemType(2);
    }

    private void fillVideoItem(SearchVideoResultServerBean.MediaBean mediaBean, SearchVideoResultBean searchVideoResultBean) {
        // A media item carries its parent topic's id, name and image as well as its own id, type
        // and name.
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
        // Calling this with no subscription, or with one already disposed, does nothing.
        Disposable current = this.disposable;
        if (current != null && !current.isDisposed()) {
            this.disposable.dispose();
        }
    }
}
