/*
 * Maps t in [0,1] to 1 − (1 − t)³. For example, t = 0.5 gives 1 − 0.125 = 0.875, so most of the
 * distance is covered early.
 */
package org.mirobex.launcher;

import android.view.animation.Interpolator;

/** The drawers' scroll easing: fast at first, slowing to a stop (cubic ease-out). */
class DrawerInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        float rest = 1.0F - t;
        return 1.0F - rest * rest * rest;
    }
}
