package anim;

import android.view.animation.Interpolator;

import app.network.NetworkHelpers;

/**
 * An easing function defined by a set of values evenly spaced along the
 * input range. Inputs that fall between two values are interpolated between
 * those neighbouring values.
 */
public abstract class FloatArrayInterpolator implements Interpolator {
	public final float segmentLength;
	public final float[] keyframes;

	public FloatArrayInterpolator(float[] keyframes) {
		this.keyframes = keyframes;
		// Needs at least two keyframes. For example, five keyframes give segments of 0.25 each.
		segmentLength = 1.0F / (keyframes.length - 1);
	}

	@Override
	final public float getInterpolation(float x) {
		// Both ends are pinned to 0 and 1, whatever the first and last keyframes hold.
		if(x >= 1.0F)
			return 1.0F;

		if(x <= 0.0F)
			return 0.0F;

		float[] keyframes = this.keyframes;
		// For example, with five keyframes and x = 0.3, i = 1 and the fraction within the segment
		// is (0.3 - 0.25) / 0.25 = 0.2.
		int i = (int) ((keyframes.length - 1) * x);
		// Keeps i + 1 in range if float rounding near 1 pushes i to the last index.
		i = Math.min(i, keyframes.length - 2);
		float segmentLength = this.segmentLength;
		float a = keyframes[i];
		float b = keyframes[i + 1];
		float l = i * segmentLength;
		float u = x - l;
		return NetworkHelpers.scaleAndOffset(b, a, u / segmentLength, a);
	}
}
