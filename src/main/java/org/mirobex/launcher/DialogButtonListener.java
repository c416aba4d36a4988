package org.mirobex.launcher;

import android.content.DialogInterface;

/**
 * Listener for dialog button
 */
final class DialogButtonListener implements DialogInterface.OnClickListener {

    private DialogHost host;

    /**
     * Listener for dialog button
     *
     * @param host The DialogHost instance to connect
     */
    DialogButtonListener(DialogHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every button, whatever its index, goes to the same host callback.
        host.onDialogButtonClicked();
    }
}
