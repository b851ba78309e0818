/*
 * Runs the TV search screen: an on-screen keyboard fills an input box, each edit asks the
 * presenter for associated words, and the right-hand container shows either a result fragment for
 * the chosen word or a recommend fragment. Text flows from keyboard callbacks into searchInput and
 * through the TextWatcher, which strips text matched by invalidCharPattern, then on to
 * mPresenter.loadAssociatedWords. The presenter answers through getSearchAssociatedWordSuccess or
 * getSearchAssociatedWordError, which refill associatedWords and pick the first word. currentWord
 * is shared state that suppresses repeat searches and is reset to an empty string whenever the
 * input is cleared. SearchScaleEvent posts, key intercepts and the back key move focus between
 * keyboard, associate list and results, while rootScrollView scrolls horizontally to keep the
 * focused part in view.
 */
package com.ralbetec.jalnoren.ott.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.android.util.StringUtils;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.core.ui.BaseActivity;
import com.ralbetec.jalnoren.ott.search.associate.adapter.SearchAssociateAdapter;
import com.ralbetec.jalnoren.ott.search.associate.bean.SearchAssociatedWordBean;
import com.ralbetec.jalnoren.ott.search.associate.bean.SearchAssociatedWordServerBean;
import com.ralbetec.jalnoren.ott.search.associate.mvp.SearchMainContract;
import com.ralbetec.jalnoren.ott.search.associate.mvp.SearchMainPresenter;
import com.ralbetec.jalnoren.ott.search.keyboard.SearchKeyboardAdapter;
import com.ralbetec.jalnoren.ott.search.keyboard.widget.KeyboardVerticalGridView;
import com.ralbetec.jalnoren.ott.search.recommend.SearchRecommendFragment;
import com.ralbetec.jalnoren.ott.search.result.SearchVideoResultFragment;
import com.ralbetec.jalnoren.ott.search.utils.FocusHelper;
import com.ralbetec.jalnoren.ott.search.utils.SearchRecommendHelper;
import com.ralbetec.jalnoren.ott.search.widget.SearchPageRootScrollView;

import app.adapter.ItemStateListener;
import app.adapter.ScrollOffsetProvider;
import app.adapter.ViewTextCallback;
import app.device.ToastHelper;
import app.log2.Logger;
import app.pagelayout.ViewAnimations;
import app.utils.DimenUtils;
import app.utils.KeyEventUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import pagestate.PageStateManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.SearchItemClickEvent;
import event.SearchKeyboardNotifyEvent;
import event.SearchScaleEvent;

import org.greenrobot.eventbus.ThreadMode;

import click.ClickGuard;

/**
 * Reached through the router path above; getCurrentScrollX exposes the root scroll offset to
 * ScrollOffsetProvider callers.
 */
@Route(path = "/search/main")
public class SearchActivity extends BaseActivity<SearchMainContract.Presenter, SearchMainContract.View>
        implements SearchMainContract.View, ScrollOffsetProvider {

    // 横向滚动控件
    private SearchPageRootScrollView rootScrollView;
    // 左侧键盘
    private KeyboardVerticalGridView keyboardGrid;
    // 联想区域 && 联想列表
    private View associatePanel;
    private VerticalGridView associateGrid;
    private SearchAssociateAdapter associateAdapter;
    // 右侧结果区域
    private FrameLayout resultContainer;
    /**
     * Width given to the result container in initViews; a value of zero or below makes the
     * container as wide as the screen.
     */
    public static int RESULT_COMPONENT_WIDTH = 0;
    // 输入框 && 退格 && 清空
    private EditText searchInput;
    private FrameLayout backspaceButton;
    private FrameLayout clearButton;
    private SearchKeyboardAdapter keyboardAdapter;
    private Fragment currentFragment;
    private int keyboardWidth;
    private int associateWidth;
    /**
     * Word last sent to the result fragment. loadResultFragment skips a word equal to it, and
     * clearing the input resets it to an empty string so the same word can be searched again.
     */
    private String currentWord;
    /**
     * Text matched by this pattern is removed from the input by removeInvalidChars in the
     * TextWatcher.
     */
    private Pattern invalidCharPattern =
            Pattern.compile(
                    "[_,.?!:;\u2026~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/\u2640\u2642#\u00a5\u00a3\u00a2\u20ac\"^`\uff0c\u3002\uff1f\uff01\uff1a\uff1b\u2026\u2026\uff5e\u201c\u201d\u3001\u201c\uff08\uff09\u201d\u3001\uff08\u2014\u2014\uff09\u2018\u2019\uff20\u2018\u00b7\u2019\uff06\uff0a\uff03\u300a\u300b\uffe5\u300a\u3008\u3009\u300b\u3008\uff04\u3009\uff3b\uff3d\uffe1\uff3b\uff3d\uff5b\uff5d\uff5b\uff5d\uffe0\u3010\u3011\u3010\u3011\uff05\u3016\u3017\u3016\u3017\uff0f\u3014\u3015\u3014\u3015\uff3c\u300e\u300f\u300e\u300f\uff3e\u300c\u300d\u300c\u300d\uff5c\ufe41\ufe42\uff40\uff0e]");

    /**
     * Backing list of the associate adapter; it is passed to the adapter on creation and handed
     * over again through setNewData after the presenter callbacks replace it.
     */
    private List<SearchAssociatedWordBean> associatedWords = new ArrayList<>();
    /**
     * Forwards every focus change in the window's view tree to FocusHelper; it is added in
     * bindEventListener and removed, then nulled, in onDestroy.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        /**
         * 全局焦点变化监听
         * @param oldFocus
         * @param newFocus
         */
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            FocusHelper.onFocusChanged(oldFocus, newFocus);
        }
    };

    // 搜索关键字
    private void searchKeyword(String keyword, boolean isHidePanel) {
        // Searches on this path are never marked as coming from history.
        loadResultFragment(keyword, isHidePanel, false);
    }

    // 加载联想词对应下的搜索结果页面
    private void loadResultFragment(String searchWord, boolean isHidePanel, boolean isFromHistory) {
        // 重复查询
        if (StringUtils.equals(searchWord, currentWord)) {
            // Same word as the last search: nothing is cancelled or rewired, so a result load
            // already in flight keeps running.
            Logger.logVerbose("SearchVideoResultFragment->联想搜索词重复，不重新搜索>>> : ");
            return;
        }

        if (isHidePanel) {
            hideAssociatePanel();
        }

        // The cursor is hidden while results are shown.
        searchInput.setCursorVisible(false);

        // 取消掉已请求未请求完成的
        mPresenter.dispose();

        // 修改联想词右侧焦点ID 为搜索结果区
        associateAdapter.setNextFocusRightId(R.id.rvSearchResult);
        // The focused item view is also updated directly, so a right press from it reaches the
        // result list at once.
        if (associateGrid.getFocusedChild() != null) {
            associateGrid.getFocusedChild().setNextFocusRightId(R.id.rvSearchResult);
        }

        // An existing result fragment is reused and given the new word; otherwise a new one is
        // created with the word in its arguments and swapped in, e.g. when the recommend fragment
        // was showing.
        if (currentFragment instanceof SearchVideoResultFragment) {
            ((SearchVideoResultFragment) currentFragment).searchWith(searchWord, isFromHistory);
            currentWord = searchWord;
        } else {
            currentFragment = new SearchVideoResultFragment();
            Bundle args = new Bundle(4);
            args.putString("search_word", searchWord);
            args.putBoolean("from_history", isFromHistory);
            currentFragment.setArguments(args);
            replaceFragment("TAG_FRAG_RESULT");
            currentWord = searchWord;
        }
    }

    // 切换到对应位置的联想列表
    private void searchAssociatedWordAt(int position, boolean isNeedReport) {
        if (CollectionUtils.isEmpty(associatedWords)) return;
        // The bounds and null checks turn out-of-range positions, such as a negative selected
        // position or an index past a list that shrank, into a no-op.
        if (position < associatedWords.size() && position >= 0 && associatedWords.get(position) != null) {
            String word = associatedWords.get(position).getWord();
            // 手动切换且联想词发生变化时上报
            if (isNeedReport && !StringUtils.equals(word, currentWord))
                SearchRecommendHelper.reportEventWithExtra("猜你想搜区域-切换联想词", associatedWords.get(position).getWord());
            // Passing false keeps the associate panel visible, so the user can keep moving through
            // the words.
            searchKeyword(word, false);
        }
    }

    // 键盘获取焦点并选中默认按键
    private void focusKeyboard() {
        keyboardGrid.requestFocus();
        // Position 14 is the key selected by default whenever the keyboard takes focus here.
        keyboardGrid.setSelectedPosition(14);
    }

    // 隐藏联想区域
    private void hideAssociatePanel() {
        // Besides hiding the panel, tells the keyboard adapter that no associate list exists and
        // clears the backspace button's right focus target, reversing showAssociatePanel.
        if (associatePanel.getVisibility() == View.VISIBLE) {
            associatePanel.setVisibility(View.GONE);
        }
        if (keyboardAdapter != null) {
            keyboardAdapter.setHasAssociateList(false);
            keyboardAdapter.notifyDataSetChanged();
        }
        // 清除退格按钮右侧焦点ID
        backspaceButton.setNextFocusRightId(-1);
    }

    @Override
    protected SearchMainContract.Presenter initPresenter() {
        return new SearchMainPresenter();
    }

    @Override
    protected boolean isUseFragment() {
        return false;
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_activity;
    }

    @Override
    protected int setLoadingLayoutId() {
        return R.id.viewLoading;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // 拿到布局宽度，做展开时的滚动
        keyboardWidth = DimenUtils.getDimen(R.dimen.search_part_keyboard_width);
        // These widths are the scroll offsets used by onFocusSearchScrollToEvent: keyboardWidth
        // reveals the associate panel, and keyboardWidth + associateWidth reveals the results.
        associateWidth = DimenUtils.getDimen(R.dimen.search_associate_part_width);
        // PageStateManager's status and current view id are read by the click listeners and the
        // back key handling; onDestroy clears the host again.
        PageStateManager.getInstance().setHost(this);

        // 记录其他页面跳转过来时的来源
        SearchRecommendHelper.sourceTag = getIntent().getStringExtra("source");

        // 创建并初始化联想词和键盘控件
        initViews();

        // 上报搜索页进入
        SearchRecommendHelper.reportEvent("搜索页-进入");
    }

    private void initViews() {
        // Registered here and unregistered in onDestroy; both @Subscribe methods run on the main
        // thread.
        EventBus.getDefault().register(this);

        rootScrollView = findViewById(R.id.hsvRoot);
        keyboardGrid = findViewById(R.id.rvSearchKeyboard);
        associatePanel = findViewById(R.id.llSearchAssociate);
        associateGrid = findViewById(R.id.rvAssociate);
        resultContainer = findViewById(R.id.flSearchResult);
        searchInput = findViewById(R.id.etSearchAction);
        backspaceButton = findViewById(R.id.flSearchBackspace);
        clearButton = findViewById(R.id.flSearchClear);
        keyboardAdapter = new SearchKeyboardAdapter();

        // With six columns, a focus position maps to row position / 6 and column position % 6,
        // which the key intercept below relies on; scrolling is off so the whole keyboard stays in
        // place.
        keyboardGrid.setScrollEnabled(false);
        keyboardGrid.setNumColumns(6);
        // 设置键盘点击回调
        keyboardAdapter.setOnKeyboardClickListener(new ViewTextCallback() {
            @Override
            public void onTextChanged(View v, String text) {
                //向输入框追加按键文本
                SearchRecommendHelper.appendText(searchInput, text);
            }
        });
        keyboardGrid.setHasFixedSize(true);
        keyboardGrid.setAdapter(keyboardAdapter);
        // 键盘默认获取焦点
        focusKeyboard();
        // 设置键盘拦截按键事件
        keyboardGrid.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {
            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                // 每行第一个位置按键左
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Left on position 0 has nowhere to go, so it is consumed and the key shakes,
                    // at most once per ClickGuard window. Left on the first column of a later row
                    // moves to the last key of the previous row, e.g. 12 becomes 11; other columns
                    // return false and move normally.
                    if (keyboardAdapter.getFocusPosition() == 0) {
                        // 已在最左侧，播放边界反馈
                        if (!ClickGuard.isFastClick()) {
                            ViewAnimations.shakeView(keyboardGrid.getFocusedChild());
                        }
                        return true;
                    } else if (keyboardAdapter.getFocusPosition() % 6 == 0) {
                        keyboardGrid.setSelectedPosition(keyboardAdapter.getFocusPosition() - 1);
                        return true;
                    }
                }
                // 最后一行按键下，播放边界反馈
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int currentPosition = keyboardAdapter.getFocusPosition();
                    // Row index 5 is the sixth row of the six-column grid, e.g. position 33 / 6 =
                    // 5; down there is consumed with a bounce instead of leaving the keyboard.
                    if (currentPosition / 6 == 5) {
                        if (!ClickGuard.isFastClick()) {
                            ViewAnimations.bounceView(keyboardGrid.getFocusedChild());
                        }
                        return true;
                    }
                }

                // Unhandled keys fall through to the grid's normal focus movement.
                return false;
            }
        });

        // 设置结果展示区域宽度
        ViewGroup.LayoutParams params = resultContainer.getLayoutParams();
        params.width = RESULT_COMPONENT_WIDTH <= 0 ? ScreenUtils.getScreenWidth() : RESULT_COMPONENT_WIDTH;
        resultContainer.setLayoutParams(params);

        // 初始化联想词列表
        refreshAssociateList();

        // 设置按键控制
        KeyEventUtils.bindKeyListener(findViewById(R.id.flSearchClear), true, false, true, false);
        KeyEventUtils.bindKeyListener(findViewById(R.id.flSearchBackspace), true, false, false, false);
    }


    private void replaceFragment(String tag) {
        // Skips the swap when the activity is no longer alive or no fragment has been prepared.
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, but the change is not kept in that saved state.
        if (!ActivityUtils.isActivityAlive(this)) return;
        if (currentFragment == null) return;

        // Views left directly in the container are cleared before the new fragment is attached.
        resultContainer.removeAllViews();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flSearchResult, currentFragment, tag);
        transaction.commitAllowingStateLoss();
    }

    private void refreshAssociateList() {
        // The adapter and all its listeners are created only once; later calls hand over the
        // current list and reset the selection to the first word.
        if (associateAdapter == null) {
            associateAdapter = new SearchAssociateAdapter(associatedWords);
            // 联想词点击事件，按页面状态发送缩放或点击事件
            associateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // When PageStateManager reports status 3, a SearchScaleEvent of type 2 is
                    // posted, which scrolls the root view as handled in
                    // onFocusSearchScrollToEvent; in any other state a SearchItemClickEvent is
                    // posted for other subscribers.
                    if (PageStateManager.getInstance().getStatus() == 3) {
                        EventBus.getDefault().post(new SearchScaleEvent(2));
                    } else {
                        EventBus.getDefault().post(new SearchItemClickEvent());
                    }
                }
            });
            // 联想词改变状态监听
            associateAdapter.setItemFocusListener(new ItemStateListener() {
                /**
                 * 切换联想词
                 * @param position item的index
                 * @param itemView item对应的view
                 * @param hasFocus 是否获取焦点
                 */
                @Override
                public void onItemStateChanged(int position, View itemView, boolean hasFocus) {
                    // Only focus gain matters. While the list is still scrolling the search is
                    // deferred: the scroll listener below searches the selected word once
                    // scrolling settles, so fast moves through the list do not start one search
                    // per word.
                    if (!hasFocus) return;
                    associateGrid.setSelectedPosition(position);
                    if (associateGrid.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return;
                    searchAssociatedWordAt(position, true);
                }
            });
            associateGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The switch is reported only if the settled word differs from
                        // currentWord, as checked in searchAssociatedWordAt.
                        searchAssociatedWordAt(associateGrid.getSelectedPosition(), true);
                    }
                }
            });

            associateGrid.setNumColumns(1);
            associateAdapter.bindToRecyclerView(associateGrid);
            // 联想词拦截按键事件
            associateGrid.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {
                @Override
                public boolean onInterceptKeyEvent(KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Up or down presses that arrive within the 150 window ClickGuard measures
                        // are consumed, throttling movement through the list.
                        if (ClickGuard.isFastClickWithin(150)) {
                            return true;
                        }
                        // 处理首位联想词回弹
                        if (associateGrid.getSelectedPosition() == 0 && !ClickGuard.isFastClick()) {
                            ViewAnimations.bounceView(associateGrid.getFocusedChild());
                            return true;
                        }
                    }

                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (ClickGuard.isFastClickWithin(150)) {
                            return true;
                        }
                        // 处理尾位联想词回弹
                        if (associateGrid.getSelectedPosition() == associatedWords.size() - 1 && !ClickGuard.isFastClick()) {
                            ViewAnimations.bounceView(associateGrid.getFocusedChild());
                            return true;
                        }
                    }

                    return false;
                }
            });
        } else {
            // associatedWords may have been replaced by a new list object, so it is passed again
            // rather than only notifying.
            associateAdapter.setNewData(associatedWords);
            associateGrid.setSelectedPosition(0);
        }

        // On the first call from initViews the list is still empty, so the screen starts with the
        // panel hidden and a recommend fragment with head status 1.
        if (CollectionUtils.isNotEmpty(associatedWords)) {
            showAssociatePanel();
        } else {
            hideAssociatePanel();
            // 没有联想词时，展示无结果的搜索推荐
            loadRecommendFragment(1);
        }
    }

    // 展示联想区域
    private void showAssociatePanel() {
        // Mirror of hideAssociatePanel: shows the panel, tells the keyboard adapter a list exists
        // and points right focus from backspace to the associate list.
        if (View.GONE == associatePanel.getVisibility()) {
            associatePanel.setVisibility(View.VISIBLE);
        }
        if (keyboardAdapter != null) {
            keyboardAdapter.setHasAssociateList(true);
            keyboardAdapter.notifyDataSetChanged();
        }
        // 修改退格按钮右侧焦点ID 为联想列表
        backspaceButton.setNextFocusRightId(R.id.rvAssociate);
    }

    @Override
    protected void bindEventListener() {
        // 设置焦点变换监听
        keyboardGrid.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);

        // If there is text, setting it to empty triggers afterTextChanged, which does the clearing
        // and loads the recommend fragment. With no text, the recommend fragment is reloaded only
        // when the page status is not 0. In both cases currentWord is reset.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击清空输入框
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchInput.setText("");
                } else {
                    // 当没有内容且页面状态不为0时，切换为推荐布局
                    if (PageStateManager.getInstance().getStatus() != 0) {
                        loadRecommendFragment(0);
                    }
                }
                // 更改当前搜索词
                currentWord = "";
                //点击清空输入框上报事件
                SearchRecommendHelper.reportEvent("输入框区域-点击清空输入框");
            }
        });

        // removeLastChar edits the input, so the TextWatcher refreshes the associate words, or
        // clears the panel once the text is empty.
        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击退格
                SearchRecommendHelper.removeLastChar(searchInput);
                //点击退格上报事件
                SearchRecommendHelper.reportEvent("输入框区域-输入框删除退格");
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                removeInvalidChars(s);
            }

            private void removeInvalidChars(CharSequence charSequence) {
                //处理搜索关键字中不支持的字符
                Editable s = (Editable) charSequence;
                // Spans are scanned first: an UnderlineSpan marks text still being composed by the
                // input method, and no rewriting is done mid-composition.
                int length = charSequence.toString().length();
                Object[] spans = s.getSpans(0, length, Object.class);
                if (spans != null) {
                    for (int i = 0; i < spans.length; i++) {
                        if (spans[i] instanceof UnderlineSpan) {
                            // 输入法正在组合输入（带下划线）时不处理
                            return;
                        }
                    }
                }
                String searchKey = invalidCharPattern.matcher(charSequence).replaceAll("");
                // setText re-enters this watcher with the cleaned text, which no longer changes
                // and so ends the loop. The pending presenter request for the uncleaned text is
                // cancelled first, and the cursor is moved to the end; e.g. a three-character text
                // with one matched character becomes two characters with the cursor at 2.
                if (!TextUtils.isEmpty(charSequence) && !searchKey.equals(charSequence.toString())) {
                    mPresenter.dispose();
                    searchInput.setText(searchKey);
                    searchInput.setSelection(searchInput.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text: the list is cleared, the panel hidden and the recommend fragment
                // with head status 0 shown, and currentWord is reset so the next word is searched
                // again.
                if (s.length() <= 0) {
                    // 输入框赋值为空时
                    associatedWords.clear();
                    associateAdapter.notifyDataSetChanged();
                    // 隐藏联想区域并切换到推荐状态
                    hideAssociatePanel();
                    loadRecommendFragment(0);
                    // 赋值为空字符时,搜索关键词置为空,避免重复搜索
                    currentWord = "";
                } else {
                    // Offline: the associate list is emptied and a toast shown, and no request is
                    // sent; the panel and the fragment are left as they are.
                    if (!NetworkUtils.isConnected(mActivity)) {
                        associatedWords.clear();
                        associateAdapter.notifyDataSetChanged();
                        ToastHelper.showShortToast(SearchActivity.this,
                                SearchActivity.this.getString(com.ralbetec.jalnoren.base.R.string.common_no_net));
                        return;
                    }
                    // 输入框光标位置，关键字变化联想词
                    searchInput.setSelection(s.toString().length());
                    // The cursor is kept at the end of the text. The presenter answers through
                    // getSearchAssociatedWordSuccess or getSearchAssociatedWordError.
                    mPresenter.loadAssociatedWords(s.toString());
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Recommend data requested here arrives in getRecommendSuccess, which stores it and shows
        // the recommend fragment.
        mPresenter.loadRecommend(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled in order. A focused root scroll view is treated like a type 1 scale
        // event. Focus in the associate list posts type 3 without focus and moves focus to the
        // clear button. Focus on a keyboard key deletes one character, but only when the input has
        // text, since handleBackspace is reached only after the other checks pass. Otherwise a
        // type 1 event is posted while the loading or error view is current; anything else falls
        // to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (rootScrollView.isFocused()) {
                onFocusSearchScrollToEvent(new SearchScaleEvent(1));
                return true;
            } else if (associateGrid.hasFocus()) {
                EventBus.getDefault().post(new SearchScaleEvent(3, false));
                clearButton.requestFocus();
                return true;
            } else if (keyboardGrid.hasFocus() && keyboardAdapter != null && keyboardAdapter.hasFocus() && handleBackspace()) {
                // 键盘有焦点且输入框有内容时，返回键执行退格
                return true;
            }
            if (PageStateManager.getInstance().getCurrentViewId() == com.ralbetec.jalnoren.base.R.id.clLoadingCallback
                    || PageStateManager.getInstance().getCurrentViewId() == com.ralbetec.jalnoren.base.R.id.common_tv_error_refresh) {
                EventBus.getDefault().post(new SearchScaleEvent(1));
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void showContentView() {
        // Focus returns to the keyboard's default key each time content replaces the loading view.
        super.showContentView();
        // 键盘获取焦点并选中默认按键
        focusKeyboard();
    }

    private boolean handleBackspace() {
        // Returns false when the input is empty, so dispatchKeyEvent goes on to the other back
        // handling.
        if (searchInput != null && !TextUtils.isEmpty(searchInput.getText())) {
            // 点击本地删除退格
            SearchRecommendHelper.removeLastChar(searchInput);
            // 上报删除事件
            SearchRecommendHelper.reportEvent("输入框区域-输入框删除退格");
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // The stored recommend list and sourceTag live in SearchRecommendHelper beyond this
        // screen, so both are cleared when it closes.
        super.finish();
        //退出时清空
        SearchRecommendHelper.saveRecommendList(null);
        // 上报返回按钮
        SearchRecommendHelper.reportEvent("搜索页-返回");
        SearchRecommendHelper.sourceTag = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setHost, focus listener and EventBus registrations made during setup.
        PageStateManager.getInstance().setHost(null);
        if (keyboardGrid != null && keyboardGrid.getViewTreeObserver() != null) {
            keyboardGrid.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        }
        focusListener = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getRecommendSuccess(List<DataBean<MainFieldDataBean>> values) {
        //拿到推荐数据,则保存,并加载推荐fragment
        SearchRecommendHelper.saveRecommendList(values);
        loadRecommendFragment(0);
    }

    @Override
    public void getSearchAssociatedWordSuccess(SearchAssociatedWordServerBean wordBeans) {
        // associatedWords is replaced by the server list, and the first word is searched without
        // reporting before the list is refreshed. If the server list is empty,
        // searchAssociatedWordAt returns early and refreshAssociateList loads the no-result
        // recommend fragment.
        associatedWords.clear();
        associatedWords = wordBeans.getWordList();

        // 自动搜索第一个联想词并刷新联想列表
        searchAssociatedWordAt(0, false);
        refreshAssociateList();
    }

    @Override
    public void getSearchAssociatedWordError(String keyWord) {
        // 联想错误，使用默认的关键字匹配
        this.currentWord = keyWord;

        // On failure the typed word becomes the only associate entry, so the panel shows it.
        // currentWord is set first, so the no-result report below carries the typed word, and
        // focusing that entry later starts no search because the word equals currentWord.
        associatedWords.clear();
        associatedWords = new ArrayList<>();
        SearchAssociatedWordBean associatedWordBean = new SearchAssociatedWordBean();
        associatedWordBean.setWord(keyWord);
        associatedWordBean.setWordLabel(keyWord);
        associatedWords.add(associatedWordBean);

        refreshAssociateList();

        // 联想失败时 展示未搜索到结果区域
        loadRecommendFragment(1);
    }

    public void loadRecommendFragment(int headStatus) {
        // Head status 1 is also reported as a no-result event carrying currentWord.
        if (headStatus == 1) {
            //上报未搜索到结果
            SearchRecommendHelper.reportEventWithExtra("搜索结果区域-搜索无结果", currentWord);
        }

        // 修改联想词右侧焦点ID 为推荐区
        associateAdapter.setNextFocusRightId(R.id.rvSearchRecommend);
        if (associateGrid.getFocusedChild() != null) {
            associateGrid.getFocusedChild().setNextFocusRightId(R.id.rvSearchRecommend);
        }

        // A new recommend fragment is created on every call, and because it becomes
        // currentFragment, the next loadResultFragment creates a fresh result fragment.
        currentFragment = new SearchRecommendFragment();
        Bundle args = new Bundle(4);
        args.putInt("headStatus", headStatus);
        currentFragment.setArguments(args);
        replaceFragment("TAG_FRAG_RECOMMEND");
    }

    public void loadResultFragmentByHistory(String keyword) {
        {
            // The backspace button cannot take focus while the panel is hidden and the result
            // fragment is swapped in, and becomes focusable again afterwards. The true flag marks
            // the search as coming from history.
            backspaceButton.setFocusable(false);
            backspaceButton.setFocusableInTouchMode(false);
            hideAssociatePanel();
            loadResultFragment(keyword, true, true);
            backspaceButton.setFocusable(true);
            backspaceButton.setFocusableInTouchMode(true);

        }
    }

    /**
     * 处理搜索页各区域的滚动及焦点切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusSearchScrollToEvent(SearchScaleEvent event) {
        Logger.logVerbose("SearchActivity->SearchScalePartEvent>>> : " + event.type);
        // Events arriving after the activity is gone are ignored.
        if (!ActivityUtils.isActivityAlive(this)) return;

        switch (event.type) {
            // Type 1 with clearSearch first shows the recommend fragment, then falls through to
            // the handling shared with types 4 and 6.
            case 1:
                if (event.clearSearch) {
                    currentWord = "";
                    // 清空当前搜索词并展示推荐
                    loadRecommendFragment(0);
                }
                // 继续执行焦点切换
            case 4:
            case 6:
                // With the panel visible, the view scrolls by keyboardWidth and focus moves into
                // the associate list. Without it, the view scrolls back to 0 and the keyboard
                // takes focus, unless ClickGuard reports a fast click.
                if (associatePanel.getVisibility() == View.VISIBLE) {
                    keyboardGrid.clearFocus();
                    Logger.logVerbose("SearchActivity->联想词请求第一个>>> ");
                    rootScrollView.smoothScrollTo(keyboardWidth, 0);
                    associateGrid.requestFocus();
                } else if (!ClickGuard.isFastClick()) {
                    rootScrollView.smoothScrollTo(0, 0);
                    keyboardGrid.requestFocus();
                }
                break;
            case 2:
            case 5:
                // Scrolls past the keyboard and, if shown, the associate panel; e.g. widths 600
                // and 300 give 900, or 600 when the panel is hidden.
                if (associatePanel.getVisibility() == View.VISIBLE) {
                    rootScrollView.smoothScrollTo(keyboardWidth + associateWidth, 0);
                } else {
                    rootScrollView.smoothScrollTo(keyboardWidth, 0);
                }
                break;
            default:
                // Every other type, including 3, returns to the start and drops associate focus.
                rootScrollView.smoothScrollTo(0, 0);
                associateGrid.clearFocus();
                if (event.needFocus) {
                    // 需要时键盘重新获取焦点
                    keyboardGrid.requestFocus();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchKeyboardNotifyEvent(SearchKeyboardNotifyEvent event) {
        if (keyboardAdapter != null) {
            // Passes the focus id carried by the event on to the keyboard adapter.
            keyboardAdapter.setLastFocusId(event.lastFocusId);
        }
    }

    @Override
    public int getCurrentScrollX() {
        // -1 means the root view has not been found yet.
        return null == rootScrollView ? -1 : rootScrollView.getScrollX();
    }
}
