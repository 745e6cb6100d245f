package cn.telvobex.android.library.utility.anim;

import android.view.animation.Interpolator;

/**
 * An interpolator where the change flings forward and overshoots the last value and then comes back
 */
public class OvershootInterpolator implements Interpolator {
	private float tension = 0.0f;

	/**
	 * Constructor
	 * 
	 * @param tension
	 *            Amount of overshoot. higher tension, more overshoot. A value of 0 falls back to a tension of 1.70158.
	 */
	public OvershootInterpolator(float tension) {
		this.tension = tension;
	}

	// f(t) = ((s+1)*t + s)*t^2 + 1, where t = input - 1
	public float getInterpolation(float input) {
		if (tension == 0) {
			tension = 1.70158f;
		}

		input -= 1.0f;
		return input * input * ((tension + 1) * input + tension) + 1.0f;
	}
}
