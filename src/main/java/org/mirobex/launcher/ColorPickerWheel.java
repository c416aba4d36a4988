/*
 * Draws a color wheel with a filled center swatch and turns touches into a color choice for
 * ColorPickerDialog, with drawing and touch math both measured from the dialog's center constants.
 * Dragging on the ring interpolates a color from the colors array into the swatch and the dialog's
 * text field. Pressing the swatch and releasing inside it reports that color to the listener.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import org.adw.common.ADWWrapper;

final class ColorPickerWheel extends View {

	private ColorPickerDialog dialog;
	private boolean centerHighlighted;
	private final int[] colors;
	private Paint centerPaint, wheelPaint;
	private ColorPickerDialog.OnColorChangedListener listener;
	private boolean centerPressed;

	ColorPickerWheel(ColorPickerDialog dialog, Context context,
			ColorPickerDialog.OnColorChangedListener listener,
			int color) {
		super(context);
		this.dialog = dialog;
		ADWWrapper.setHardwareLayer(this);
		this.listener = listener;
		// Red appears at both ends so the sweep gradient and the interpolation meet without a seam
		// at angle zero.
		colors = new int[] { Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN,
				Color.GREEN, Color.YELLOW, Color.WHITE, 0xFF808080, Color.BLACK, Color.RED };
		SweepGradient sg = new SweepGradient(0F, 0F, colors, null);
		wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		wheelPaint.setShader(sg);
		wheelPaint.setStyle(Paint.Style.STROKE);
		wheelPaint.setStrokeWidth(ColorPickerDialog.centerRadius);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(color);
		centerPaint.setStrokeWidth(5F);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// The ring radius sits 0.8 stroke widths inside centerX, so the stroke, which spreads half
		// its width outward, stays within the view.
		float r = ColorPickerDialog.centerX - wheelPaint.getStrokeWidth()
				* 0.8F;
		canvas.translate(ColorPickerDialog.centerX,
				ColorPickerDialog.centerX);
		canvas.drawOval(new RectF(-r, -r, r, r), wheelPaint);
		canvas.drawCircle(0F, 0F, ColorPickerDialog.centerRadius,
				centerPaint);

		// While the swatch is held, a ring is drawn around it at full alpha if the finger is still
		// inside and half alpha if not. Style and color are restored afterwards because setAlpha
		// changes the stored color.
		if (centerPressed) {
			int color = centerPaint.getColor();
			centerPaint.setStyle(Paint.Style.STROKE);

			if (centerHighlighted) {
				centerPaint.setAlpha(255);
			} else {
				centerPaint.setAlpha(128);
			}

			canvas.drawCircle(0F, 0F, ColorPickerDialog.centerRadius
					+ centerPaint.getStrokeWidth(), centerPaint);
			centerPaint.setStyle(Paint.Style.FILL);
			centerPaint.setColor(color);
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the view always asks for twice the dialog's center
		// coordinates.
		setMeasuredDimension(ColorPickerDialog.centerX * 2,
				ColorPickerDialog.centerY * 2);
	}

	public final void setCurrentColor(int color) {
		centerPaint.setColor(color);
		invalidate();
	}

	/**
	 * Keeps the swatch's RGB and swaps only the alpha, then refreshes the dialog's color text.
	 */
	public final void setCenterAlpha(int alpha) {
		int current = centerPaint.getColor();
		int color = Color.argb(alpha, Color.red(current), Color.green(current),
				Color.blue(current));
		centerPaint.setColor(color);
		dialog.colorText.setText(ColorPickerDialog.formatColor(color));
		invalidate();
	}

	/**
	 * Rounds the scaled difference, so going from 0 to 255 at t = 0.5 gives 128.
	 */
	private static int lerpChannel(final int a, final int b, final float t) {
		final int diff = b - a;
		final int delta = Math.round(diff * t);
		return a + delta;
	}

	private static int interpolateColor(final int[] colors, final float unit) {

		int color;

		if (unit <= 0) {
			color = colors[0];
		} else if (unit >= 1) {
			color = colors[colors.length - 1];
		} else {

			// Example: unit 0.5 over ten colors gives p = 4.5, so i = 4 picks GREEN and YELLOW
			// with p = 0.5; red rounds to 128, giving 0xFF80FF00.
			float p = unit * (colors.length - 1);
			int i = (int) p;
			p -= i;

			// now p is just the fractional part [0...1) and i is the index
			int c0 = colors[i];
			int c1 = colors[i + 1];
			int alpha = lerpChannel(Color.alpha(c0), Color.alpha(c1), p);
			int red = lerpChannel(Color.red(c0), Color.red(c1), p);
			int green = lerpChannel(Color.green(c0), Color.green(c1), p);
			int blue = lerpChannel(Color.blue(c0), Color.blue(c1), p);

			color = Color.argb(alpha, red, green, blue);
		}
		return color;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		float x = event.getX()
				- ColorPickerDialog.centerX;
		float y = event.getY()
				- ColorPickerDialog.centerY;
		boolean inCenter = Math.sqrt((x * x + y * y)) <= ColorPickerDialog.centerRadius;
		switch (event.getAction()) {
		default:
			break;
		case MotionEvent.ACTION_DOWN:
			centerPressed = inCenter;
			if (inCenter) {
				centerHighlighted = true;
				invalidate();
				break;
			}
			// a touch outside the center picks a color right away
		case MotionEvent.ACTION_MOVE:
			if (centerPressed) {
				if (centerHighlighted != inCenter) {
					centerHighlighted = inCenter;
					invalidate();
				}
			} else {
				// atan2 lies in (-π, π]; dividing by a full turn and wrapping negatives into range
				// gives a unit in [0, 1) around the wheel.
				float unit = (float) Math.atan2(y, x) / 6.283185F;
				if (unit < 0) {
					unit += 1.0f;
				}
				int color = interpolateColor(this.colors, unit);
				centerPaint.setColor(color);
				dialog.colorText.setText(ColorPickerDialog
						.formatColor(color));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (centerPressed) {
				if (inCenter) {
					listener.colorChanged(centerPaint.getColor());
				}
				centerPressed = false;
				invalidate();
			}
			break;
		}
		return true;
	}
}
