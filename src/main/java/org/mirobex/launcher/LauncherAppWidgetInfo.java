/*
 * Widget item; appWidgetId -1 means no widget id has been set.
 */
package org.mirobex.launcher;

/** A widget item. */
public class LauncherAppWidgetInfo extends DropItemInfo {

	public int appWidgetId = -1;
}
