/*
 * Listens to the grid drawer's close animation. When it ends, the workspace's onDrawerClosed runs
 * first, then the grid goes GONE, which makes Launcher.isDrawerOpen return false.
 */
package org.mirobex.launcher;

import android.view.View;
import android.view.animation.Animation;

/** Ends the grid drawer's closing fade: the workspace is told and the drawer hides. */
class GridAnimationListener implements Animation.AnimationListener {
    private final AllAppsGridView grid;

    GridAnimationListener(AllAppsGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        grid.launcher.getWorkspace().onDrawerClosed();
        grid.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
