package com.ralbetec.jalnoren.android.ad.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ralbetec.jalnoren.android.ad.interfaces.AnimationInterface;

/**
 * 广告出现动画：按方向从屏幕边移入（1 左、2 上、3 右、4 下），其他值淡入
 */
public class AnimationUtil {

    public static void loadAnimation(View view, int style, int width, int height, int duration,
                                     final AnimationInterface animationInterface) {
        Animation animation;
        switch (style) {
            case 1:
                animation = new TranslateAnimation(-width, 0, 0, 0);
                break;
            case 2:
                animation = new TranslateAnimation(0, 0, -height, 0);
                break;
            case 3:
                animation = new TranslateAnimation(width, 0, 0, 0);
                break;
            case 4:
                animation = new TranslateAnimation(0, 0, height, 0);
                break;
            default:
                animation = new AlphaAnimation(0f, 1f);
                break;
        }
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (animationInterface != null) {
                    animationInterface.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
    }
}
