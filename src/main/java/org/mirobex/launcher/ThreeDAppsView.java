/*
 * Draws an app grid as a vertical list bent into a drum: rows above and below a flat middle band
 * are squeezed into trapezoids by two perspective matrices, and gradient overlays fade both edges.
 * onLayoutChanged derives the band heights, row pitch, matrices and paints, then calls
 * onDataChanged to recompute the scroll limit. currentPage holds the vertical pixel offset,
 * normally between minScroll and 0; onDrag, onFling and computeScroll move it, and onTouchRelease
 * and snapScroll pull it back into range or onto a row boundary. moveSelection changes
 * pressedIndex and scrolls that row into view; drawContent then walks the adapter three times,
 * once per band.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ArrayAdapter;

import org.adw.common.ADWWrapper;

abstract class ThreeDAppsView extends AppsView {

	/**
	 * Offscreen canvas bound to labelBitmap, so a label can be rendered once and blitted through
	 * the current canvas matrix.
	 */
	private Canvas labelCanvas;
	private Bitmap labelBitmap;
	/**
	 * Set by setShowLabels; gates labels in the two bent bands only, while the middle band checks
	 * wrapAround alone.
	 */
	private boolean cacheLabels = false;

	public ThreeDAppsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ThreeDAppsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		labelCanvas = new Canvas();
	}

	/**
	 * Scrolls so the selected item's row sits at the top of the middle band; for example
	 * pressedIndex 9, numColumns 4 and columnGap 100 give row 2 and a target of -200, clamped
	 * below by minScroll. Setting dirty stops computeScroll from calling onTouchRelease while this
	 * animation runs.
	 */
	private void scrollToSelection() {
		int offset = -(pressedIndex / numColumns * columnGap);
		if(offset != currentPage){
			if(offset < minScroll)
				offset = minScroll;
			dirty = true;
			getScroller().startScroll
			(
					0,
					currentPage,
					0, offset - currentPage
			);
			invalidate();
		}
	}

	/**
	 * Runs only when the scroller is idle and the view is tracking but not dragging, and settles
	 * on the nearest row boundary; currentPage -230 with columnGap 100 gives rem 30, so it scrolls
	 * to -200, while -270 gives rem 70 and scrolls to -300. The result is clamped to the range
	 * minScroll..0.
	 */
	private void snapScroll() {
		if(tracking && !dragging){
			int offset = currentPage;
			int rem = Math.abs(currentPage) % columnGap;
			if(rem != 0){
				if(rem < columnGap * 0.5f){
					offset = currentPage + rem;
					if(offset > 0) offset = 0;
				} else{
					offset = currentPage + rem - columnGap;
					if(offset < minScroll) offset = minScroll;
				}
				if(offset != currentPage){
					getScroller().startScroll
					(
							0,
							currentPage,
							0, offset - currentPage
					);
					invalidate();
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.mirobex.launcher.AppsView#pointToIndex(float, float)
	 */
	@Override
	protected final int pointToIndex(float x, float y) {
		int index = -1, vPos, hPos;
		if (this.adapter != null && this.adapter.getCount() != 0) {
			// Converts the touch into content space by undoing the scroll offset and the top band
			// height; with y 350, currentPage -200 and cellWidth 50, vPos is 500, which is row 5
			// when columnGap is 100.
			vPos = (int) y - currentPage - cellWidth;
			hPos = ((int) x - getPaddingLeft()) / labelWidth;
			// A touch in the right padding still maps to the last column.
			if (hPos >= numColumns)
				hPos = numColumns - 1;
			index = hPos + (vPos / columnGap * numColumns);
			// Anything past the last item, or before the first, reports -1 as no item.
			if (index < 0 || index >= adapter.getCount())
				index = -1;
		}
		return index;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.mirobex.launcher.AppsView#onLayoutChanged(int, int)
	 */
	@Override
	public void onLayoutChanged(int width, int height) {
		layoutCache.clear();

		int minXOffset;
		int viewHeight, linesHeight;

		// cellWidth is used as the height of the top band and cellHeight as the height of the
		// bottom band; with height 1200 and bottom padding 20, they are 100 and 160 + 10 = 170.
		cellWidth = height * 1 / 12;
		minXOffset = (int) (getPaddingBottom() * 0.5f);
		cellHeight = height * 2 / 15 + minXOffset;

		labelWidth = (width - getPaddingLeft() - getPaddingRight()) / (numColumns == 0 ? 1 : numColumns);
		// columnGap is the row pitch of the middle band; for the sizes above with numRows 5 it is
		// (1200 - 100 - 170) / 5 = 186. The zero guards avoid division by zero before the column
		// or row count is set.
		columnGap = (height - cellWidth - cellHeight) / (numRows == 0 ? 1 : numRows);

		// The old bitmap is recycled before it is replaced, because its size depends on
		// labelWidth.
		if (labelBitmap != null) {
			labelBitmap.recycle();
			labelBitmap = null;
		}

		// createBitmap rejects zero sizes, and any failure here leaves labelBitmap null, which
		// makes drawContent draw labels straight onto the canvas.
		if (columnGap > 0 && labelWidth > 0) {
			try {
				labelBitmap = Bitmap.createBitmap(labelWidth, lineHeight*2, Bitmap.Config.ARGB_8888);
				labelCanvas.setBitmap(labelBitmap);
			} catch (Throwable tr) {}
		}

		linesHeight = (columnGap * numRows);
		viewHeight = (columnGap * numRows);

		// Maps the rectangle from y = cellWidth to linesHeight onto the top band: a trapezoid
		// inset by cellHeight - minXOffset on each side at y 0 and full width at y = cellWidth.
		if(labelMatrix == null) labelMatrix = new Matrix();
		else labelMatrix.reset();
		float labelOffsets[] = { 0, cellWidth, width, cellWidth, width,
			linesHeight, 0, linesHeight };
		float labelWarp[] = { cellHeight - minXOffset, 0,
				width - (cellHeight - minXOffset), 0,
				width, cellWidth, 0, cellWidth };
		
		labelMatrix.setPolyToPoly(labelOffsets, 0, labelWarp, 0,
				labelOffsets.length >> 1);

		// The top overlay gradient spans cellWidth + 5 pixels. DST_IN keeps what is already drawn,
		// scaled by the gradient's alpha, so the translucent case masks the icons toward
		// transparency, whereas the other two cases paint a shadow or the background colour on
		// top.
		if(selectionPaint == null) selectionPaint = new Paint();
		int colors[] = new int[4];
		int rV = backgroundColor;
		float[] pos = new float[] { 0.1f, 0.75f, 0.9f, 1.0f };
		if (translucent && useSoftShadow) {
			colors[0] = 0xFF000000;
			colors[1] = 0x44000000;
			colors[2] = 0x44000000;
			colors[3] = 0x0;
			LinearGradient lg = new LinearGradient(0, 0, 0, cellWidth + 5,
					colors, pos, android.graphics.Shader.TileMode.CLAMP);
			selectionPaint.setShader(lg);
			selectionPaint.setXfermode(null);
		} else if (translucent) {
			colors[3] = 0xFFFFFFFF;
			colors[2] = 0x77FFFFFF;
			colors[1] = 0x77FFFFFF;
			colors[0] = 0xFFFFFF;
			LinearGradient lg = new LinearGradient(0, 0, 0, cellWidth + 5,
					colors, pos, android.graphics.Shader.TileMode.CLAMP);
			selectionPaint.setShader(lg);
			selectionPaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_IN));
		} else {
			colors[0] = Color.argb(255, Color.red(rV), Color.green(rV), Color.blue(rV));
			colors[1] = Color.argb(110, Color.red(rV), Color.green(rV), Color.blue(rV));
			colors[2] = Color.argb(110, Color.red(rV), Color.green(rV), Color.blue(rV));
			colors[3] = Color.argb(0, Color.red(rV), Color.green(rV), Color.blue(rV));
			LinearGradient lg = new LinearGradient(0, 0, 0, cellWidth + 5,
					colors, pos, android.graphics.Shader.TileMode.CLAMP);
			selectionPaint.setShader(lg);
			selectionPaint.setXfermode(null);
		}

		// Maps a viewHeight-tall rectangle ending at height - cellHeight onto the bottom
		// trapezoid, which narrows toward height - minXOffset.
		if(iconMatrix == null) iconMatrix = new Matrix();
		else iconMatrix.reset();

		/* size values for overlays */

		float[] overlayOffsets = new float[] { 0, height - viewHeight - cellHeight,
				width, height - viewHeight - cellHeight, width, height - cellHeight, 0,
				height - cellHeight };
		float[] overlayCoords = new float[] { 0, height - cellHeight, width,
				height - cellHeight, width - (cellHeight - minXOffset), height - minXOffset,
				cellHeight - minXOffset, height - minXOffset };
		
		iconMatrix.setPolyToPoly(overlayOffsets, 0, overlayCoords, 0,
				overlayOffsets.length >> 1);

		if(overlayPaint == null) overlayPaint = new Paint();

		// Reversing the top colours makes the bottom overlay grow stronger toward the bottom edge.
		int[] colorsOverlay = new int[] { colors[3], colors[2], colors[1], colors[0] };
		float[] positions = new float[] { 0.0f, 0.1f, 0.25f, 0.9f };
		if (translucent && useSoftShadow) {
			overlayPaint.setXfermode(null);
			LinearGradient grad = new LinearGradient(0, height - cellHeight - 5, 0,
					height, colorsOverlay, positions,
					android.graphics.Shader.TileMode.CLAMP);
			overlayPaint.setShader(grad);
		} else if (translucent) {
			overlayPaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_IN));
			LinearGradient grad = new LinearGradient(0, height - cellHeight - 5, 0,
					height, colorsOverlay, positions,
					android.graphics.Shader.TileMode.CLAMP);
			overlayPaint.setShader(grad);
		} else {
			overlayPaint.setXfermode(null);
			LinearGradient grad = new LinearGradient(0, height - cellHeight - 5, 0,
					height, colorsOverlay, positions,
					android.graphics.Shader.TileMode.CLAMP);
			overlayPaint.setShader(grad);
		}
		// Band heights and row pitch have changed, so minScroll must be recomputed.
		onDataChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.mirobex.launcher.AppsView#drawContent(android.graphics.Canvas)
	 */
	@Override
	protected final void drawContent(Canvas canvas) {
		if(adapter == null) return;
		int width, height, cHeight, cWidth, ps, pe;
		int drawX, drawY, dx, dy, idx, ix, iy, ox, oy;

		int maxi = adapter.getCount();
		ApplicationInfo info;
		Bitmap drawable;
		ArrayAdapter pAdapter = adapter;
		height = getMeasuredHeight();
		width = getMeasuredWidth();
		ps = getPaddingLeft();
		pe = getPaddingRight();
		cWidth = cellWidth;
		cHeight = cellHeight;
		drawX = ps;
		drawY = currentPage;
		dy = columnGap;
		dx = this.labelWidth;
		ox = 0;
		oy = 0;

		// This local shadows the lineHeight field used in onLayoutChanged; here it equals the
		// content height of numRows rows.
		int lineHeight = (columnGap * numRows);
		int viewHeight = (columnGap * numRows);

		// Upper Part
		canvas.save();
		// Upper band: items are shifted down by lineHeight, so rows scrolled above the middle band
		// land in the source rectangle of labelMatrix.
		canvas.clipRect(0, 0, width, cWidth);
		canvas.concat(labelMatrix);

		int scrollY = 0;
		int scrollX = 0;
		for (idx = 0; idx < maxi; idx++) {
			ix = drawX + (ox * dx);
			iy = drawY + (oy * dy) + lineHeight;

			// Items outside the open range 0..lineHeight are skipped, but ox and oy still advance
			// to keep the grid position.
			if(iy >= lineHeight || iy <= 0){
				ox++;
				if (ox == numColumns) {
					ox = 0;
					oy++;
				}
				continue;
			}
			// During anim states 3 and 4 with clipping on, icons are pushed away from the view
			// centre by three times fadeProgress. scrollX and scrollY are not reset per item, so
			// they keep their last value when the state changes mid-pass.
			if ((animState == 4 || animState == 3) && clipEnabled) {
				scrollY = (int) (((iy - lineHeight)
						+ (columnGap * 0.5f) - height * 0.5f) * fadeProgress * 3.0f);
				scrollX = (int) (((ix + dx * 0.5f) - width * 0.5f) * fadeProgress * 3.0f);
			}
			info = (ApplicationInfo) pAdapter.getItem(idx);

			// Every icon must be a FastBitmapDrawable or a BitmapDrawable, because one of the two
			// casts below is applied.
			if (info.icon instanceof FastBitmapDrawable) {
				drawable = ((FastBitmapDrawable) info.icon).getBitmap();
			} else {
				drawable = ((BitmapDrawable) info.icon).getBitmap();
			}

			if (wrapAround && cacheLabels) {
				// On a software canvas the label is cleared and redrawn into labelBitmap, then
				// blitted so it passes through the band matrix; otherwise, or when the bitmap
				// could not be created, drawLabel writes straight to the canvas.
				if (!ADWWrapper.isHardwareAccelerated(canvas) && labelBitmap != null) {
					Canvas cn = labelCanvas;
					cn.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					drawLabel(cn, 0, 0, info.title.toString());
					canvas.drawBitmap(labelBitmap, ix, iy + drawable.getHeight() + 3,
							iconPaint);
				} else {
					drawLabel(canvas, ix, iy + drawable.getHeight() + 3, info.title.toString());
				}
			}

			canvas.drawBitmap(drawable,
					(scrollX + ix) + (dx * 0.5f) - (drawable.getWidth() * 0.5f),
					iy + scrollY, iconPaint);
			drawBadge(
					canvas,
					(int) ((ix + scrollX + (dx * 0.5f))
							+ drawable.getWidth() * 0.5f), iy + scrollY,
					info.badgeCount, info.badgeColor);

			ox++;
			if (ox == numColumns) {
				ox = 0;
				oy++;
			}
		}
		canvas.restore();

		// Lower Part
		canvas.save();
		// Lower band: items are shifted up by viewHeight, so rows below the middle band fall into
		// the source rectangle of iconMatrix.
		canvas.clipRect(0, height - cHeight, width, height);
		canvas.concat(iconMatrix);

		drawX = ps;
		drawY = currentPage + cWidth;
		dx = this.labelWidth;
		dy = columnGap;
		ox = 0;
		oy = 0;

		for (idx = 0; idx < maxi; idx++) {
			ix = drawX + (ox * dx);
			iy = drawY + (oy * dy) - viewHeight;

			// Skips rows that end above the band's source rectangle or start past its bottom.
			if (iy + dy <= (height - cHeight) - viewHeight
					|| iy + viewHeight >= height + (viewHeight)) {
				ox++;
				if (ox == numColumns) {
					ox = 0;
					oy++;
				}
				continue;
			}

			if ((animState == 4 || animState == 3) && clipEnabled) {
				scrollY = (int) (((iy + viewHeight)
						+ (columnGap * 0.5f) - height * 0.5f) * fadeProgress * 3.0f);
				scrollX = (int) (((ix + dx * 0.5f) - width * 0.5f) * fadeProgress * 3.0f);
			}

			info = (ApplicationInfo) pAdapter.getItem(idx);

			if (info.icon instanceof FastBitmapDrawable) {
				drawable = ((FastBitmapDrawable) info.icon).getBitmap();
			} else {
				drawable = ((BitmapDrawable) info.icon).getBitmap();
			}

			if (wrapAround && cacheLabels) {
				if (!ADWWrapper.isHardwareAccelerated(canvas) && labelBitmap != null) {
					Canvas cn = labelCanvas;
					cn.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					drawLabel(cn, 0, 0, info.title.toString());
					canvas.drawBitmap(labelBitmap, ix, iy + drawable.getHeight() + 3,
							iconPaint);
				} else {
					drawLabel(canvas, ix, iy + drawable.getHeight() + 3, info.title.toString());
				}
			}

			canvas.drawBitmap(drawable,
					(scrollX + ix) + (dx * 0.5f) - (drawable.getWidth() * 0.5f),
					iy + scrollY, iconPaint);
			drawBadge(
					canvas,
					(int) ((ix + scrollX + (dx * 0.5f))
							+ drawable.getWidth() * 0.5f), iy + scrollY,
					info.badgeCount, info.badgeColor);

			ox++;
			if (ox == numColumns) {
				ox = 0;
				oy++;
			}
		}
		canvas.restore();

		// Middle Part
		canvas.save();
		// Middle band: flat grid clipped between the two bands and inside the horizontal padding.
		canvas.clipRect(ps, cWidth, width - pe, height - cHeight);

		drawX = ps;
		drawY = currentPage + cWidth;
		dx = this.labelWidth;
		dy = columnGap;
		ox = 0;
		oy = 0;

		for (idx = 0; idx < maxi; idx++) {
			ix = drawX + (ox * dx);
			iy = drawY + (oy * dy);

			// A row is drawn if any part of it overlaps the band.
			if (iy + dy <= cWidth || iy >= height - cHeight) {
				ox++;
				if (ox == numColumns) {
					ox = 0;
					oy++;
				}
				continue;
			}

			if ((animState == 4 || animState == 3) && clipEnabled) {
				scrollY = (int) (((iy) + (columnGap * 0.5f) - height * 0.5f) * fadeProgress * 3.0f);
				scrollX = (int) (((ix + dx * 0.5f) - width * 0.5f) * fadeProgress * 3.0f);
			}
			info = (ApplicationInfo) pAdapter.getItem(idx);

			if (info.icon instanceof FastBitmapDrawable) {
				drawable = ((FastBitmapDrawable) info.icon).getBitmap();
			} else {
				drawable = ((BitmapDrawable) info.icon).getBitmap();
			}

			if (wrapAround) {
				if (!ADWWrapper.isHardwareAccelerated(canvas) && labelBitmap != null) {
					Canvas cn = labelCanvas;
					cn.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					drawLabel(cn, 0, 0, info.title.toString());
					canvas.drawBitmap(labelBitmap, ix, iy + drawable.getHeight() + 3,
							iconPaint);
				} else {
					drawLabel(canvas, ix, iy + drawable.getHeight() + 3, info.title.toString());
				}
			}

			// The highlight goes under the icon, and only in touch mode or while the view has
			// focus.
			if (pressedIndex == idx && (isInTouchMode() || hasFocus())) {
				drawShadowBitmap(canvas,
						(scrollX + ix) + (dx / 2) - (drawable.getWidth() / 2),
						iy + scrollY, drawable.getWidth(), drawable.getHeight(),
						drawable, selectionHighlight);
			}

			canvas.drawBitmap(drawable,
					(scrollX + ix) + (dx * 0.5f) - (drawable.getWidth() * 0.5f),
					iy + scrollY, iconPaint);

			drawBadge(canvas, (int) (scrollX + ix + (dx * 0.5f)
					+ drawable.getWidth() * 0.5f), iy + scrollY,
					info.badgeCount, info.badgeColor);

			ox++;
			if (ox == numColumns) {
				ox = 0;
				oy++;
			}
		}
		canvas.restore();

		// The overlays are drawn after restore, so they use view coordinates; each extends 5
		// pixels past its band to cover the seam.
		canvas.drawRect(0, 0, width, cWidth + 5, selectionPaint);
		canvas.drawRect(0, height - cHeight - 5, width, height, overlayPaint);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.mirobex.launcher.AppsView#onFling(float, float)
	 */
	@Override
	protected final void onFling(float vX, float vY) {
		// A mainly horizontal fling turns the page; otherwise the scroller flings vertically from
		// currentPage.
		if (Math.abs(vY) < Math.abs(vX))
			onPageTurn(vX > 0);
		else
			getScroller()
					.fling
					(
							0,
							currentPage,
							0,
							(int) (vY));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.mirobex.launcher.AppsView#drawItems(android.graphics.Canvas)
	 */
	@Override
	protected final void drawItems(Canvas canvas) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.mirobex.launcher.AppsView#onDrag(float, float)
	 */
	@Override
	protected final void onDrag(float dx, float dy) {
		// The content follows the drag by subtracting the vertical delta from the offset.
		currentPage = (int) (currentPage - dy);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#computeScroll()
	 */
	@Override
	public void computeScroll() {
		CustomScroller scroller = getScroller();
		boolean invalidate = false;
		// While an undirtied animation such as a fling runs, onTouchRelease is checked on every
		// step; once the offset passes 0 or minScroll, it starts a bounce-back and sets dirty.
		if (scroller.computeScrollOffset()) {
			currentPage = scroller.getCurrY();
			invalidate = true;
			if(!dirty) onTouchRelease();
		} else{
			// When the scroller is idle, snap to a row and clear dirty so the next fling can
			// bounce again.
			snapScroll();
			dirty = false;
		}
		if (invalidate == true && fadeProgress < 1.0f) {
			this.invalidate();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.mirobex.launcher.AppsView#onTouchRelease()
	 */
	@Override
	protected final void onTouchRelease() {
		// MAX_VALUE marks "already in range". For example, currentPage 40 scrolls by -40 back to
		// 0.
		int offset = Integer.MAX_VALUE;
		if (currentPage > 0)
			offset = 0;
		else if (currentPage < minScroll)
			offset = minScroll;

		if (offset != Integer.MAX_VALUE) {
			dirty = true;
			getScroller().startScroll
			(
					0,
					currentPage,
					0, offset - currentPage
			);
			invalidate();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.mirobex.launcher.AppsView#onDataChanged()
	 */
	@Override
	protected final void onDataChanged() {
		if (adapter != null) {
			// Rows are rounded up: 22 items in 4 columns give 5 rows plus one more for the
			// remainder, so 6.
			int rows = numColumns == 0 ? adapter.getCount() / 1 : adapter
					.getCount() / numColumns;
			if (adapter.getCount() % (numColumns == 0 ? 1 : numColumns) != 0)
				rows++;

			int height = getHeight();
			// With 6 rows, columnGap 186, height 1200 and band heights 100 and 170, lines = 1200 -
			// 1116 - 270 = -186, so minScroll is -186; content that fits leaves minScroll at 0.
			int lines = -(rows * columnGap) + height;

			lines = lines - cellWidth - cellHeight;

			if (lines < 0) {
				minScroll = lines;
			} else
				minScroll = 0;

			// Keeps the current offset valid after the item count shrinks.
			if (currentPage < minScroll)
				currentPage = minScroll;

			invalidate();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.mirobex.launcher.AppsView#moveSelection(int)
	 */
	@Override
	protected final boolean moveSelection(int direction) {
		boolean changed = false;
		if (adapter == null || adapter.getCount() == 0)
			return changed;
		int columns = numColumns;
		int position = pressedIndex;
		int count = adapter.getCount();
		// startRow is the index of the first item in the selected row, and endRow is the last one,
		// capped at the final item; with 10 items, 4 columns and position 5 they are 4 and 7.
		int startRow = position / columns * columns;
		int endRow = Math.min(startRow + columns - 1, count - 1);

		switch (direction) {
		case View.FOCUS_LEFT:
			if (position > startRow) {
				pressedIndex = Math.max(0, position - 1);
				changed = true;
			}
			break;
		case View.FOCUS_RIGHT:
			if (position < endRow) {
				pressedIndex = Math.min(position + 1, count - 1);
				changed = true;
			}
			break;
		// Up and down move by a whole row. Down only moves when a later row exists and lands on
		// the last item if that row is short, so from 6 it goes to 9.
		case View.FOCUS_UP:
			if (startRow > 0) {
				pressedIndex = Math.max(0, position - columns);
				changed = true;
			}
			break;
		case View.FOCUS_DOWN:
			if (endRow < count - 1) {
				pressedIndex = Math.min(position + columns, count - 1);
				changed = true;
			}
			break;
		}

		// The sound and scroll run only when the selection actually moved.
		if (changed) {
			playSoundEffect(SoundEffectConstants
					.getContantForFocusDirection(direction));
			scrollToSelection();
		}
		return changed;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.mirobex.launcher.AppsView#selectFirst()
	 */
	@Override
	protected final void selectFirst() {
		// Selects the first item of the topmost row at the current offset; currentPage -400 with
		// columnGap 186 gives row 2, which is index 8 with 4 columns.
		pressedIndex = ((-(currentPage) / columnGap)) * numColumns;
		invalidate();
	}

	/**
	 * Toggles the labels in the bent bands and redraws.
	 */
	public void setShowLabels(boolean cacheLabels) {
		this.cacheLabels = cacheLabels;
		invalidate();
	}
}
