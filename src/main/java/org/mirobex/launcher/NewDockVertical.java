/*
 * Shows icon items in a one-column vertical dock. The items sit in an adapter that is re-sorted
 * with a comparator after each change. Measuring sets the width from the icon size times the
 * scale, plus an optional fade strip. Drawing adds an optional scale, stacked folder previews, a
 * mirrored faded edge and a tint gradient. As a drop target, onDragEnter creates a placeholder
 * item, onDragOver moves it or highlights a folder, and onDrop or onDragExit removes it. onDrop
 * then inserts the item, stores it and renumbers positions. updateLayout chooses between a
 * full-height scrolling layout and a wrap-content one, from dragActive, the item count against
 * maxItems and the auto-hide flag.
 */
package org.mirobex.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Comparator;

import org.adw.common.ADWWrapper;

public class NewDockVertical extends BaseDockView implements Dock, DragSource,
		DropTarget, OnAppDrawerListener {
	/**
	 * Fake item with position -1 and title "DROP" that marks the drop slot while a drag hovers
	 * over the dock. It is created in onDragEnter, put into the adapter by onDragOver, and set
	 * back to null by onDrop and onDragExit.
	 */
	private IconItemInfo placeholderInfo;
	private DragController dragController;
	Launcher launcher;
	/**
	 * Adapter index of the folder highlighted as the drop target, or -1 when no folder is
	 * highlighted.
	 */
	private int dropTargetIndex;
	/**
	 * A tintColor of 0 means tinting is off. A chosen color whose int value is 0 therefore also
	 * turns the tint off. iconSize is in pixels after the large-icon and padding adjustments.
	 */
	private int tintColor, iconSize;
	private float scale, fadeWidth;
	/**
	 * hidden is set as soon as hide or show is called, before any animation ends. dragActive is
	 * true from onDragStart until onDragEnd.
	 */
	private boolean animateDrop, autoHideEnabled, hideStacks, hidden,
			dragActive, showFadeEdge;
	/**
	 * Scratch rectangle that drawItems reuses for its layer bounds.
	 */
	private RectF clipRect;
	private final Paint fadePaint;
	private Paint bitmapPaint, tintPaint;
	private Comparator infoComparator;
	private Shader gradientShader;
	/**
	 * Stays -1 until updateLayout is called. With -1, any item count is >= maxItems, so
	 * updateLayout picks the full-height layout.
	 */
	private int maxItems;

	public NewDockVertical(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, (byte) 0);
		infoComparator = new DockInfoComparator();
		clipRect = new RectF();
		fadePaint = new Paint();
		fadeWidth = 5.0f;
		showFadeEdge = false;
		maxItems = -1;
		autoHideEnabled = true;
		dragActive = false;
		scale = 1.0f;
		tintColor = 0;
		dropTargetIndex = -1;
		hideStacks = false;
		animateDrop = false;
		hidden = false;
		ADWWrapper.setHardwareLayer(this);
		setAdapter(new ArrayAdapter<IconItemInfo>(
				context, 0));
		setFillColor(0);
		onInvisible(false);
		setListMode(false);
		// Starting grid of five rows and one column. Each updateLayout call replaces the row count
		// with maxItems.
		setNumRows(5);
		setNumColumns(1);
		initGrid();
		setScrollEnabled(true);
		setInteractive(false);
		// These settings reads replace the defaults assigned above.
		animateDrop = AlmostNexusSettingsHelper.getDockShowLabels(getContext());
		hideStacks = !AlmostNexusSettingsHelper.getDockShowStacks(getContext());
		showFadeEdge = AlmostNexusSettingsHelper.getDockReflection(getContext());
		autoHideEnabled = AlmostNexusSettingsHelper.getDockAutoColumns(getContext());
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setFilterBitmap(true);
		// When the tint setting is off, 0 is stored, which drawItems and onMeasure treat as no
		// tint.
		tintColor = (AlmostNexusSettingsHelper.getDockTint(getContext())) ? AlmostNexusSettingsHelper
				.getDockTintColor(getContext()) : 0;
		tintPaint = new Paint();
		// Must run after showFadeEdge is read, because updateSizing builds the fade shader only
		// when that flag is set.
		updateSizing();
	}

	public NewDockVertical(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The item is appended and the adapter re-sorted, so the comparator decides where the item
	 * ends up, not the call order.
	 */
	@Override
	public final void addItem(IconItemInfo item) {
		adapter.add(item);
		adapter.sort(infoComparator);
		updateLayout(maxItems);
	}

	@Override
	public final void removeItem(IconItemInfo item) {
		adapter.remove(item);
		// Renumbering closes the gap left by the removed item and writes each changed position to
		// the database before the sort.
		renumberItems();
		adapter.sort(infoComparator);
		updateLayout(maxItems);
	}

	@Override
	public final void clearItems() {
		// Only the adapter is emptied. No database rows are touched.
		adapter.clear();
		updateLayout(maxItems);
	}

	/**
	 * Example at density 2.0: fadeWidth is 30 px, and the enlarged-icon setting adds 20 px to
	 * iconSize. On the whquad path, scaleMultiplier is 1.5 instead of the density.
	 */
	private void updateSizing() {
		float scaleMultiplier = 1.5f;
		iconSize = getContext().getResources().getDimensionPixelSize(
				android.R.dimen.app_icon_size);
		if (getContext().getResources()
				.getBoolean(R.bool.is_whquad_resolution)
				&& AlmostNexusSettingsHelper.getLargeIcons(getContext()))
			iconSize *= scaleMultiplier;
		else
			scaleMultiplier = getResources().getDisplayMetrics().density;
		// Example at density 1.5 without the whquad path: fadeWidth is 22.5 px and the padding
		// setting adds 15 px to iconSize. The added value is truncated to an int.
		fadeWidth = 15.0f * scaleMultiplier;

		if (AlmostNexusSettingsHelper.getDockPadding(getContext()))
			iconSize = (int) (scaleMultiplier * 10.0f + iconSize);
		if (showFadeEdge) {
			// The gradient goes from opaque at x 0 to alpha 0x44 at x fadeWidth. With DST_OUT, the
			// pixels under it are erased in proportion to that alpha: fully at x 0 and by about
			// 27% at fadeWidth. Turning the edge off leaves this shader on fadePaint, but
			// drawItems skips the strip then.
			gradientShader = new LinearGradient(0, 0, 0 + fadeWidth, 0, 0xFF000000,
					0x44000000, Shader.TileMode.CLAMP);
			fadePaint.setShader(gradientShader);
			fadePaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_OUT));
		}
		// onMeasure reads iconSize and fadeWidth, so a new layout pass is needed.
		requestLayout();
	}

	@Override
	public final void setShowFadeEdge(boolean value) {
		if (showFadeEdge != value) {
			showFadeEdge = value;
			updateSizing();
		}
	}

	@Override
	public final void setScale(float scale) {
		if (this.scale != scale) {
			this.scale = scale;
			requestLayout();
		}
	}

	@Override
	public final void setTintColor(boolean enabled, int tint) {
		// The tint shader is built in onMeasure, which is why a layout is requested rather than
		// only a redraw.
		tintColor = enabled ? tint : 0;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: iconSize 96, scale 1.0, fadeWidth 30 and no padding give a width of 126. The
		// parent's width mode is kept but its size is replaced, and the height comes from the base
		// measurement.
		float contentWidth = iconSize * scale;
		if (showFadeEdge)
			contentWidth += fadeWidth;
		int width = (int) (contentWidth + getPaddingLeft() + getPaddingRight());
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
		int height = getMeasuredHeight();
		setMeasuredDimension(width, height);

		setDimensions(width, height);
		if (tintColor != 0) {
			// Horizontal gradient from the opaque tint at the left to alpha 150 at the right edge.
			// With SRC_IN it colors only pixels that are already drawn in the tint layer opened in
			// drawItems.
			tintPaint.setShader(new LinearGradient(0, 0, width, 0, Color.argb(255, Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor)), Color.argb(150, Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor)), Shader.TileMode.CLAMP));
			tintPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		}
	}

	@Override
	protected final void drawItem(Canvas canvas, int index, IconItemInfo item,
			float x, float y, float w, float h) {
		// The drop placeholder (type -1) is only drawn while a drag is active
		if (!(item.itemType == -1 && !dragActive)) {
			// Highlights a hovered folder: a translucent red fill inset 5 px on each side of the
			// cell.
			if (index == dropTargetIndex) {
				canvas.save();
				canvas.clipRect(x + 5.0f, y + 5.0f, (x + w) - 5.0f, (y + h)
						- 5.0f);
				canvas.drawColor(0x88FF0000);
				canvas.restore();
			}
			if (scale != 1.0f) {
				canvas.save();
				// The pivot is the cell's left edge at its vertical middle, so a scale below 1
				// shrinks icons toward the left-middle point. Stacked previews are drawn inside
				// the same scaled canvas.
				canvas.scale(scale, scale, x, y + h / 2.0f);
				super.drawItem(canvas, index, item, x, y, w, h);
				if (item instanceof FolderItemInfo)
					drawStackedIcons(canvas, (FolderItemInfo) item, x, y, h);
				canvas.restore();
			} else {
				super.drawItem(canvas, index, item, x, y, w, h);
				if (item instanceof FolderItemInfo)
					drawStackedIcons(canvas, (FolderItemInfo) item, x, y, h);
			}
		}
	}

	/**
	 * Draws at most the first three folder children in reverse order, so child 0 is painted last
	 * and sits on top. Each is scaled to half the cell height. Example: h 100 and an intrinsic
	 * height of 48 give iconScale about 1.04. The vertical step is i * (100 - 50) / 2, giving
	 * offsets 0, 25 and 50. The scale pivot x is h, or h - fadeWidth when the edge is shown (100 -
	 * 30 = 70).
	 */
	private void drawStackedIcons(Canvas canvas, FolderItemInfo folder,
			float x, float y, float h) {
		if (hideStacks) {
			return;
		}
		int count = folder.items.size() <= 3 ? folder.items.size() : 3;
		int pivotX = (int) (showFadeEdge ? h - fadeWidth : h);
		for (int i = count - 1; i >= 0; i--) {
			IconItemInfo item = (IconItemInfo) folder.items.get(i);
			float iconHeight = item.icon.getIntrinsicHeight();
			float iconScale = 0.5f * h / iconHeight;
			canvas.save();
			canvas.translate(x, y + i * ((h - (iconHeight * iconScale)) / 2.0f));
			canvas.scale(iconScale, iconScale, pivotX, 0.0f);
			item.icon.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	protected final void drawBitmapAt(Canvas canvas, Bitmap bitmap, float x,
			float y, Paint paint) {
		// When icons are scaled, bitmapPaint is used, which has anti-aliasing and bitmap filtering
		// on.
		super.drawBitmapAt(canvas, bitmap, x, y, scale != 1.0f ? bitmapPaint
				: paint);
	}

	@Override
	protected final void drawItems(Canvas canvas) {
		float iconWidth = iconSize * scale;
		RectF rect = clipRect;
		if(tintColor != 0){
            rect.set(0.0f, 0.0f, getWidth(), getHeight());
			// The tint layer wraps everything drawn below, including the reflection. The rect
			// drawn at the end therefore recolors only those pixels before the final restore
			// merges the layer.
			canvas.saveLayer(rect, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        }
		super.drawItems(canvas);
		if (showFadeEdge) {
			// Draw a mirrored copy of the icons' edge and fade it out
			rect.set(iconWidth, 0.0f, iconWidth + fadeWidth, getHeight());
			// The reflection gets its own layer, bounded to the strip and starting empty. This
			// lets the DST_OUT rect erase only the reflected pixels, not the icons drawn before.
			// The two restores below pop this save and the layer.
			canvas.saveLayer(rect, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
			canvas.save();
			// The flip about x = iconWidth mirrors the strip just left of iconWidth into
			// iconWidth..iconWidth+fadeWidth. The rect drawn next lands in that same strip, and it
			// is fully erased at the outer edge.
			canvas.scale(-1.0f, 1.0f, iconWidth, 0.0f);
			canvas.clipRect(iconWidth - fadeWidth, 0.0f, iconWidth, getHeight());
			// Draws the items a second time, this time mirrored and clipped to the strip.
			super.drawItems(canvas);
			rect.set(0.0f, 0.0f, fadeWidth, getHeight());
			canvas.translate(iconWidth - fadeWidth, 0.0f);
			canvas.drawRect(rect, fadePaint);
			canvas.restore();
			canvas.restore();
		}
		
		if(tintColor != 0){
            // Fills the whole view with the SRC_IN gradient, then restore composites the tint
            // layer opened at the top.
            canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), tintPaint);
            canvas.restore();
        }
	}

	@Override
	protected final void drawOverlay(Canvas canvas) {
	}

	@Override
	protected final void onVisibilityChanged(boolean visible) {
	}

	@Override
	protected final void drawLabel(Canvas canvas, float x, float y, String label) {
	}

	@Override
	public boolean isOpaque() {
		return super.isOpaque();
	}

	@Override
	protected void onFinishInflate() {
		// Registers this view as the drawer listener with the base view.
		setDrawerListener(this);
	}

	@Override
	public final void onDragFinished(View target, boolean success) {

	}

	@Override
	public final void setDragController(DragController dragcontroller) {
		dragController = dragcontroller;
	}

	@Override
	public final void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void setAutoHideEnabled(boolean enabled) {
		// Re-layout at once, since auto-hide is one of the inputs updateLayout uses to pick the
		// layout.
		autoHideEnabled = enabled;
		updateLayout(maxItems);
	}

	@Override
	public final void updateLayout(int maxItems) {
		this.maxItems = maxItems;
		setNumRows(maxItems);
		setNumColumns(1);
		android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams) getLayoutParams();
		if ((dragActive || adapter.getCount() >= maxItems)
				|| !autoHideEnabled) {
			layoutparams.height = android.widget.FrameLayout.LayoutParams.MATCH_PARENT;
			layoutparams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			setScrollEnabled(true);
			setGridMode(false);
			setListMode(false);
		} else {
			layoutparams.height = android.widget.FrameLayout.LayoutParams.WRAP_CONTENT;
			layoutparams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			setScrollEnabled(false);
			setGridMode(true);
			setListMode(true);
		}
		requestLayout();
	}

	@Override
	public final void onItemMoved(IconItemInfo item, Rect rect) {
		// Converts the rect from this view's coordinates into its parent's before handing it to
		// the launcher.
		rect.offset(getLeft(), getTop());
		launcher.onDockItemMoved(this, rect, item);
		if (AlmostNexusSettingsHelper.getDockResetScroll(getContext())) {
			scrollPosition = 0;
			postInvalidate();
		}
		// When dock auto-hide is on, the dock slides away and the launcher's dock handle is shown
		// in its place.
		if (AlmostNexusSettingsHelper.getDockAutoHide(getContext())) {
			hide();
			launcher.getDockHandle().show();
		}
	}

	@Override
	public final void onItemDragged(IconItemInfo item, Rect rect) {
		// Drags are ignored outside touch mode or while the desktop is locked.
		if (isInTouchMode() && !launcher.isDesktopLocked()) {
			rect.offset(getLeft(), getTop());
			launcher.onDockItemDragged(item, this, rect);
		}
	}

	@Override
	public final void onScaleChanged(float scale) {

	}

	@Override
	public final void onItemRemoved(IconItemInfo iconitem) {
		// Order: take the item out of the adapter and the model, renumber and sort the rest, then
		// build an ImageView sized and laid out to the icon's intrinsic size as the drag view,
		// start the drag with this view as its source, and tell the launcher. An exception at any
		// step is caught and ignored; earlier steps are not undone.
		if (isInTouchMode() && !launcher.isDesktopLocked())
			try {
				adapter.remove(iconitem);
				Launcher.getModel().removeDockItem(iconitem);
				renumberItems();
				adapter.sort(infoComparator);
				ImageView imageview = new ImageView(getContext());
				imageview.setImageDrawable(iconitem.icon);
				imageview.setLayoutParams(new WindowManager.LayoutParams(iconitem.icon.getIntrinsicWidth(), iconitem.icon.getIntrinsicHeight()));
				imageview.layout(0, 0, iconitem.icon.getIntrinsicWidth(), iconitem.icon.getIntrinsicHeight());
				dragController.startDrag(imageview, this, iconitem, 0, false);
				launcher.onDockDragStarted();
			} catch (Exception exception) {
			}
	}

	@Override
	public final void onDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		// The placeholder is removed first, so indexAt and the insert index count only real items.
		dropTargetIndex = -1;
		LauncherModel launchermodel = Launcher.getModel();
		IconItemInfo iconitem = (IconItemInfo) dragInfo;
		if (placeholderInfo != null) {
			adapter.remove(placeholderInfo);
			placeholderInfo = null;
		}
		// Drop coordinates are in the parent's frame; subtracting getLeft and getTop makes them
		// view-local.
		int index = indexAt(x - getLeft(), y - getTop());
		long container = LauncherModel.CONTAINER_DOCK;
		// Drops below the last item append, with the position set to the current count. Dropping a
		// non-folder on a folder puts the item in that folder and stores the folder id as its
		// container; its position field is left as it was.
		if (index == -1) {
			iconitem.position = adapter.getCount();
			adapter.add(iconitem);
		} else if ((adapter.getItem(index) instanceof FolderItemInfo)
				&& !(dragInfo instanceof FolderItemInfo)) {
			FolderItemInfo folderitem = (FolderItemInfo) adapter.getItem(index);
			container = folderitem.id;
			folderitem.add(iconitem);
		} else {
			iconitem.position = index;
			adapter.insert(iconitem, index);
		}
		// The item is added to the model's dock items in all three cases, including a drop into a
		// folder.
		launchermodel.addDockItem(iconitem);
		LauncherModel.addOrMoveItemInDatabase(launcher, iconitem, container, -1, iconitem.position, -1);
		renumberItems();
		// Renumbering runs before the sort and writes each position that changed to the database.
		adapter.sort(infoComparator);
	}

	/**
	 * Sets each item's position to its adapter index and writes only the ones that changed.
	 * Example: removing the middle one of positions 0, 1, 2 gives the last item position 1, which
	 * is one database write.
	 */
	private void renumberItems() {
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			IconItemInfo info = (IconItemInfo) adapter.getItem(i);
			if (info.position != i) {
				info.position = i;
				LauncherModel.moveItemInDatabase(launcher, info, LauncherModel.CONTAINER_DOCK, -1, info.position, -1);
			}
		}
	}

	// Returns the adapter position under the given point, or -1
	private int indexAt(int x, int y) {
		if (adapter == null || adapter.getCount() == 0) {
			return -1;
		}
		// The page comes from the scroll offset by integer division by the view width; with no
		// scroll it is page 0. The column is clamped to the last one, but the row is not, so
		// points below the items fall out of range and give -1. Example: itemHeight 100, y 250,
		// one column, page 0 give index 2 when at least three items exist.
		int page = -scrollPosition / getWidth();
		int itemsPerPage = numRows * numColumns;
		int col = x / itemWidth;
		if (col >= numColumns) {
			col = numColumns - 1;
		}
		int row = y / itemHeight;
		int result = page * itemsPerPage + row * numColumns + col;
		if (result < 0 || result >= adapter.getCount()) {
			result = -1;
		}
		return result;
	}

	@Override
	public final void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
			Object dragInfo) {
		// The placeholder is created once and is not put into the adapter here; onDragOver inserts
		// it. If one already exists, only its adapter entry is removed.
		dropTargetIndex = -1;
		postInvalidate();
		if (placeholderInfo == null) {
			placeholderInfo = new IconItemInfo();
			placeholderInfo.icon = placeholderIcon;
			placeholderInfo.position = -1;
			placeholderInfo.title = "DROP";
		} else {
			adapter.remove(placeholderInfo);
		}
	}

	@Override
	public final void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
			Object dragInfo) {
		// Needs placeholderInfo to be non-null, which onDragEnter ensures. When the point is not
		// over an item (index -1), the placeholder and highlight keep their last state.
		int index = indexAt(x - getLeft(), y - getTop());
		if (index != -1) {
			IconItemInfo item = (IconItemInfo) adapter.getItem(index);
			if ((item instanceof FolderItemInfo)
					&& !(dragInfo instanceof FolderItemInfo)) {
				adapter.remove(placeholderInfo);
				// Out of the adapter, the placeholder holds no slot, and the folder may move up.
				placeholderInfo.position = -1;
				// The index is read after the placeholder is removed. Example: with A,
				// placeholder, F and the pointer over F at index 2, the highlight goes to index 1.
				dropTargetIndex = adapter.getPosition(item);
				postInvalidate();
			} else {
				// Re-inserts only when the hovered slot changes, so repeated move events at the
				// same slot do not churn the adapter.
				if (placeholderInfo.position != index) {
					placeholderInfo.position = index;
					adapter.remove(placeholderInfo);
					adapter.insert(placeholderInfo, index);
				}
				dropTargetIndex = -1;
				postInvalidate();
			}
		}
	}

	@Override
	public final void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		// Dropping the placeholder reference makes the next onDragEnter build a fresh one.
		dropTargetIndex = -1;
		postInvalidate();
		if (placeholderInfo != null) {
			adapter.remove(placeholderInfo);
			placeholderInfo = null;
		}
	}

	@Override
	public final boolean isAcceptedType(Object dragInfo) {
		// dragInfo must be a DropItemInfo. Only drop types 0 to 3 are accepted.
		switch (((DropItemInfo) dragInfo).dropType) {
		case 0:
		case 1:
		case 2:
		case 3:
			return true;
		default:
			return false;
		}
	}

	@Override
	public final void hide() {
		// Plain hide and show animate.
		hide(true);
	}

	@Override
	public final void hide(boolean animated) {
		// The animated branch slides the dock right by its measured width over 400 ms,
		// decelerating, and leaves visibility unchanged here. The other branch sets the view to
		// GONE at once.
		hidden = true;
        if(animated){
            TranslateAnimation translateanimation = new TranslateAnimation(0.0F, getMeasuredWidth(), 0.0F, 0.0F);
            translateanimation.setInterpolator(new DecelerateInterpolator(2.0F));
            translateanimation.setDuration(400L);
            startAnimation(translateanimation);
            translateanimation.setAnimationListener(new DockHideAnimationListener(this));
        }else{
			setVisibility(View.GONE);
		}
	}

	@Override
	public final void show() {
		show(true);
	}

	@Override
	public final void show(boolean animated) {
		hidden = false;
      	// Made visible before the animation starts so the slide-in from one width to the right,
      	// with overshoot, can be seen.
      	setVisibility(View.VISIBLE);
        if(animated){
            TranslateAnimation translateanimation = new TranslateAnimation(getMeasuredWidth(), 0.0F, 0.0F, 0.0F);
            translateanimation.setInterpolator(new OvershootInterpolator(2.0F));
            translateanimation.setDuration(400L);
            startAnimation(translateanimation);
            translateanimation.setAnimationListener(new DockShowAnimationListener(this));
        }
	}

	@Override
	public final boolean isHidden() {
		return hidden;
	}

	@Override
	public final boolean isAnimateDrop() {
		return animateDrop;
	}

	@Override
	public final void onDragStart(View dragView, Object dragInfo) {
		dragActive = true;
		// When auto-hide is off, updateLayout is already full height whatever the drag state, so
		// no re-layout is needed.
		if (autoHideEnabled)
			updateLayout(maxItems);
	}

	@Override
	public final void onDragEnd() {
		dragActive = false;
		// Ending the drag lets updateLayout return to wrap-content if the count is below maxItems.
		if (autoHideEnabled)
			updateLayout(maxItems);
	}

    @Override
    public final void updatePackageValues(String packageName, int position, int screen)
    {
        // Top-level items match when their itemType is 0 or 1, their intent action is MAIN and
        // their explicit component is in packageName. Matches get cellX = position and cellY =
        // screen, in the item and in the model. The view is redrawn only if something matched.
        boolean changed = false;
        int count;
        ApplicationInfo applicationinfo;
        Intent intent;
        ComponentName componentname;
        if(adapter != null)
            count = adapter.getCount();
        else
            count = 0;
        // Only top-level entries are updated here; folder children are not. packageName must be
        // non-null.
        for(int index = 0; index < count; index++)
        {
            IconItemInfo iconitem = (IconItemInfo)adapter.getItem(index);
            if(iconitem instanceof ApplicationInfo)
            {
                applicationinfo = (ApplicationInfo)iconitem;
                intent = applicationinfo.intent;
                componentname = intent.getComponent();
                if((applicationinfo.itemType == 0 || applicationinfo.itemType == 1) && Intent.ACTION_MAIN.equals(intent.getAction()) && componentname != null && packageName.equals(componentname.getPackageName()))
                {
                    applicationinfo.cellX = position;
                    applicationinfo.cellY = screen;
                    Launcher.getModel().updateApplicationValues(applicationinfo, position, screen);
                    changed = true;
                }
            }
        }

        if(changed)
            postInvalidate();
    }

    @Override
    public final void updatePackageIcons(String packageName)
    {
        // Uses the same match rule as updatePackageValues, but also searches one level into
        // folders. A reloaded icon replaces the old one only when it is non-null and a different
        // object. The old drawable's callback is cleared, the new one is wrapped by IconTinter and
        // the item is marked iconDirty. A redraw is posted in every case.
        int count;
        count = 0;
        if (adapter != null)
            count = adapter.getCount();
        for (int index = 0; index < count; index++)
        {
            IconItemInfo iconitem;
            ApplicationInfo applicationinfo;
            FolderItemInfo folderiteminfo;
            iconitem = (IconItemInfo)adapter.getItem(index);
            if (iconitem instanceof ApplicationInfo)
            {
                applicationinfo = (ApplicationInfo)iconitem;
                Intent intent = applicationinfo.intent;
                ComponentName componentname = intent.getComponent();
                if ((applicationinfo.itemType == 0 || applicationinfo.itemType == 1) && Intent.ACTION_MAIN.equals(intent.getAction()) && componentname != null && packageName.equals(componentname.getPackageName()))
                {
                    Drawable drawable = Launcher.getModel().loadIcon(launcher.getPackageManager(), applicationinfo, launcher);
                    if (drawable != null && drawable != applicationinfo.icon)
                    {
                        applicationinfo.icon.setCallback(null);
						applicationinfo.icon = IconTinter.createIcon(drawable, launcher);
                        applicationinfo.iconDirty = true;
                    }
                }
                // Applications are finished here, so the folder check below runs only for
                // non-application items.
                continue;
            }
            if (iconitem instanceof FolderItemInfo)
            {
                folderiteminfo = (FolderItemInfo)iconitem;
                ArrayList items = folderiteminfo.items;
                int itemCount = items.size();
                for (int childIndex = 0; childIndex < itemCount; childIndex++)
                {
                    IconItemInfo childitem = (IconItemInfo)items.get(childIndex);
                    if (childitem instanceof ApplicationInfo)
                    {
                        ApplicationInfo childInfo = (ApplicationInfo)childitem;
                        Intent childIntent = childInfo.intent;
                        ComponentName childComponent = childIntent.getComponent();
                        if ((childInfo.itemType == 0 || childInfo.itemType == 1) && Intent.ACTION_MAIN.equals(childIntent.getAction()) && childComponent != null && packageName.equals(childComponent.getPackageName()))
                        {
                            Drawable childIcon = Launcher.getModel().loadIcon(launcher.getPackageManager(), childInfo, launcher);
                            if (childIcon != null && childIcon != childInfo.icon)
                            {
                                childInfo.icon.setCallback(null);
								childInfo.icon = IconTinter.createIcon(childIcon, launcher);
                                childInfo.iconDirty = true;
                            }
                        }
                    }
                }

            }
        }

        postInvalidate();
    }
}
