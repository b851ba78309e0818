package app.transition;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import app.levels.TransitionListener;

/**
 * Every method except createAnimator and getContainer returns the manager, so listener,
 * transitions and per-order settings can be set in one chained call.
 */
public interface TransitionManager {
    /**
     * @param listener 监听器
     */
    TransitionManager withListener(@NonNull TransitionListener listener);

    /**
     * 重置
     */
    TransitionManager reset();

    /**
     * 创建动画
     *
     * @param duration 持续时间
     */
    ValueAnimator createAnimator(int duration);

    /**
     * 将过渡动画添加至管理器中
     *
     * @param transition 过渡动画
     * @param order      优先级
     */
    TransitionManager addTransition(@NonNull Transition transition, int order);

    /**
     * @return 获取过渡动画容器
     */
    @NonNull
    TransitionContainer getContainer();

    /**
     * @param order   优先级
     * @param enabled 是否可用
     */
    TransitionManager configure(int order, boolean enabled);
}
