/*
 * Carries one animated value: interpolateValue loads the frame range, endpoint values and progress
 * figures into its keyframe store through set, then hands what set returns to getValue.
 */
package app.animation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import keyframe.AnimationHost;

public class AnimatedValue<T> {
    private final KeyframeStore<T> keyframes = new KeyframeStore<>();
    @Nullable
    private AnimationHost<?, ?> animation;

    @Nullable
    protected T value;

    public AnimatedValue(@Nullable T initialValue) {
        this.value = initialValue;
    }

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final T interpolateValue(float startFrame, float endFrame, T startValue, T endValue,
        float linearKeyframeProgress, float interpolatedKeyframeProgress,
        float overallProgress) {
        return getValue(keyframes.set(startFrame, endFrame, startValue, endValue, linearKeyframeProgress,
            interpolatedKeyframeProgress, overallProgress));
    }

    /**
     * The base version ignores frameInfo and returns the current value field; a subclass can
     * override it to compute a value from the frame data.
     */
    @Nullable
    public T getValue(KeyframeStore<T> frameInfo) {
        return value;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setAnimation(@Nullable AnimationHost<?, ?> animation) {
        this.animation = animation;
    }
}
