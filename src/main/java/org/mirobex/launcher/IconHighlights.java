/*
 * Builds a state-list selector from the highlight colour setting, giving each state its own alpha
 * over the same RGB.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** Highlight drawables in the highlight colour of the settings. */
final class IconHighlights {
    private IconHighlights() {
    }

    /** Type 1: the drawer's cell selector, translucent when focused and stronger when pressed. */
    static Drawable getDrawable(Context context, int type) {
        int color = AlmostNexusSettingsHelper.getHighlightsColor(context);
        // Rebuilding the colour from red, green and blue drops the setting's own alpha.
        int rgb = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        StateListDrawable states = new StateListDrawable();
        // Pressed uses alpha 0xA0 (160 of 255) and focused below uses 0x60 (96). States are
        // matched in the order added, so pressed wins when both apply.
        states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(0xA0000000 | (rgb & 0xFFFFFF)));
        states.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(0x60000000 | (rgb & 0xFFFFFF)));
        // The empty state set matches anything, so it must stay last.
        states.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        return states;
    }
}
