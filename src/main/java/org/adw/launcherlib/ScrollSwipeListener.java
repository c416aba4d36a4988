package org.adw.launcherlib;

/** Hears the horizontal swipes of a TouchableFrameLayout. */
public interface ScrollSwipeListener {

	/** The finger moved by deltaX pixels, positive to the left. */
	void onScroll(float deltaX);

	/** The swipe ended with a fling at velocityX pixels per second. */
	void onFling(int velocityX);

	/** The swipe ended without a fling. */
	void onScrollEnd();
}
