package app.transition;

import androidx.annotation.RestrictTo;

/**
 * 可执行过渡动画的抽象接口
 */
public interface Transitionable extends Transition {
    /**
     * 设置是否执行过渡动画
     *
     * @param animated 是否执行过渡动画
     */
    @RestrictTo({ RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES })
    boolean setAnimated(boolean animated);
}
