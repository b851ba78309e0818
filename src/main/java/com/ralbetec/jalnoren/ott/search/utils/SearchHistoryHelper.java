/*
 * Keeps search history as one comma-joined string in a named PersistCache, newest word first and
 * at most ten words, and builds the history row of the search page from HistoryWord items.
 * saveHistoryWord reads, removes the duplicate, prepends and truncates, while clearHistory and
 * overwriteHistory write the raw string. layoutHistoryWords inflates a TextView per word until the
 * row width is used up, wires the first item's left key and the clear button's focus, and returns
 * the joined words. prefs is static but assigned in the constructor, so getInstance must run
 * before any access.
 */
package com.ralbetec.jalnoren.ott.search.utils;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ott.search.R;
import com.ralbetec.jalnoren.ott.search.SearchActivity;
import com.ralbetec.jalnoren.ott.search.widget.SearchHistoryLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.device.ScreenUtils;
import app.device.ToastHelper;
import app.utils.DimenUtils;
import event.SearchScaleEvent;
import org.greenrobot.eventbus.EventBus;
import history.HistoryWord;
import app.log2.Logger;
import app.log2.PersistCache;

public class SearchHistoryHelper {

    private static PersistCache prefs;
    private static SearchHistoryHelper instance;

    private final static String HISTORY_WORD_KEY = "search_history_word";

    private SearchHistoryHelper() {
        // The static prefs field is ready only after the first getInstance call creates the
        // instance.
        prefs = PersistCache.getNamed("search_history_word");
    }

    public static SearchHistoryHelper getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryHelper.class) {
                if (instance == null) {
                    instance = new SearchHistoryHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null rather than an empty array when nothing is stored; otherwise the stored string
     * is split on commas.
     */
    public String[] getHistoryWords() {
        String historyWords = prefs.getString(HISTORY_WORD_KEY, "");
        Logger.logVerbose("SearchHistoryHelper->读取>>> : " + historyWords);
        if (!historyWords.isEmpty()) {
            return historyWords.split(",");
        }
        return null;
    }

    /**
     * 根据历史记录布局搜索页面
     *
     * @param btnClear                  “一键删除” 按钮
     * @param onFocusChangeListener     设置给每个历史记录的焦点变化监听
     * @return totalHistoryWords 历史查询记录
     */
    public String layoutHistoryWords(final FragmentActivity activity, List<HistoryWord> totalHistoryWordList, SearchHistoryLinearLayout searchHistoryLinearLayout, View btnClear, View.OnFocusChangeListener onFocusChangeListener) {
        if (searchHistoryLinearLayout == null) {
            return "";
        }

        //历史记录区域长度
        int displayWidth = ScreenUtils.getShortSide(activity) < ScreenUtils.getLongSide(activity) ? ScreenUtils.getLongSide(activity) : ScreenUtils.getShortSide(activity);
        displayWidth -= DimenUtils.dp2px(160f);
        Logger.logVerbose("SearchHistoryHelper->initWord>>> displayWidth: " + displayWidth);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        //已添加记录的累计宽度
        float countLength = 0;
        //历史查询记录
        String totalHistoryWords = totalHistoryWordList.get(0).getName();

        //历史查询单元控件用layoutParams
        int marginRight = DimenUtils.getDimenPx(R.dimen.search_item_history_margin_right);
        int paddingHorizontal = DimenUtils.getDimenPx(R.dimen.search_item_history_padding_horizontal);

        TextView historyView = null;
        int size = totalHistoryWordList.size();
        for (int i = 0; i < size; ++i) {
            //跳过空的历史记录
            final String historyWord = totalHistoryWordList.get(i).getName();
            if (TextUtils.isEmpty(historyWord)) {
                continue;
            }

            // Index 0 is skipped here because its name already starts the joined string.
            if (i > 0) {
                totalHistoryWords += "," + historyWord;
            }

            //创建新的历史记录view
            final TextView newTextView = createHistoryView(activity, totalHistoryWordList.get(i));
            if (newTextView == null) {
                continue;
            }

            //设置焦点变化监听
            newTextView.setOnFocusChangeListener(onFocusChangeListener);
            //第1个记录需要监听向左键
            if (i == 0) {
                newTextView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // A left key-down on the first item posts code 6 and consumes the event,
                        // so default focus search does not run; key-up and other keys pass
                        // through.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                            EventBus.getDefault().post(new SearchScaleEvent(6));
                            return true;
                        }
                        return false;
                    }
                });
            }

            //累加宽度，超出可用宽度则停止添加
            countLength += newTextView.getPaint().measureText(historyWord) + marginRight + paddingHorizontal * 2;
            if (countLength > displayWidth) {
                break;
            }

            searchHistoryLinearLayout.addView(newTextView);

            historyView = newTextView;
        }

        // historyView is the last item added; moving right from it reaches the clear button, and
        // moving left from the clear button returns to it.
        if (historyView != null) {
            historyView.setNextFocusRightId(R.id.tvSearchHistoryClear);
            //“一键删除”按钮向左键聚焦到最后一个历史记录
            btnClear.setNextFocusLeftId(historyView.getId());
        }
        return totalHistoryWords;
    }

    /**
     * 创建新的历史记录view
     */
    private TextView createHistoryView(final FragmentActivity activity, final HistoryWord item) {
        int widthPadding = DimenUtils.getDimenPx(R.dimen.search_item_history_padding_horizontal);
        // Both paddings read the horizontal padding dimension, so the vertical padding equals the
        // horizontal one.
        int heightPadding = DimenUtils.getDimenPx(R.dimen.search_item_history_padding_horizontal);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DimenUtils.getDimenPx(R.dimen.search_item_history_margin_right);


        TextView newHistoryView = null;
        try {
            // Inflates only for a live activity; a dead activity or a failed inflate yields null,
            // which the caller skips.
            if (ActivityUtils.isActivityAlive(activity)) {
                newHistoryView = (TextView) LayoutInflater.from(activity).inflate(R.layout.search_item_history_word, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newHistoryView == null || item == null) {
            return null;
        }
        newHistoryView.setText(item.getName());
        newHistoryView.setEllipsize(TextUtils.TruncateAt.END);
        newHistoryView.setLayoutParams(layoutParams);
        newHistoryView.setPadding(widthPadding, heightPadding, widthPadding, heightPadding);

        newHistoryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //没网络的toast
                if (!NetworkUtils.isConnected(activity)) {
                    ToastHelper.showShortToast(activity, activity.getString(com.ralbetec.jalnoren.base.R.string.common_no_net));
                    return;
                }

                SearchRecommendHelper.reportEventWithExtra("默认推荐区域-点击历史搜索", item.getName());

                //设置来自历史搜索位
                FocusHelper.fromHistory = true;

                //按历史关键字加载搜索结果
                ((SearchActivity) activity).loadResultFragmentByHistory(item.getName());
            }
        });
        return newHistoryView;
    }

    /**
     * 写入搜索历史记录
     */
    public void saveHistoryWord(String word) {
        //初始化列表
        //读取本地历史记录
        String[] historyWords = getHistoryWords();

        List<String> historyWordList = new ArrayList<>();
        if (historyWords != null && historyWords.length > 0) {
            historyWordList = new ArrayList<>(Arrays.asList(historyWords));
            //如果有重复，去掉旧的，再添加在第一位
            if (historyWordList.contains(word)) {
                // remove(Object) drops only the first equal entry before the word is moved to the
                // front.
                historyWordList.remove(word);
            }
        }


        //本次搜索记录添加在最前
        historyWordList.add(0, word);

        String result = historyWordList.get(0);
        int size = historyWordList.size();
        //只存储最近的10条历史记录
        for (int i = 1; i < size; i++) {
            if (TextUtils.isEmpty(historyWordList.get(i))) {
                continue;
            }
            if (i > 9) {
                break;
            }
            result = result + "," + historyWordList.get(i);
        }
        Logger.logVerbose("SearchHistoryHelper->写入>>> : " + result);
        prefs.putString(HISTORY_WORD_KEY, result);
    }

    /**
     * 删除搜索历史记录
     */
    public void clearHistory() {
        // An empty string is what getHistoryWords reads back as null.
        prefs.putString(HISTORY_WORD_KEY, "");
    }

    /**
     * 覆盖写入搜索历史记录
     */
    public void overwriteHistory(String historyWords) {
        // The string is stored as given, with no duplicate removal or ten-word limit.
        prefs.putString(HISTORY_WORD_KEY, historyWords);
    }
}
