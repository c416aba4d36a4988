package org.adw.launcherlib;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/** View layer and action bar helpers. */
public class ViewAnimationUtils {

	public static void setLayerType(View v, int layerType) {
		v.setLayerType(layerType, null);
	}

	public static void buildLayer(View v) {
		v.buildLayer();
	}

	/** The theme's action bar height in px, or 0 when the theme has none. */
	public static int getActionBarHeight(Context context) {
		TypedValue value = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
			return TypedValue.complexToDimensionPixelSize(value.data,
					context.getResources().getDisplayMetrics());
		}
		return 0;
	}
}
