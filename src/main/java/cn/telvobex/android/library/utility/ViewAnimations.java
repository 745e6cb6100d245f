/*
 * Builds single translate, fade or scale animations, wraps each in an animation set, starts the
 * set on the view when one is given, and returns the inner animation rather than the set.
 */
package cn.telvobex.android.library.utility;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 */
public class ViewAnimations {

    /**
     * 位移动画
     *
     * @param rootView             动画作用的View
     * @param toDuration           执行动画的时间
     * @param toXDelta             移动到哪个X位置
     * @param toYDelta             移动到哪个Y位置
     * @param animationInterpolato 动画插值器
     */
    public static TranslateAnimation translateView(View rootView, int toDuration, float toXDelta, float toYDelta, Interpolator animationInterpolato) {
        AnimationSet animationSet = new AnimationSet(true);
        // X and Y start at the view's own position and end at absolute pixel offsets, so toXDelta
        // 100 moves it 100 px to the right.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, toXDelta,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, toYDelta);
        translateAnimation.setDuration(toDuration);//动画执行的时间
        animationSet.addAnimation(translateAnimation);
        // The interpolator goes on the set, which shares it with its child; null keeps the
        // default.
        if (animationInterpolato != null) animationSet.setInterpolator(animationInterpolato);
        if (rootView != null) rootView.startAnimation(animationSet);
        return translateAnimation;
    }


    /**
     * 设置透明动画
     */
    public static AlphaAnimation fadeView(View rootView, int toDuration) {
        AnimationSet animationSet = new AnimationSet(true);
        // Fades from fully opaque to transparent; nothing sets fill-after, so the view shows again
        // when the animation ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0f);
        alphaAnimation.setDuration(toDuration);
        animationSet.addAnimation(alphaAnimation);
        if (rootView != null) rootView.startAnimation(animationSet);
        return alphaAnimation;
    }

    /**
     * 伸缩动画
     */
    public static ScaleAnimation scaleView(View rootView, int toDuration, float fromScale, float toScale) {
        AnimationSet animationSet = new AnimationSet(true);
        // Both axes use the same factors and pivot on the view's centre, so fromScale 1 and
        // toScale 0.5 shrink it to half size toward its middle.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(toDuration);
        animationSet.addAnimation(scaleAnimation);
        if (rootView != null) rootView.startAnimation(animationSet);
        return scaleAnimation;
    }
}
