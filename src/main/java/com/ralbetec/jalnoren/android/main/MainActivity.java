/*
 * Shows the home screen of a TV-style app. It asks the presenter for the column list, turns each
 * non-null column into a VideoColumnFragment page behind a tab strip, and steers remote-control
 * focus between the tabs, the top entrance bar and the current page. Data goes from loadData
 * through the presenter into showData, which rebuilds the columns, fragments, titles and id map
 * together before setupTabs wires the adapter, the custom tab views and the selection listeners.
 * EventBus subscriptions are registered in initWidget and dropped in finish or onDestroy; through
 * them, update, config, focus and toolbar events change the badge, tab focus and header alpha. The
 * back key walks a fixed order: scroll the page to its top, then move focus up to the tabs or the
 * first tab, and finally show the quit dialog.
 */
package com.ralbetec.jalnoren.android.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.jalnoren.android.sharjah.logic.IEasyExitCallBack;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.utils.TorleViaUtils;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.DensityUtils;
import com.ralbetec.android.util.ResidueMemoryUtils;
import com.ralbetec.jalnoren.android.init.AnchorProjectUtil;
import com.ralbetec.jalnoren.android.main.manger.MainTopEntranceManager;
import com.ralbetec.jalnoren.android.main.mvp.column.ColumnContract;
import com.ralbetec.jalnoren.android.main.mvp.column.ColumnPresenter;
import com.ralbetec.jalnoren.base.column.ColumnBean;
import com.ralbetec.jalnoren.base.column.ColumnStyleBean;
import com.ralbetec.jalnoren.base.privacy.PrivacyUrlHelper;
import com.ralbetec.jalnoren.base.quitscreen.QuitScreenDialogFragment;
import com.ralbetec.jalnoren.base.quitscreen.QuitScreenHelper;
import com.ralbetec.jalnoren.base.widget.CustomIndicatorTabLayout;
import com.ralbetec.jalnoren.android.main.view.TvViewPager;
import com.ralbetec.jalnoren.core.ui.BaseActivity;
import com.ralbetec.jalnoren.nurseryrhymes.R;
import com.ralbetec.jalnoren.ott.search.SearchActivity;
import com.ralbetec.jalnoren.recommend.column.VideoColumnFragment;
import com.ralbetec.jalnoren.recommend.helper.FocusLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analysis.PageEventReporter;
import app.analysis.PrivacyDialogReporter;
import app.analysis.StorageInfoReporter;

import click.ClickGuard;

import config.AppConfigEvent;

import app.util.KeyValuePair;
import app.util.SwitchState;
import event.TabFocusEvent;
import event.TopEntranceDownEvent;
import app.util.UpdateCompletedEvent;

import ui.focus.FocusProvider;

import app.utils.ImageLoadHelper;

import app.log2.Logger;

import app.column.track.PageFieldTurnHandler;

import app.home.column.TabTextStyler;

import toolbar.ToolbarAlphaEvent;

import app.update2.AppUpdateManager;

/**
 * Registered with ARouter under a route path so other modules can open it by route. As the
 * presenter's view it receives columns in showData, and as a focus provider it gives the loading
 * view its up-focus target.
 */
@Route(path = "/main/main")
public class MainActivity extends BaseActivity<ColumnContract.Presenter, ColumnContract.View>
        implements ColumnContract.View, FocusProvider {
    public static boolean isNewUser;
    /**
     * Header background behind the tabs. setupTabs picks a small or full drawable from the page
     * count, and ToolbarAlphaEvent fades it.
     */
    private ImageView topBgImage;

    private CustomIndicatorTabLayout tabLayout;
    /**
     * Scale set on an unselected tab's title while the selected one is reset to 1.0, so the
     * selected title reads slightly larger.
     */
    float defaultTabScale = 0.98f;
    private TvViewPager viewPager;
    /**
     * After showData, columns, fragments and tabTitles share indices: entry i of each belongs to
     * tab i. columnIndexById maps a column id to that index.
     */
    private List<ColumnBean> columns = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private Map<String, Integer> columnIndexById = new HashMap<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Created in initTopEntrance. It is still null if an event arrives before that runs, which is
     * why most handlers check it.
     */
    private MainTopEntranceManager topEntranceManager;

    /**
     * 暂停当前可见的分栏视图
     */
    private void pauseVisibleVideoColumn() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // getUserVisibleHint marks the page the pager shows. The loop stops at the first
                // match, so one page at most is told it went hidden.
                if (fragment instanceof VideoColumnFragment && fragment.getUserVisibleHint()) {
                    ((VideoColumnFragment) fragment).onInvisible();
                    break;
                }
            }
        }
    }

    /**
     * 恢复当前可见的分栏视图
     */
    private void resumeVisibleVideoColumn() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Counterpart of the pause loop, run from onResume, so the page that was paused
                // gets onVisible again.
                if (fragment instanceof VideoColumnFragment && fragment.getUserVisibleHint()) {
                    ((VideoColumnFragment) fragment).onVisible();
                    break;
                }
            }
        }
    }

    /**
     * 集合中取出需要的值
     *
     * @param position 集合的索引
     * @param append   前缀
     */
    private String getTabTitle(int position, String append) {
        //如果数据异常，返回空
        if (tabTitles == null || tabTitles.size() <= position) {
            // Guards an out-of-range position: position 3 with two saved titles gives an empty
            // string instead of an IndexOutOfBoundsException.
            return "";
        }
        // Position 0 always reports the fixed recommend label, whatever the column's own name.
        // With prefix "" and titles [a, b], position 1 yields "b".
        if (position == 0) {
            //如果是第一个tab，直接返回推荐
            return "推荐";
        }
        return append + tabTitles.get(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public int getLoadingViewNextFocusUpId() {
        // With a single column the strip is GONE, so focus moving up from the loading view goes to
        // a parent view instead of the hidden tabs.
        if (tabLayout != null && tabLayout.getVisibility() == View.VISIBLE) {
            return R.id.top_tabLayout;
        }
        return R.id.rl_main_tv_parent_check;
    }

    @Override
    protected ColumnContract.Presenter initPresenter() {
        return new ColumnPresenter();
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
    public void loadData() {
        // Starts the column request; its result comes back through showData.
        mPresenter.loadColumnList(true, 1);
    }

    @Override
    public void finish() {
        // Stops event delivery and update tracking as soon as finishing begins, before onDestroy.
        super.finish();
        EventBus.getDefault().unregister(this);
        AppUpdateManager.getInstance().release(this);
        if (null != viewPager && viewPager.getViewTreeObserver() != null) {
            // The viewPager null check covers the restart path in initWidget, which calls finish
            // before viewPager is looked up.
            viewPager.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        }
        focusChangeListener = null;
    }

    @Override
    protected void onDestroy() {
        // finish may already have unregistered, and the restart path never registered, so the
        // check avoids unregistering a subscriber that is not there.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Logs each focus change reported by the pager's tree observer, for tracing remote-control
     * focus moves across tabs and pages.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            FocusLogger.logHomeFocusChange(oldFocus, newFocus);
        }
    };

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        AnchorProjectUtil.getInstance().shutdown();//关闭AnchorBusiness开关
        // A non-null saved state means the system recreated the activity. Rather than restore old
        // fragments, it finishes and starts a fresh instance with the extras that
        // onSaveInstanceState stored under "bundle", so the pages are built again from new data.
        if (savedInstanceState != null) {
            //从保存的状态恢复时，重新启动首页
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            Bundle bundle = savedInstanceState.getBundle("bundle");
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            // Zero animations hide the restart from the user.
            overridePendingTransition(0, 0);
            // Returning here skips registration and view lookup, leaving topEntranceManager,
            // tabLayout and viewPager null for this instance.
            return;
        }
        // Registration delivers a sticky AppConfigEvent at once if one was posted earlier. That
        // happens before initTopEntrance runs below, so the handler finds no manager yet.
        EventBus.getDefault().register(this);
        AppUpdateManager.getInstance().markUpdatePending(this);
        tabLayout = findViewById(R.id.top_tabLayout);
        viewPager = findViewById(R.id.main_viewpager);
        topBgImage = findViewById(R.id.iv_imm_top_bg);
        // Added after viewPager is found; finish removes the same listener.
        viewPager.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
        initTopEntrance();
        downloadPrivacyHtml();
        if (null == savedInstanceState) {
            PrivacyDialogReporter.DelayedEventReporter.reportDelayedEvents();
        }

        //可用存储空间不足100M时，收集存储信息
        if (ResidueMemoryUtils.getSDAvailSize() < 100 * 1024 * 1024) {
            // The threshold above is 100 * 1024 * 1024 = 104,857,600, the 100M in the comment. Any
            // exception from the collector is caught and sent as a custom analytics event with its
            // message, so startup goes on.
            try {
                StorageInfoReporter.collectStorageInfo();
            } catch (Exception e) {
                Map<String, String> map = new HashMap<>();
                map.put("crash", e.getMessage());
                map.put("DebugTag", "内存获取测试");
                SharjahAssistHelper.customReport("开发数据排查", map);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppDown(UpdateCompletedEvent event) {
        // Refreshes the entrance badge after an update completes; the null check covers events
        // that arrive before the manager exists.
        if (topEntranceManager != null) {
            topEntranceManager.updateRedPoint();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppConfigEvent event) {
        // As a sticky subscriber this can fire inside register in initWidget, before
        // initTopEntrance. The update check runs regardless, and only the badge refresh needs the
        // manager.
        AppUpdateManager.getInstance().checkUpdate(this);
        if (topEntranceManager != null) {
            topEntranceManager.updateRedPoint();
        }
        Logger.logTrace("AppConfigEvent", "首页收到全屏配置结果");
    }

    private void setupTabs() {
        // One page means no tabs: the strip is hidden and the smaller background used. With more
        // pages, the strip shows with the full background.
        if (fragments.size() == 1) {
            tabLayout.setVisibility(View.GONE);
            PageEventReporter.reportSimple("好看页", "进入推荐页");
            topBgImage.setImageDrawable(getResources().getDrawable(R.drawable.common_imm_bg_small));
        } else {
            PageEventReporter.reportSimple("好看页", "默认进入推荐TAB");
            tabLayout.setVisibility(View.VISIBLE);
            topBgImage.setImageDrawable(getResources().getDrawable(R.drawable.common_imm_bg));
        }
        // Keeps two pages on each side of the current one alive, so moving one or two tabs away
        // does not rebuild those fragments.
        viewPager.setOffscreenPageLimit(2);
        TopRecommendAdapter adapter = new TopRecommendAdapter(this, getSupportFragmentManager(), fragments, columns);
        viewPager.setAdapter(adapter);
        // setupWithViewPager makes one tab per adapter page, so the loop below walks the same
        // count as fragments.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabRippleColor(null);
        // Each custom tab view is measured before it is attached, and the widths are handed to the
        // custom layout so each tab is sized to its own content.
        List<Integer> mTitleWidth = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tabView = adapter.getTabView(i);
            mTitleWidth.add(DensityUtils.getMeasuredWidth(tabView));
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            if (tabItem != null) {
                tabItem.setCustomView(tabView);
                //兼容各个地方对焦点监听器的调用，记住之前的监听器，然后自己实现一个
                final View.OnFocusChangeListener originalListener = tabItem.view.getOnFocusChangeListener();
                // The wrapper calls the saved listener first so the library's own focus handling
                // still works, then changes the background and index mark.
                tabItem.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (originalListener != null) {
                            originalListener.onFocusChange(view, hasFocus);
                        }
                        if (hasFocus) {
                            //执行焦点获取时的处理
                            tabView.findViewById(R.id.rl_tab_view).setBackground(getResources().getDrawable(R.drawable.common_tab_bg_active));
                            // The index mark hides while the tab holds focus, since the active
                            // background already shows it.
                            tabView.findViewById(R.id.recommend_iv_index).setVisibility(View.INVISIBLE);

                            EventBus.getDefault().post(new TabFocusEvent());
                        } else {
                            //执行焦点失去时的处理
                            tabView.findViewById(R.id.rl_tab_view).setBackground(getResources().getDrawable(com.ralbetec.android.ad.ui.library.R.color.transparent));
                            //延迟后，仍是当前选中的tab时显示指示标记
                            if (viewPager != null) {
                                // After 100 ms the tab's position is compared with the pager's
                                // current item. A tab that lost focus because selection moved
                                // elsewhere fails the check and stays unmarked; the still-current
                                // tab gets its mark back.
                                viewPager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (tabItem.getPosition() == viewPager.getCurrentItem()) {
                                            tabView.findViewById(R.id.recommend_iv_index).setVisibility(View.VISIBLE);
                                        }
                                    }
                                }, 100);
                            }
                        }
                    }
                });
            }
        }
        // Runs only after the loop, once every width has been collected.
        tabLayout.setTabWidths(mTitleWidth);
        tabLayout.requestLayout();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reports the switch through getTabTitle, so tab 0 always uses the fixed recommend
                // label.
                PageEventReporter.reportTabSwitch("好看页", getTabTitle(tab.getPosition(), ""), false);
                // Keeps the pager in step when a tab is selected by focus or selectFirstTab rather
                // than by paging.
                viewPager.setCurrentItem(tab.getPosition());
                View customView = tab.getCustomView();
                if (customView != null) {
                    // Tab position indexes columns directly. showType 2 columns draw their title
                    // as an image, with the text as a fallback.
                    ColumnBean currentColumn = columns.get(tab.getPosition());
                    ImageView ivTabTitle = customView.findViewById(R.id.recommend_iv_tab_title);
                    TextView tvTabTitle = customView.findViewById(R.id.recommend_tv_tab_title);

                    //修复快速滑动TAB，会导致选中缩放比未复位
                    tvTabTitle.setScaleX(1.0f);
                    tvTabTitle.setScaleY(1.0f);
                    TabTextStyler.setSelectedStyle(tvTabTitle, false);

                    // The alive check keeps images from loading into a destroyed activity's views.
                    if (currentColumn.getShowType() == 2
                            && ActivityUtils.isActivityAlive((Context) mActivity)) {
                        // Until the active icon has loaded once, the text stays visible and the
                        // image invisible, so the tab is never blank. The flag is set by the load
                        // callback or earlier by preloadTabImages.
                        if (!currentColumn.isActiveLoaded()) {
                            //图片没有加载完成之前，使用以前的样式继续显示
                            tvTabTitle.setVisibility(View.VISIBLE);
                            ivTabTitle.setVisibility(View.INVISIBLE);
                            Logger.logInfo("setTabImage", "图片没有加载成功，先用文字");
                        }
                        //进行异步加载，加载成功开始显示图片，隐藏文字
                        ImageLoadHelper.loadBitmapIntoView(mActivity, tvTabTitle, ivTabTitle, currentColumn.getActivelIco(),
                                () -> markActiveLoaded(currentColumn));
                    }
                }
            }

            private static void markActiveLoaded(ColumnBean currentColumn) {
                currentColumn.setActiveLoaded(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    ColumnBean currentColumn = columns.get(tab.getPosition());
                    ImageView ivTabTitle = customView.findViewById(R.id.recommend_iv_tab_title);
                    TextView tvTabTitle = customView.findViewById(R.id.recommend_tv_tab_title);

                    // Unselected titles shrink to defaultTabScale (0.98), undoing a 1.0 left by a
                    // quick run of selection changes.
                    if (tvTabTitle != null && Float.NaN != defaultTabScale) {
                        //修复快速滑动TAB，会导致选中缩放比未复位
                        tvTabTitle.setScaleX(defaultTabScale);
                        tvTabTitle.setScaleY(defaultTabScale);
                    }
                    TabTextStyler.setUnselectedStyle(tvTabTitle);

                    // Same image flow as selection, but with the normal icon and its own loaded
                    // flag.
                    if (currentColumn.getShowType() == 2
                            && ActivityUtils.isActivityAlive((Context) mActivity)) {
                        if (!currentColumn.isNormalLoaded()) {
                            //图片没有加载完成之前，使用以前的样式继续显示
                            tvTabTitle.setVisibility(View.VISIBLE);
                            ivTabTitle.setVisibility(View.INVISIBLE);
                            Logger.logInfo("setTabImage", "图片没有加载成功，先用文字");
                        }
                        //进行异步加载，加载成功开始显示图片，隐藏文字
                        ImageLoadHelper.loadBitmapIntoView(mActivity, tvTabTitle, ivTabTitle, currentColumn.getNormalIco(),
                                () -> markNormalLoaded(currentColumn));
                    }
                }
            }

            private static void markNormalLoaded(ColumnBean currentColumn) {
                currentColumn.setNormalLoaded(true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Posted so it runs after layout. By then the pager has a real measured width (0 before
        // measuring) and the strip can take first focus.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                //记录ViewPager的宽度，供SearchActivity使用
                SearchActivity.RESULT_COMPONENT_WIDTH = viewPager.getMeasuredWidth();
                tabLayout.requestFocus();
            }
        });
    }

    private void preloadTabImages() {
        Logger.logInfo("setTabImage", "图片预加载成功");
        // Fetches both icons of each image-style column through the application context, so the
        // loads are not tied to this activity. A success only sets the loaded flag the tab
        // listeners check. A failure leaves it false, so those tabs keep the text fallback.
        for (ColumnBean bean : columns) {
            if (bean.getShowType() == 2) {
                Glide.with(ModuleManager.getAppContext())
                        .asBitmap()
                        .load(bean.getActivelIco())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                bean.setActiveLoaded(true);
                                Logger.logInfo("setTabImage", bean.getColumnName() + "活动图片预加载成功");
                            }
                        });

                Glide.with(ModuleManager.getAppContext())
                        .asBitmap()
                        .load(bean.getNormalIco())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                bean.setNormalLoaded(true);
                                Logger.logInfo("setTabImage", bean.getColumnName() + "默认图片预加载成功");
                            }
                        });
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按了返回按键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // Becomes true only when the current page scrolled itself back to the top. The method
            // then reports that and returns false without calling super.
            boolean hasProcess = false;
            //当前分栏能回到顶部时，由分栏处理
            if (CollectionUtils.isNotEmpty(fragments)
                    && viewPager != null
                    && viewPager.getCurrentItem() < fragments.size()
                    && fragments.get(viewPager.getCurrentItem()) instanceof VideoColumnFragment) {
                // The bounds and type checks cover a current index outside fragments, such as
                // before showData has filled the list.
                hasProcess = ((VideoColumnFragment) fragments.get(viewPager.getCurrentItem())).checkAndScrollToTop();
            }
            if (!hasProcess) {
                // && binds before ||, so this reads: (fragments non-null and exactly one page) or
                // (strip focused and tab 0 current). Either case opens the quit dialog.
                if (fragments != null && fragments.size() == 1 || (tabLayout.hasFocus() && viewPager.getCurrentItem() == 0)) {
                    //重复按键的时候，推荐页就直接退出
                    showQuitScreenDialog();
                } else {
                    // Otherwise focus climbs one level per press. From a page it goes to the
                    // strip; from the strip or the top entrance it goes to the first tab. A third
                    // press, with the strip focused on tab 0, reaches the quit dialog.
                    boolean hasChildFocus = topEntranceManager.hasChildFocus();
                    if (!tabLayout.hasFocus() && !hasChildFocus) {
                        //如果都没获取焦点，获取TabLayout焦点
                        tabLayout.requestFocus();
                    } else {
                        if (hasChildFocus) {
                            tabLayout.requestFocus();
                        }
                        tabLayout.selectFirstTab();
                    }
                }
                // Consumed in every branch where the page did not scroll.
                return true;
            }
            PageEventReporter.reportSimple("好看页", "遥控器返回键返回顶部");
            return false;
        }
        //按了下键
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            //在顶部按钮获得焦点时
            if (topEntranceManager.hasChildFocus()) {
                // With one page the strip is hidden, so a down press from the top entrance goes to
                // the page as a TopEntranceDownEvent and is consumed. With more pages, normal
                // focus search moves down to the tabs.
                if (fragments != null && fragments.size() == 1) {
                    //只有一个分栏时，发送事件并消耗掉按键
                    EventBus.getDefault().post(new TopEntranceDownEvent());
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVisibleVideoColumn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The update dialog attempt is tied to the manager, so the self-restarting instance, whose
        // manager is null, shows nothing.
        if (topEntranceManager != null) {
            topEntranceManager.updateRedPoint();
            //此处执行检查操作
            AppUpdateManager.getInstance().tryToShowUpdateDialog();
        }
        resumeVisibleVideoColumn();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the launch extras under the key initWidget reads back when it restarts the
        // activity.
        if (getIntent() != null) {
            outState.putParcelable("bundle", getIntent().getExtras());
        }
    }

    @Override
    public void showData(List<ColumnBean> data) {
        //升级气泡提示
        if (topEntranceManager != null) {
            topEntranceManager.showTipIfNewVersion();
            topEntranceManager.updateRedPoint();
        }
        AppUpdateManager.getInstance().requestStoragePermission(this);
        //去除空数据，并从style中给bean赋值
        if (data != null) {
            // The explicit iterator lets null entries be removed while looping. Style fields
            // overwrite the bean's own values; a bean with no style keeps what it had.
            for (Iterator<ColumnBean> iterator = data.iterator(); iterator.hasNext(); ) {
                ColumnBean bean = iterator.next();
                if (bean == null) {
                    iterator.remove();
                    continue;
                }
                ColumnStyleBean styleBean = bean.getStyle();
                if (styleBean != null) {
                    bean.setColumnName(styleBean.getTitle());
                    bean.setActivelIco(styleBean.getActivelIco());
                    bean.setDataValue(styleBean.getDataValue());
                    bean.setNormalIco(styleBean.getNormalIco());
                    bean.setShowType(styleBean.getShowType());
                    bean.setLayoutColumn(styleBean.getLayoutColumn());
                }
            }
        }

        // The cleaned list is kept by reference for the adapter and tab listeners. The three
        // derived collections are cleared first, so each call rebuilds them from scratch.
        this.columns = data;
        columnIndexById.clear();
        fragments.clear();
        tabTitles.clear();
        if (CollectionUtils.isNotEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                //找到每个分栏对应的索引和栏目ID
                ColumnBean bean = data.get(i);
                if (bean != null) {
                    // Only a list of exactly one column marks its bean as the only one, and the
                    // page receives that flag inside its argument.
                    if (data.size() == 1) {
                        //如果只有一个栏目，标记为true
                        bean.setOnly(true);
                    }
                    // If two columns share an id, the later index wins.
                    columnIndexById.put(bean.getColumnID(), i);
                    //备份一份栏目名，给埋点用
                    tabTitles.add(bean.getColumnName());
                    Fragment fragment = new VideoColumnFragment();
                    Bundle bundle = new Bundle();
                    // Each page gets its own column as a Serializable argument under
                    // "column-bean".
                    bundle.putSerializable("column-bean", bean);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
            }
        }
        // Tabs and image preloads are set up only when at least one page was built.
        if (fragments != null && fragments.size() > 0) {
            setupTabs();
            preloadTabImages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchToTab(KeyValuePair date) {
    }

    /**
     * 显示退出屏幕弹窗
     */
    public void showQuitScreenDialog() {
        //无效点击
        if (ClickGuard.isFastClick()) {
            // A press that ClickGuard reports as too fast is dropped, so the dialog is not opened
            // twice in a row.
            return;
        }
        QuitScreenHelper.show(new QuitScreenDialogFragment.QuitScreenListener() {
            @Override
            public void onRecommendClick(String jumpCode, int index) {
                // 处理跳转逻辑
                ColumnBean columnBean = new ColumnBean();
                columnBean.setColumnName("挽留屏");
                DataBean dataBean = new DataBean();
                dataBean.setDataCode("RouteInfo");
                dataBean.setRouterInfo(jumpCode);
                TorleViaUtils.parseDataCode(dataBean, new PageFieldTurnHandler(dataBean, columnBean));
            }

            @Override
            public void onConfirmExit() {
                // 先分析终止，然后退出应用
                SharjahAssistHelper.analyticsTerminate(new IEasyExitCallBack() {
                    @Override
                    public boolean exitCallBack() {
                        // The app exits from inside the callback given to analytics termination,
                        // not before it.
                        AppUtils.exitApp();
                        return false;
                    }
                });
            }

            @Override
            public void onClose() {
                // 关闭弹窗，无需特殊处理
            }
        }, getSupportFragmentManager());
    }

    //收到焦点切换事件，设定焦点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventToolBar(SwitchState switchState) {
        if (tabLayout != null) {
            // Without focus on the strip, an enabled state selects the first tab while a disabled
            // one only focuses the strip. With focus on it, the first tab is selected either way.
            if (!tabLayout.hasFocus()) {
                //TabLayout没有焦点
                if (switchState.isEnabled()) {
                    tabLayout.selectFirstTab();
                } else {
                    tabLayout.requestFocus();
                }
            } else {
                tabLayout.selectFirstTab();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventToolBar(ToolbarAlphaEvent event) {
        if (topBgImage != null) {
            // Applies the toolbar's alpha to the header image; the check covers events arriving
            // before initWidget finds the view.
            topBgImage.setAlpha(event.getAlpha());
        }
    }

    public void downloadPrivacyHtml() {
        PrivacyUrlHelper.checkPrivacyUpdate();
    }

    private void initTopEntrance() {
        // Built once per launch from initWidget and given this activity.
        topEntranceManager = new MainTopEntranceManager();
        topEntranceManager.init(this);
    }
}
