/*
 * Tracks the list view's entrance animation in animationState, 1 on start and 2 on end;
 * layoutChildren builds that animation only while the state is 0.
 */
package org.adw.ui.widgets.honeycomb;

import android.animation.Animator;

final class AnimationStateListener implements Animator.AnimatorListener {
	
	private CircularListView listView;
	
	AnimationStateListener(CircularListView list_view) {
		listView = list_view;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}
	
	@Override
	public final void onAnimationEnd(Animator animator) {		
		listView.animationState = 2;		
	}
	
	@Override
	public final void onAnimationRepeat(Animator animator) {
	}
	
	@Override
	public final void onAnimationStart(Animator animator) {
		listView.animationState = 1;
	}
}
