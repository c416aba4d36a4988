/*
 * Static wrappers over View and ActionBar calls: setting a layer type and building the layer,
 * reading the action bar height from the theme, installing a custom breadcrumb view and making
 * dialog builders.
 */
package org.adw.launcherlib;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/** View layer and action bar helpers. */
public class ViewAnimationUtils {

	public static void setLayerType(View v, int layerType) {
		// A null Paint keeps the layer's default paint.
		v.setLayerType(layerType, null);
	}

	public static void buildLayer(View v) {
		v.buildLayer();
	}

	/** The theme's action bar height in px, or 0 when the theme has none. */
	public static int getActionBarHeight(Context context) {
		TypedValue value = new TypedValue();
		// With resolveRefs true, a referenced dimension is followed, so value.data holds the
		// dimension itself, which is then converted to pixels with the display metrics.
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
			return TypedValue.complexToDimensionPixelSize(value.data,
					context.getResources().getDisplayMetrics());
		}
		return 0;
	}

	/** Shows the breadcrumb view as the action bar's custom view. */
	public static void setBreadcrumbs(Activity activity, View breadcrumbs) {
		final ActionBar actionBar = activity.getActionBar();
		actionBar.setCustomView(breadcrumbs);
		// The mask limits the change to DISPLAY_SHOW_CUSTOM and leaves the other display options
		// as they are.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
	}

	/** A dialog builder in the settings' dialog theme. */
	public static AlertDialog.Builder createDialogBuilder(Context context) {
		return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
	}
}
