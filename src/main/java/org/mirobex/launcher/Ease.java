/*
 * With change 0.5 and duration 200, at elapsed 100 both easeIn and easeOut give 1 + 0.5 × 0.25 =
 * 1.125. elapsed is not clamped, so callers keep it within [0, duration].
 */
package org.mirobex.launcher;

/**
 * Quadratic easing of a value that rests at 1: easeIn comes from 1 + change down to 1 over the
 * duration (slowing as it arrives), easeOut leaves 1 for 1 + change (speeding up).
 */
final class Ease {
    private Ease() {
    }

    static float easeIn(long elapsed, float change, int duration) {
        float rest = 1.0F - (float) elapsed / duration;
        return 1.0F + change * rest * rest;
    }

    static float easeOut(long elapsed, float change, int duration) {
        float done = (float) elapsed / duration;
        return 1.0F + change * done * done;
    }
}
