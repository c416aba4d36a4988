/*
 * Calls the launcher's stopDrag each time the popup it listens to is dismissed.
 */
package org.mirobex.launcher;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

    private Launcher launcher;

    PopupDismissListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onDismiss() {
        launcher.stopDrag();
    }

}
