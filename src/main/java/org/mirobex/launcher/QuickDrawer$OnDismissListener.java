package org.mirobex.launcher;

/**
 * Called by QuickDrawer.dismiss just before the popup leaves its parent.
 */
public interface QuickDrawer$OnDismissListener{
	public abstract void onDismiss();
}
