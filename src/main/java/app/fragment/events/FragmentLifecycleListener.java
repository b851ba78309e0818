package app.fragment.events;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

/**
 * Callbacks for tracking a fragment: its lifecycle events, whether a newly selected fragment is
 * tracked, and reporting of codes, stay durations and collected data.
 */
public interface FragmentLifecycleListener {

    /**
     * fragment 生命周期回调
     *
     * @param event fragment lifecycle event
     */
    void onLifecycleEvent(Lifecycle.Event event);

    /**
     * fragment 是否应该被跟踪
     *
     * @param newFragment 选中的fragment
     * @return 返回true 代表应该跟踪并收集数据
     */
    boolean shouldTrack(Fragment newFragment);

    /**
     * 收集的数据上报
     *
     * @param code 标记位
     */
    void onTrackCode(int code);

    /**
     * 模块停留时长统计
     *
     * @param objectId 模块对象
     * @param reason   统计原因
     * @param duration 停留时长
     */
    void onTrackDuration(Object objectId, String reason, long duration);

    /**
     * 模块信息收集
     *
     * @param action 动作
     * @param event  事件
     * @param data   数据
     */
    void onTrackData(Object action, Object event, Object data);
}
