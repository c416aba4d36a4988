/*
 * Deferred long-press check for a widget host view: run performs the long click only if the view
 * is still attached, focused, not reattached since saveAttachCount, and not already long-pressed.
 */
package org.mirobex.launcher;

final class LongPressChecker implements Runnable {
    private int attachCount;
    private LauncherAppWidgetHostView view;

    LongPressChecker(LauncherAppWidgetHostView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.getParent() != null && view.hasWindowFocus()
                && attachCount == view.getWindowAttachCount() && !view.hasPerformedLongPress) {
            if (view.performLongClick()) {
                view.onLongPressPerformed();
            }
        }
    }

    public final void saveAttachCount() {
        attachCount = view.getWindowAttachCount();
    }

}
