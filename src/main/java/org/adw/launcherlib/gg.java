package org.adw.launcherlib;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.Interpolator;

/** One animated float property of a target (an ObjectAnimator). */
public class gg {

	final ObjectAnimator animator;

	private gg(ObjectAnimator animator) {
		this.animator = animator;
	}

	public static gg a(Object target, String property, float[] values) {
		return new gg(ObjectAnimator.ofFloat(target, property, values));
	}

	public gg b(long duration) {
		animator.setDuration(duration);
		return this;
	}

	public gg a(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
		return this;
	}

	public void a(Animator.AnimatorListener listener) {
		animator.addListener(listener);
	}

	public void a() {
		animator.start();
	}
}
