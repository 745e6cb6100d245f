package cn.telvobex.android.library.utility.animation;

import android.view.animation.Interpolator;

/**
 * Starts fast and slows down towards the end; a bigger factor slows down more.
 * f(t) = 1 - (1 - t)^(2 * factor), so factor 1 is the usual quadratic ease-out.
 */
public class FactorInterpolator implements Interpolator {

    private final float factor;

    public FactorInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (1.0 - Math.pow(1.0 - input, 2 * factor));
    }
}
