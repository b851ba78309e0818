/*
 * Shows the parent-center settings screen on a TV-style grid: the app version, operation sound
 * on/off, entries for update check, feedback, customer service and privacy, and a ten-option
 * timed-stop picker. initWidget binds the views and listeners, then setupTimingList builds the
 * options through TimingStopAdapter.addTimingOption from stored settings and marks the saved
 * choice. A click on an option goes through onTimingItemClick, which applies it to the shared
 * TimingStopDalroLia controller, SettingHelper and ParentCenterSpHelper, then redraws the list. A
 * key interceptor on the grid keeps D-pad focus inside its two five-column rows and shakes or
 * bounces the item at an edge.
 */
package com.ralbetec.jalnoren.recommend.parentcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.develop.BBDeveloper;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.base.bean.ParentCenterSettingBean;
import com.ralbetec.jalnoren.base.privacy.PrivacyWebViewActivity;
import com.ralbetec.jalnoren.core.ui.BaseActivity;
import com.ralbetec.jalnoren.recommend.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.pagelayout.ViewAnimations;

import app.device.ToastHelper;

import click.ClickGuard;

import timing.TimingOption;

import dalrolia.TimingStopDalroLia;

import app.utils.KeyEventUtils;

import app.videocache2.ParentCenterSpHelper;

import app.update2.AppUpdateManager;

/**
 * description ：家长中心-播放器设置控制层
 *
 */
public class ParentCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * App版本号
     */
    private TextView appVersionText;

    /**
     * 定时停止信息
     */
    private VerticalGridView timingStopList;

    /**
     * 定时停播Presets
     */
    private final Integer[] presetStopCounts = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    /**
     * 控制器
     */
    private TimingStopDalroLia playerController = TimingStopDalroLia.getInstance();

    /**
     * The on and off icons are kept mutually exclusive: updateVoiceCheck and the ll_open/ll_close
     * clicks always show one and hide the other.
     */
    private ImageView voiceOnIcon;
    private ImageView voiceOffIcon;
    /**
     * Red dot on the update entry; onResume shows it only when a downloaded APK exists and
     * AppUpdateManager's canShow flag is false.
     */
    private ImageView redPointView;
    private RelativeLayout checkUpdateLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout contactLayout;
    private LinearLayout privacyLayout;
    private LinearLayout openButton;
    private LinearLayout closeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_center;
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {

        EventReporter.reportParentCenterClick("家长中心页-进入");

        appVersionText = findViewById(R.id.tv_app_ver);
        //定时停播
        timingStopList = findViewById(R.id.rv_timing_stop);
        redPointView = findViewById(R.id.iv_red_point);
        openButton = findViewById(R.id.ll_open);
        closeButton = findViewById(R.id.ll_close);
        checkUpdateLayout = findViewById(R.id.ll_parent_check_update);
        feedbackLayout = findViewById(R.id.ll_parent_feedback);
        contactLayout = findViewById(R.id.ll_parent_contact);
        privacyLayout = findViewById(R.id.ll_parent_privacy);
        voiceOnIcon = findViewById(R.id.iv_check_open);
        voiceOffIcon = findViewById(R.id.iv_check_close);
        // Must be assigned before updateVoiceCheck on the next lines, which reads isCanVoice from
        // it; onTimingItemClick and onClick also write through it.
        settingHelper = SettingHelper.getDefault();
        //App版本
        appVersionText.setText("v" + AppUtils.getAppVersionName());
        //操作音效
        updateVoiceCheck();
        // Builds the timed-stop options and the adapter, and installs the key interceptor on the
        // grid.
        setupTimingList();
        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        appVersionText.setOnClickListener(this);

        //按键监听
        KeyEventUtils.bindKeyListener(openButton, false, false, true, false);
        KeyEventUtils.bindKeyListener(closeButton, false, false, false, true);
        KeyEventUtils.bindKeyListener(checkUpdateLayout, false, true, true, false);
        KeyEventUtils.bindKeyListener(feedbackLayout, false, true, false, false);
        KeyEventUtils.bindKeyListener(contactLayout, false, true, false, false);
        KeyEventUtils.bindKeyListener(privacyLayout, false, true, false, true);

    }

    /**
     * Created once by setupTimingList; after onTimingItemClick its selectedPosition matches the
     * only item whose selected flag is true.
     */
    private TimingStopAdapter timingAdapter;
    /**
     * Filled by findSelectedTimingIndex in preset order, and addTimingOption returns an option for
     * every count from 0 to 9, so list index, preset count and option type are all equal.
     */
    private List<TimingOption> timingItems;

    private SettingHelper settingHelper;

    /**
     * 配置定时停播选项列表
     */
    private void setupTimingList() {
        // Five columns, so the ten presets fill two rows: 0 to 4 on top and 5 to 9 below. The edge
        // checks in the key interceptor rely on this layout.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        timingStopList.setLayoutManager(layoutManager);
        if (timingAdapter == null) {
            // Must run before the adapter is built: it fills timingItems, which the adapter then
            // holds, and returns the index to mark as selected.
            int selectedPstion = findSelectedTimingIndex();
            timingAdapter = new TimingStopAdapter(timingItems);
            // Ids come from TimingStopAdapter.getItemId, which returns the position.
            timingAdapter.setHasStableIds(true);
            //添加显示默认选项
            timingAdapter.setSelectedPosition(selectedPstion);
            timingStopList.setAdapter(timingAdapter);
            timingAdapter.bindToRecyclerView(timingStopList);

            //设置跨行单列显示
            timingAdapter.setSpanSizeLookup(
                    new BaseQuickAdapter.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                            // The span width is the item's type; it falls back to 1 when the list
                            // is empty or the entry is null.
                            if (CollectionUtils.isNotEmpty(getTimingItems()) && getTimingItems().get(position) != null){
                                return getTimingItems().get(position).getItemType();
                            }
                            return 1;
                        }
                    }
            );
            timingAdapter.setOnItemClickListener(this::onTimingItemClick);

        } else {
            // When an adapter already exists, it is given the current list instead of being
            // rebuilt.
            timingAdapter.setNewData(timingItems);
        }

        timingStopList.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {
            @Override
            public boolean onInterceptKeyEvent(KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Positions 0 and 5 form the first column. Left is consumed there so focus
                    // stays in the grid, and the shake is skipped when ClickGuard reports a fast
                    // repeat.
                    if (getTimingList().getSelectedPosition() == 0 || (getTimingList().getSelectedPosition() == 5)) {
                        if (!ClickGuard.isFastClick()) {
                            if (getTimingList().getChildAt(getTimingList().getSelectedPosition()) != null) {
                                ViewAnimations.shakeView(getTimingList().getChildAt(getTimingList().getSelectedPosition()));
                            }
                        }
                        return true;
                    }
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Positions 4 and 9 form the last column; Right is consumed there in the same
                    // way.
                    if (getTimingList().getSelectedPosition() == 4 || (getTimingList().getSelectedPosition() == 9)) {
                        if (!ClickGuard.isFastClick()) {
                            if (getTimingList().getChildAt(getTimingList().getSelectedPosition()) != null) {
                                ViewAnimations.shakeView(getTimingList().getChildAt(getTimingList().getSelectedPosition()));
                            }
                        }
                        return true;
                    }
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Positions 0 to 4 are the top row, so Up is consumed there with a bounce
                    // instead of moving focus. Down is never intercepted.
                    if ((getTimingList().getSelectedPosition() <= 4)) {
                        if (!ClickGuard.isFastClick()) {
                            if (getTimingList().getChildAt(getTimingList().getSelectedPosition()) != null) {
                                ViewAnimations.bounceView(getTimingList().getChildAt(getTimingList().getSelectedPosition()));
                            }
                        }
                        return true;
                    }
                }
                // Other keys and ACTION_UP events pass through to normal grid navigation.
                return false;
            }
        });


    }

    /**
     * 根据当前设置内容，更新UI
     */
    private void updateVoiceCheck() {
        if (settingHelper.isCanVoice()) {
            voiceOnIcon.setVisibility(View.VISIBLE);
            voiceOffIcon.setVisibility(View.GONE);
        } else {
            voiceOnIcon.setVisibility(View.GONE);
            voiceOffIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择定时停播
     */
    private void onTimingItemClick(BaseQuickAdapter adapter, View view, int position) {
        //点击当前选中情况，不做处理
        if (position == timingAdapter.getSelectedPosition()) {
            // Clicking the current option returns before any controller, settings, toast or report
            // work is done.
            return;
        }
        TimingOption timingOption = timingItems.get(position);
        //记录选中位置
        timingAdapter.setSelectedPosition(position);
        // id is the option's value: 0 for no limit, 1 for one episode, or a number of seconds for
        // the timed presets, such as 600 for the 10-minute one.
        final int id = timingOption.getValue();
        //具体选项
        switch (timingOption.getType()) {
            //不限制
            case 0:
                // No limit: the controller is reset, mode is set to 0, the saved bean is dropped
                // and watch time is zeroed. On the next visit addTimingOption then finds no stored
                // limit.
                playerController.resetAndNotify();
                //提示用户选中内容
                ToastHelper.showShortToast(view.getContext(), "已关闭定时播放");
                EventReporter.reportParentCenterClick("定时休息-确定不限制");
                playerController.setMode(0);
                ParentCenterSpHelper.saveParentCenterSetting(null);
                settingHelper.setWatchTime(0);
                break;
            case 1:
                // Episode stop with id 1. On the next visit, the saved bean with episode count 1
                // makes addTimingOption mark option 1. Watch time is zeroed here as well.
                playerController.startEpisodes(id);
                //提示用户选中内容
                ToastHelper.showShortToast(view.getContext(), "播完" + id + "集后将停止播放");
                EventReporter.reportParentCenterClick("定时休息-确定播完一集");
                playerController.setMode(1);
                ParentCenterSpHelper.saveParentCenterSetting(new ParentCenterSettingBean().setTimeStopEpisodesCount(id).setTimeStopType(1));
                settingHelper.setWatchTime(0);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                //自定义分钟数定时停播
                playerController.resetAndNotify();

                // Seconds are turned into milliseconds and then passed through
                // BBDeveloper.translate keyed by res_time. The toast and the report show
                // timerStopMs/1000/60, so a result of 600000 gives 10. The bean is cleared so
                // addTimingOption reads the time from SettingHelper.
                int timerStopMs = BBDeveloper.getInstance().translate("res_time", id * 1000);
                settingHelper.setWatchTime(timerStopMs);
                settingHelper.setWatchTimer(0);
                //提示用户选中内容
                ToastHelper.showShortToast(view.getContext(), (timerStopMs / 1000 / 60) + "分钟后将停止播放");
                ParentCenterSpHelper.saveParentCenterSetting(null);
                EventReporter.reportParentCenterClick("定时休息-确定" + (timerStopMs / 1000 / 60) + "分钟");
                break;
        }
        // Only the clicked item keeps selected=true. The full notify then reruns convert, which
        // shows the check mark on that item and gives it focus.
        for (int i = 0; i < timingItems.size(); i++) {
            if (position == i) {
                timingItems.get(i).setSelected(true);
            } else {
                timingItems.get(i).setSelected(false);
            }
        }
        timingAdapter.notifyDataSetChanged();
    }

    /**
     * 构建定时停播选项
     *
     * @return 默认选中的位置
     */
    private int findSelectedTimingIndex() {
        // Appends one option per preset and returns the first selected index above 0. It stays 0
        // when only option 0 is selected or none is. Example: a stored time matching the 15-minute
        // preset marks index 3, so 3 is returned.
        int selectedIndex = 0;
        if (timingItems == null) {
            timingItems = new ArrayList<>();
        }
        for (int i = 0; i < Arrays.asList(presetStopCounts).size(); i++) {
            TimingOption timingOption = TimingStopAdapter.addTimingOption(presetStopCounts[i], timingItems, playerController);
            if (timingOption != null && timingOption.isSelected()) {
                if (selectedIndex == 0) {
                    selectedIndex = i;
                }
            }
        }
        return selectedIndex;
    }

    /**
     * 打开隐私政策页
     */
    private void openPrivacyPage() {
        Intent privacyIntent = new Intent(this, PrivacyWebViewActivity.class);
        // The false flag tells PrivacyWebViewActivity that it was not opened from the privacy
        // dialog.
        privacyIntent.putExtra("isFromPrivacyDialog", false);
        startActivity(privacyIntent);
    }

    private void openCustomerService() {
        Intent customerIntent = new Intent(this, CustomerServiceActivity.class);
        startActivity(customerIntent);
    }

    private void openFeedback() {
        Intent feedbackIntent = new Intent(this, FeedBackActivity.class);
        startActivity(feedbackIntent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_parent_check_update) {
            // Besides showing the dialog, this sets canShow, which keeps the red dot hidden on
            // later onResume calls.
            AppUpdateManager.getInstance().showUpdateDialog(this);
            AppUpdateManager.getInstance().setCanShow(true);
            redPointView.setVisibility(View.GONE);
            EventReporter.reportParentCenterClick("家长中心页-检查更新");
        } else if (v.getId() == R.id.ll_parent_feedback) {
            //反馈
            openFeedback();
            EventReporter.reportParentCenterClick("家长中心页-意见反馈");
        } else if (v.getId() == R.id.ll_parent_contact) {
            //客服
            openCustomerService();
            EventReporter.reportParentCenterClick("家长中心页-举报信息");
        } else if (v.getId() == R.id.ll_parent_privacy) {
            //隐私政策
            openPrivacyPage();
            EventReporter.reportParentCenterClick("家长中心页-隐私政策");
        } else if (v.getId() == R.id.ll_open) {
            //设置音效
            voiceOnIcon.setVisibility(View.VISIBLE);
            voiceOffIcon.setVisibility(View.GONE);
            // The event is reported only when the setting actually changes; the icons and the
            // stored flag are updated either way.
            if (!settingHelper.isCanVoice()) {
                EventReporter.reportParentCenterClick("操作音效-确定开启");
            }
            settingHelper.setCanVoice(true);
        } else if (v.getId() == R.id.ll_close) {
            voiceOffIcon.setVisibility(View.VISIBLE);
            voiceOnIcon.setVisibility(View.GONE);
            // The event is reported only when sound was on before; the stored flag is cleared
            // regardless.
            if (settingHelper.isCanVoice()) {
                EventReporter.reportParentCenterClick("操作音效-确定关闭");
            }
            settingHelper.setCanVoice(false);
        } else if (v.getId() == R.id.tv_app_ver) {
        }
    }

    @Override
    protected void onDestroy() {
        // The exit event is reported before the base class tears the screen down.
        EventReporter.reportParentCenterClick("家长中心页-返回");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dot is hidden when no downloaded APK exists or canShow is already set. So after a
        // check-update click it stays hidden even if an APK is present.
        if (!AppUpdateManager.getInstance().hasDownloadedApk(null) ||
                AppUpdateManager.getInstance().getCanShow()) {
            redPointView.setVisibility(View.GONE);
        } else {
            redPointView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These accessors are used by the anonymous span and key listeners in setupTimingList.
     */
    private List<TimingOption> getTimingItems() {
        return timingItems;
    }

    private VerticalGridView getTimingList() {
        return timingStopList;
    }
}
