/*
 * Binds the timed-stop options to a leanback grid and builds each option from stored parent-center
 * settings. addTimingOption maps a preset count from 0 to 9 to a TimingOption, appends it to the
 * caller's list, and marks it selected when it matches the saved episode count or stop time.
 * convert shows a check mark on the selected item, gives it focus, and keeps the grid's selected
 * position in step with focus, which the activity's key interceptor reads. selectedPosition is a
 * stored index that the activity reads and writes; the adapter itself sets it only in the
 * constructor.
 */
package com.ralbetec.jalnoren.recommend.parentcenter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;

import com.ralbetec.android.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.android.develop.BBDeveloper;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.jalnoren.recommend.R;

import java.util.List;

import timing.TimingOption;

import dalrolia.TimingStopDalroLia;

import app.videocache2.ParentCenterSpHelper;

/**
 * description ：定时停播列表适配器
 */
public class TimingStopAdapter extends BaseMultiItemQuickAdapter<TimingOption, com.ralbetec.android.adapter.BaseViewHolder> {


    /**
     * 选中的position
     */
    private int selectedPosition;

    /**
     * Starts with position 0 and registers item_timing_stop for item type 1.
     */
    public TimingStopAdapter(@Nullable List<TimingOption> data) {
        super(data);
        selectedPosition = 0;
        addItemType(1, R.layout.item_timing_stop);
    }

    @Override
    protected void convert(final com.ralbetec.android.adapter.BaseViewHolder helper, TimingOption item) {
        ImageView icon = helper.getView(R.id.iv_check);
        helper.setText(R.id.tv_timing, item.getTitle());
        // The listener is set on every bind. When ll_root gains focus, the grid's selected
        // position moves to this holder's layout position.
        helper.getView(R.id.ll_root).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (getRecyclerView()!= null && hasFocus) {
                    ((VerticalGridView)getRecyclerView()).setSelectedPosition(helper.getLayoutPosition());
                }
            }
        });
        if (item.isSelected()) {
            icon.setVisibility(View.VISIBLE);
            // Focus moves to the selected item each time it is bound, for example after the
            // activity's notifyDataSetChanged.
            helper.itemView.requestFocusFromTouch();
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id pairs with the setHasStableIds(true) call in the activity,
        // so ids follow list order.
        return position;
    }

    private static TimingOption createTimingItem(int type, String title, int valueInSecs, boolean selected) {
        TimingOption timingOption = new TimingOption();
        timingOption.setType(type);
        timingOption.setValue(valueInSecs);
        timingOption.setTitle(title);
        timingOption.setSelected(selected);
        return timingOption;
    }

    public static TimingOption addTimingOption(int count, List<TimingOption> timingItems, TimingStopDalroLia playerController) {
        // Returns null and adds nothing when either argument is null; a count outside 0 to 9 also
        // returns null.
        if (timingItems == null || playerController == null) {
            return null;
        }
        TimingOption timingOption = null;

        SettingHelper settingHelper = SettingHelper.getDefault();
        int watchTimeInMin = -1;
        int watchMediaCount = -1;
        // A saved bean takes priority. Its episode count and stop count are read from it, and the
        // stop count is multiplied by 10 when the res_time extra switch is open. Otherwise a
        // non-zero SettingHelper watch time is divided by 1000, or by 100 with the switch open.
        // For example, 600000 with the switch closed gives 600, the 10-minute option's value. Both
        // values stay -1 when nothing is stored.
        if (ParentCenterSpHelper.getParentCenterSetting() != null) {
            watchMediaCount = ParentCenterSpHelper.getParentCenterSetting().getTimeStopEpisodesCount();
            watchTimeInMin = ParentCenterSpHelper.getParentCenterSetting().getTimeStopSettingCount();
            watchTimeInMin = watchTimeInMin * (BBDeveloper.getInstance().isExtraSwitchOpened("res_time") ? 10 : 1);
        } else {
            if (settingHelper.getWatchTime() != 0) {
                watchTimeInMin = !BBDeveloper.getInstance().isExtraSwitchOpened("res_time") ? settingHelper.getWatchTime() / 1000 : settingHelper.getWatchTime()/100;
            }
        }

        switch (count) {
            case 0:
                // No limit is selected only when the controller is disabled and no episode count
                // or time was found.
                timingOption = createTimingItem(count, "不限制", 0, !playerController.isEnabled() && watchTimeInMin == -1 && watchMediaCount == -1);
                break;
            case 1:
                timingOption = createTimingItem(count, "播完本集", 1, 1 == watchMediaCount);
                break;
            case 2:
                timingOption = createTimingItem(count, "10分钟", 600, 600 == watchTimeInMin);
                break;
            case 3:
                timingOption = createTimingItem(count, "15分钟", 900, 900 == watchTimeInMin);
                break;
            case 4:
                timingOption = createTimingItem(count, "20分钟", 1200, 1200 == watchTimeInMin);
                break;
            case 5:
                timingOption = createTimingItem(count, "30分钟", 1800, 1800 == watchTimeInMin);
                break;
            case 6:
                timingOption = createTimingItem(count, "40分钟", 2400, 2400 == watchTimeInMin);
                break;
            case 7:
                timingOption = createTimingItem(count, "45分钟", 2700, 2700 == watchTimeInMin);
                break;
            case 8:
                timingOption = createTimingItem(count, "50分钟", 3000, 3000 == watchTimeInMin);
                break;
            case 9:
                timingOption = createTimingItem(count, "60分钟", 3600, 3600 == watchTimeInMin);
                break;
        }
        if (timingOption != null) {
            timingItems.add(timingOption);
        }
        return timingOption;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
