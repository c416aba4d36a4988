/*
 * Wraps one bitmap as a Drawable that draws it unscaled at the canvas origin with a shared
 * antialiased, filtering paint, and hands the bitmap back through getBitmap. Its intrinsic and
 * minimum sizes are the bitmap's, or 0 when it is null. Alpha and colour filters are not applied,
 * and the reported opacity is always translucent.
 */
package org.mirobex.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

final class BitmapIconDrawable extends Drawable implements BitmapProvider {
	
	private static final Paint bitmapPaint = new Paint();
	
	static {
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
	}
	
	private Bitmap bitmap;
	BitmapIconDrawable(Bitmap b)
	{
		bitmap = b;
	}
	
	
	@Override
	public final void draw(Canvas canvas) {
		if(bitmap != null) {
			// Bounds are not applied; the bitmap is drawn at (0, 0) at its own size.
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		}

	}
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public void setAlpha(final int alpha) {
		// not honored
	}
	
	@Override
	public void setColorFilter(final ColorFilter cf) {
		// not honored
	}



	@Override
	public int getIntrinsicWidth() {
		return bitmap != null ? bitmap.getWidth() : 0;
	}



	@Override
	public int getIntrinsicHeight() {
		return bitmap != null ? bitmap.getHeight() : 0;
	}



	@Override
	public int getMinimumWidth() {
		return bitmap != null ? bitmap.getWidth() : 0;
	}



	@Override
	public int getMinimumHeight() {
		return bitmap != null ? bitmap.getHeight() : 0;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
}
