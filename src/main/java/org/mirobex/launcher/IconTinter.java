/*
 * Rasterises a drawable once: it is drawn as an app_icon_size square into an ARGB_8888 bitmap,
 * which is wrapped in a BitmapIconDrawable.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Makes launcher icons: any drawable drawn once into a bitmap icon of the app icon size. */
final class IconTinter {
	private IconTinter() {
	}

	static Drawable tintIcon(Drawable icon, Context context) {
		// null passes through, and drawables that are already BitmapProvider are returned
		// unchanged, so an icon is not rasterised twice.
		if (icon == null || icon instanceof BitmapProvider)
			return icon;
		int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// setBounds changes the bounds of the drawable passed in, as a side effect.
		icon.setBounds(0, 0, size, size);
		icon.draw(new Canvas(bitmap));
		return new BitmapIconDrawable(bitmap);
	}

	/** The launcher-actions list's name for tintIcon. */
	static Drawable tint(Drawable icon, Context context) {
		return tintIcon(icon, context);
	}
}
