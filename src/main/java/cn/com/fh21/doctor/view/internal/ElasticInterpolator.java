/*
 * Maps animation time onto an elastic curve: out computes the basic ease-out spring, and
 * getInterpolation mirrors it for IN or splits it for INOUT.
 */
package cn.com.fh21.doctor.view.internal;

import android.view.animation.Interpolator;

/**
 * An elastic easing: the value overshoots and swings around its target with a decaying
 * amplitude, like a spring. amplitude is the size of the first swing (values below 1 count as
 * 1), period the length of one swing as a fraction of the animation.
 */
public class ElasticInterpolator implements Interpolator {

	private final EasingType.Type type;
	private final float amplitude;
	private final float period;

	public ElasticInterpolator(EasingType.Type type, float amplitude, float period) {
		this.type = type;
		this.amplitude = amplitude;
		// Period is a divisor in out, so a period of zero or less is replaced by 0.3.
		this.period = period > 0 ? period : 0.3f;
	}

	@Override
	public float getInterpolation(float t) {
		switch (type) {
		case IN:
			// IN is OUT mirrored in both time and value. INOUT runs IN on the first half and OUT
			// on the second, each squeezed into half the range; for example, t = 0.25 gives 0.5 *
			// (1 - out(0.5)).
			return 1 - out(1 - t);
		case INOUT:
			if (t < 0.5f) {
				return 0.5f * (1 - out(1 - 2 * t));
			}
			return 0.5f * out(2 * t - 1) + 0.5f;
		case OUT:
		default:
			return out(t);
		}
	}

	/** Decays as 2^(-10t) around 1, swinging with the given period. */
	private float out(float t) {
		if (t <= 0) {
			return 0;
		}
		if (t >= 1) {
			return 1;
		}
		double a = amplitude;
		double shift;
		// shift sets the sine's phase so the curve starts at 0 when t = 0. An amplitude below 1 is
		// raised to 1, where period / (2π) * asin(1) equals period / 4, the same shift.
		if (a < 1) {
			a = 1;
			shift = period / 4.0;
		} else {
			shift = period / (2 * Math.PI) * Math.asin(1 / a);
		}
		return (float) (a * Math.pow(2, -10 * t)
				* Math.sin((t - shift) * (2 * Math.PI) / period) + 1);
	}
}
