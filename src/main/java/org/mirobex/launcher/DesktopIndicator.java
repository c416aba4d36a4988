/*
 * Records the page to show, redraws, and posts a runnable to the view's message queue. As an
 * AnimationListener, it becomes visible when an animation starts and invisible when it ends.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

/** The page indicator; on each indicate it shows the page and then fades out. */
public class DesktopIndicator extends org.adw.launcherlib.DesktopIndicator implements
		Animation.AnimationListener {

	Animation animation;
	private final IndicatorAnimationRunnable animationRunnable = new IndicatorAnimationRunnable(this);

	public DesktopIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void indicate(int position) {
		current = position;
		invalidate();
		// post defers the runnable to the view's queue, so indicate returns at once after marking
		// the view for redraw.
		post(animationRunnable);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		setVisibility(VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		setVisibility(INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
