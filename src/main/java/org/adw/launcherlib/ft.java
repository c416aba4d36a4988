package org.adw.launcherlib;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.animation.Interpolator;

/** Animations played together (an AnimatorSet). */
public class ft {

	private final AnimatorSet set = new AnimatorSet();

	public void a(gg... animations) {
		Animator[] animators = new Animator[animations.length];
		for (int i = 0; i < animations.length; i++) {
			animators[i] = animations[i].animator;
		}
		set.playTogether(animators);
	}

	public ft b(long duration) {
		set.setDuration(duration);
		return this;
	}

	public void a(Interpolator interpolator) {
		set.setInterpolator(interpolator);
	}

	public void a(Animator.AnimatorListener listener) {
		set.addListener(listener);
	}

	public void a() {
		set.start();
	}
}
