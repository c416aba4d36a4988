/*
 * Shows a horizontal, scrollable dock strip of launcher icons held in an ArrayAdapter, draws them
 * with optional scaling, reflection band, color tint and folder stacks, and acts as both drag
 * source and drop target. Items come in through addItem and onDrop and leave through removeItem
 * and startDrag. Removals and drops call updatePositions so each item's cellX and database row
 * match its adapter index. A drag passes through onDragStarted, onDragEnter, onDragOver, then
 * onDrop or onDragExit, then onDragEnded; a placeholder item marks the insertion gap and
 * highlightIndex marks a folder target. setColumns switches between a centered wrap-content grid
 * and a full-width scrolling list, based on the item count, autoColumns and whether a drag is
 * running.
 */
package org.mirobex.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Comparator;

import org.adw.common.ADWWrapper;

public class NewDockHorizontal extends PaginatedHAppsView implements Dock, DragSource, DropTarget, OnAppDrawerListener {
	Launcher launcher;
	private DragController dragController;

	/**
	 * Gap item kept in the adapter while a drag hovers over the dock; a cellX of -1 means it holds
	 * no slot yet, and it is null outside such a drag.
	 */
	private IconItemInfo dropPlaceholder;
	/**
	 * Item taken out in startDrag; it keeps its old cellX, which onDropCompleted uses to put it
	 * back when no target accepts it.
	 */
	private IconItemInfo draggedItem;

	private int iconSize;
	private boolean reflection = false;
	private Shader gradientShader;
	private Comparator comparator = new DockInfoComparator();
	private RectF tmpRect = new RectF();
	private final Paint reflectionPaint = new Paint();
	private float reflectionHeight = 5;
	/**
	 * Stays -1 until setColumns is called; while -1, the count test in setColumns can never pass,
	 * so the dock stays in full-width scrolling mode.
	 */
	private int numColumns = -1;
	private boolean autoColumns = true;
	/**
	 * True between onDragStarted and onDragEnded; it forces the full-width layout and lets
	 * drawItem paint items whose itemType is -1.
	 */
	private boolean dragging = false;
	private float scale = 1f;
	/**
	 * 0 means untinted, so a tint color whose int value is 0 can't be used.
	 */
	private int tintColor = 0;
	/**
	 * Adapter index of the folder under the drag, painted with a red overlay in drawItem; -1 when
	 * there is none.
	 */
	private int highlightIndex = -1;
	private boolean stacksHidden = false;
	private boolean showLabels = false;
	private boolean hidden = false;
	private Paint filterPaint;
	private Paint tintPaint;

	public NewDockHorizontal(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public NewDockHorizontal(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs);
		ADWWrapper.setHardwareLayer(this);

		setAdapter(new ArrayAdapter<IconItemInfo>(context, 0));
		setFillColor(0);
		setPageSpacing(0);
		open(false);
		setupPages();
		setupScroller();
		setScrollEnabled(true);

		setInteractive(false);

		showLabels = AlmostNexusSettingsHelper.getDockShowLabels(getContext());
		stacksHidden = !AlmostNexusSettingsHelper.getDockShowStacks(getContext());

		reflection = AlmostNexusSettingsHelper.getDockReflection(getContext());
		autoColumns = AlmostNexusSettingsHelper.getDockAutoColumns(getContext());

		filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		filterPaint.setFilterBitmap(true);
		// The tint color setting is only used when the tint switch is on; otherwise 0 turns
		// tinting off.
		tintColor = AlmostNexusSettingsHelper.getDockTint(getContext())
				? AlmostNexusSettingsHelper.getDockTintColor(getContext()) : 0;
		tintPaint = new Paint();
		// Must run after reflection is read, because updateDimensions builds the reflection shader
		// only when reflection is already true.
		updateDimensions();
	}

	@Override
	public final void addItem(IconItemInfo info) {
		adapter.add(info);
		adapter.sort(comparator);
		// Re-evaluates the layout mode, because the new count may cross the numColumns threshold.
		setColumns(numColumns);
	}

	@Override
	public final void removeItem(IconItemInfo info) {
		adapter.remove(info);
		// Renumbering runs before sorting and closes the gap: removing the item at slot 1 of three
		// moves the last item's stored cellX from 2 to 1 and writes it to the database.
		updatePositions();
		adapter.sort(comparator);
		setColumns(numColumns);
	}

	@Override
	public final void clearItems() {
		// Only the adapter is emptied; no database rows are touched here.
		adapter.clear();
		setColumns(numColumns);
	}

	/**
	 * Derives iconSize and reflectionHeight. With the system icon 48 px, density 2 and dock
	 * padding on: 48 + 20 = 68 px and a 30 px reflection. On hdtv with large icons, the multiplier
	 * stays 1.5: 72 + 15 = 87 px and a 22.5 px reflection.
	 */
	private void updateDimensions() {
		float scaleMultiplier = 1.5f;
		iconSize = getContext().getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
		boolean hdtv = getContext().getResources().getBoolean(R.bool.hdtv);
		boolean hdtvLargeIcons = hdtv && AlmostNexusSettingsHelper.getLargeIcons(getContext());
		if (hdtvLargeIcons) {
			iconSize *= 1.5f;
		} else {
			scaleMultiplier = getResources().getDisplayMetrics().density;
		}
		reflectionHeight = 15 * scaleMultiplier;
		if (AlmostNexusSettingsHelper.getDockPadding(getContext())) {
			iconSize += 10 * scaleMultiplier;
		}

		if (reflection) {
			// The gradient runs from opaque to partly transparent black. With DST_OUT it erases
			// what is already drawn in proportion to its alpha: fully at the lower edge of the
			// band, and only slightly just under the icons, once drawItems has flipped the canvas.
			gradientShader = new LinearGradient(0, 0, 0, reflectionHeight, 0xFF000000, 0x44000000,
					Shader.TileMode.CLAMP);
			reflectionPaint.setShader(gradientShader);
			reflectionPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		}
		requestLayout();
	}

	@Override
	public final void setReflection(boolean reflection) {
		if (this.reflection != reflection) {
			this.reflection = reflection;
			// Rebuilds the shader and relayouts only on a real change, since onMeasure adds
			// reflectionHeight to the height.
			updateDimensions();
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
	public final void setTint(boolean enabled, int tint) {
		tintColor = enabled ? tint : 0;
		// A layout pass is requested because onMeasure is where the tint shader gets rebuilt.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is the scaled icon plus the reflection band plus vertical padding, e.g. 68 × 1 +
		// 30 + 0 = 98 px. The parent's measure mode is kept, but the size is replaced.
		float iconHeight = iconSize * scale;
		if (reflection)
			iconHeight += reflectionHeight;
		int height = (int) (iconHeight + getPaddingBottom() + getPaddingTop());
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightSpec);
		int w = getMeasuredWidth();
		// Sets the computed height again after super.onMeasure, whatever super chose, then lays
		// the items out in that final size.
		setMeasuredDimension(w, height);
		layoutItems(w, height);
		if (tintColor != 0) {
			int tint = tintColor;
			// Vertical gradient from full-alpha tint at the top to alpha 150 at the bottom. SRC_IN
			// makes it color only pixels the icons already cover.
			Shader gradient = new LinearGradient(0, 0, 0, height,
					Color.argb(255, Color.red(tint), Color.green(tint), Color.blue(tint)),
					Color.argb(150, Color.red(tint), Color.green(tint), Color.blue(tint)), Shader.TileMode.CLAMP);
			tintPaint.setShader(gradient);
			tintPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		}
	}

	@Override
	protected final void drawItem(Canvas canvas, int index, IconItemInfo item, float x, float y, float w,
			float h) {
		// Items with itemType -1 are only drawn during a drag.
		if (item.itemType != -1 || dragging) {
			if (index == highlightIndex) {
				canvas.save();
				int padding = 5;
				canvas.clipRect(x + padding, y + padding, x + w - padding, y + h - padding);
				canvas.drawColor(0x88FF0000);
				canvas.restore();
			}
			if (scale != 1f) {
				canvas.save();
				// The pivot is the slot's horizontal center at its top edge, so scaled icons stay
				// centered and keep their top line. The folder stack is drawn inside the same
				// scaled canvas.
				canvas.scale(scale, scale, x + w / 2, y);
				super.drawItem(canvas, index, item, x, y, w, h);
				if (item instanceof FolderItemInfo) {
					drawStack(canvas, (FolderItemInfo) item, x, y, w, h);
				}
				canvas.restore();
			} else {
				super.drawItem(canvas, index, item, x, y, w, h);
				if (item instanceof FolderItemInfo) {
					drawStack(canvas, (FolderItemInfo) item, x, y, w, h);
				}
			}
		}
	}

	// Draws up to three of the folder's icons as a shrunken stack over the folder icon
	private void drawStack(Canvas canvas, FolderItemInfo item, float x, float y, float w, float h) {
		if (!stacksHidden) {
			// Uses min(3, folder size) icons. The loop runs from the last one to the first, so the
			// first content icon is painted on top.
			int numstack = 3;
			if (item.contents.size() <= 3) {
				numstack = item.contents.size();
			}
			ArrayList<IconItemInfo> items = item.contents;
			int refectionPos = (int) (reflection ? h - reflectionHeight : h);
			for (int index = numstack - 1; index >= 0; index--) {
				IconItemInfo info = items.get(index);
				int iconWidth = info.icon.getIntrinsicHeight();
				// Each mini icon is scaled to half the slot height, e.g. h 98 and intrinsic height
				// 48 give about 1.02.
				float scale = (h / 2 / iconWidth);
				canvas.save();
				float stackOffset = (w - iconWidth * scale) / 2.0f;
				// stackOffset centers one scaled icon in the slot. Multiplying it by the index
				// puts icon 0 at the left edge, icon 1 centered and icon 2 flush right.
				canvas.translate(stackOffset * index + x, y);
				// Scaling about the line at refectionPos (the slot bottom less the reflection
				// band) keeps that line fixed.
				canvas.scale(scale, scale, 0, refectionPos);
				info.icon.draw(canvas);
				canvas.restore();
			}
		}
	}

	@Override
	protected final void drawBitmapAt(Canvas canvas, Bitmap bitmap, float left, float top,
			Paint paint) {
		// When the dock is scaled, bitmaps are drawn with the filtering paint so they are
		// resampled smoothly.
		Paint p = scale != 1f ? filterPaint : paint;
		super.drawBitmapAt(canvas, bitmap, left, top, p);
	}

	@Override
	protected final void drawItems(Canvas canvas) {
		float iconSize = this.iconSize * scale;
		RectF tmp = this.tmpRect;
		boolean tinted = tintColor != 0;
		if (tinted) {
			tmp.set(0, 0, getWidth(), getHeight());
			// The tint needs its own layer so the SRC_IN rectangle drawn at the end only colors
			// pixels drawn in this layer. The reflection is drawn inside it, so it is tinted too.
			canvas.saveLayer(tmp, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
		}

		super.drawItems(canvas);

		if (reflection) {
			// Mirror the icons below themselves and fade them out
			tmp.set(0, iconSize, getWidth(), iconSize + reflectionHeight);
			// The layer is limited to the band under the icons. Flipping about y = iconSize and
			// clipping to the icons' lowest reflectionHeight pixels mirrors just that strip into
			// the band, before the fade rectangle erases it progressively.
			canvas.saveLayer(tmp, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
			canvas.save();
			canvas.scale(1, -1, 0, iconSize);
			canvas.clipRect(0, iconSize - reflectionHeight, getWidth(), iconSize);
			super.drawItems(canvas);
			tmp.set(0, 0, getWidth(), reflectionHeight);
			canvas.translate(0, iconSize - reflectionHeight);
			canvas.drawRect(tmp, reflectionPaint);
			canvas.restore();
			// The first restore pops the plain save and the second pops the reflection layer, so
			// both must stay paired with the calls above.
			canvas.restore();
		}
		if (tinted) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), tintPaint);
			canvas.restore();
		}
	}

	@Override
	protected final void onEmptyChanged(boolean isEmpty) {
	}

	@Override
	protected final void drawLabel(Canvas canvas, float left, float top, String text) {
	}

	@Override
	public boolean isOpaque() {
		return super.isOpaque();
	}

	@Override
	protected void onFinishInflate() {
		setDrawerListener(this);

	}

	@Override
	public final void onDropCompleted(View target, boolean success) {
		// Taken by no target: the dragged item goes back to its slot, the rest move back after it.
		if (!success) {
			// The model and database entries removed in startDrag are written back here.
			adapter.insert(draggedItem, draggedItem.cellX);
			Launcher.getModel().addDockItem(draggedItem);
			updatePositions();
		}
	}

	@Override
	public final void setDragController(DragController dragger) {
		dragController = dragger;
	}

	@Override
	public final void setLauncher(Launcher launcher) {
		this.launcher = launcher;

	}

	@Override
	public final void setAutoColumns(boolean set) {
		autoColumns = set;
		setColumns(numColumns);

	}

	@Override
	public final void setColumns(int numColumns) {
		this.numColumns = numColumns;
		setNumColumns(numColumns);
		setNumRows(1);
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		// Example: with numColumns 5 and autoColumns on, 3 items and no drag give a centered
		// wrap-content grid with scrolling off, while 5 items or any running drag give a
		// full-width scrolling list. The cast requires FrameLayout layout params to be set
		// already.
		if (!dragging && adapter.getCount() < this.numColumns && autoColumns) {
			params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			setScrollEnabled(false);
			setGridMode(true);
			setListMode(true);

		} else {
			params.width = FrameLayout.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			setScrollEnabled(true);
			setGridMode(false);
			setListMode(false);
		}
		requestLayout();

	}

	@Override
	public final void launchItem(IconItemInfo item, Rect coord) {
		// coord arrives relative to the dock and is moved into the parent's coordinates before the
		// launcher uses it.
		coord.offset(getLeft(), getTop());
		launcher.openItem(this, coord, item);
		// Optionally jumps back to the first page and hides the dock after a launch, showing the
		// handle view in its place.
		if (AlmostNexusSettingsHelper.getDockResetScroll(getContext())) {
			scrollPosition = 0;
			postInvalidate();
		}
		if (AlmostNexusSettingsHelper.getDockAutoHide(getContext())) {
			hide();
			launcher.getHandleView().show();
		}

	}

	@Override
	public final void onItemFocused(IconItemInfo item, Rect coord) {
		// Item options open only in touch mode and only while the desktop is unlocked.
		if (isInTouchMode()) {
			if (!launcher.isDesktopLocked()) {
				coord.offset(getLeft(), getTop());
				launcher.showItemOptions(item, this, coord);
			}
		}
	}

	@Override
	public final void setSlideOffset(float offset) {

	}

	@Override
	public final void startDrag(IconItemInfo appInfo) {
		if (isInTouchMode()) {
			if (!launcher.isDesktopLocked()) {
				try {
					// The item leaves the adapter and the model before the drag starts, and the
					// remaining items are renumbered. The drag view is an ImageView sized to the
					// icon's intrinsic size.
					draggedItem = appInfo;
					adapter.remove(appInfo);
					Launcher.getModel().removeDockItem(appInfo);
					updatePositions();
					adapter.sort(comparator);
					ImageView iconView = new ImageView(getContext());
					iconView.setImageDrawable(appInfo.icon);
					iconView.setLayoutParams(new WindowManager.LayoutParams(appInfo.icon
							.getIntrinsicWidth(), appInfo.icon.getIntrinsicHeight()));
					iconView.layout(0, 0, appInfo.icon.getIntrinsicWidth(), appInfo.icon
							.getIntrinsicHeight());
					dragController.startDrag(iconView, this, appInfo, 0, false);
					launcher.dockDragStarted();
				} catch (Exception e) {

				}
			}
		}

	}

	@Override
	public final void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		highlightIndex = -1;
		final LauncherModel mLauncherModel = Launcher.getModel();
		IconItemInfo dropItem = (IconItemInfo) dragInfo;
		// The placeholder is taken out first, so indexAt and the insert index below count only
		// real items.
		if (dropPlaceholder != null) {
			adapter.remove(dropPlaceholder);
			dropPlaceholder = null;

		}
		// Drop coordinates are converted to dock-local ones.
		int index = indexAt(x - getLeft(), y - getTop());
		long folderId = LauncherModel.CONTAINER_DOCK;
		// Three cases. An empty spot appends at the end with cellX equal to the count. A folder
		// under a non-folder item puts the item inside the folder, with cellX equal to the folder
		// size and the folder id as container. Anything else inserts at that index, e.g. dropping
		// X at 1 into [A,B,C] gives [A,X,B,C], and updatePositions then stores B and C at 2 and 3.
		if (index == -1) {
			dropItem.cellX = adapter.getCount();
			adapter.add(dropItem);

		} else {
			IconItemInfo item = (IconItemInfo) adapter.getItem(index);
			if ((item instanceof FolderItemInfo) && !(dragInfo instanceof FolderItemInfo)) {
				FolderItemInfo fi = (FolderItemInfo) adapter.getItem(index);
				folderId = fi.id;
				dropItem.cellX = fi.contents.size();
				fi.add(dropItem);
			} else {
				dropItem.cellX = index;
				adapter.insert(dropItem, index);

			}

		}
		mLauncherModel.addDockItem(dropItem);
		LauncherModel.addOrMoveItemInDatabase(launcher, dropItem, folderId, -1,
				dropItem.cellX, -1);
		updatePositions();
		adapter.sort(comparator);
	}

	// Keeps the stored position of every item in line with its adapter index
	private void updatePositions() {
		for (int index = 0, count = adapter.getCount(); index < count; index++) {
			IconItemInfo info = (IconItemInfo) adapter.getItem(index);
			if (info.cellX != index) {
				info.cellX = index;
				LauncherModel.moveItemInDatabase(launcher, info, LauncherModel.CONTAINER_DOCK, -1, info.cellX,
						-1);
			}

		}
	}

	/**
	 * Maps dock-local coordinates to an adapter index, or -1 when the dock is empty or the point
	 * falls past the last item.
	 */
	private int indexAt(int x, int y) {
		int index;
		if (adapter == null || adapter.getCount() == 0) {
			index = -1;
		} else {
			// otherwize we need to know offset
			final float offset = -scrollPosition / getWidth();
			final int pageOffset = (int) (offset) * numRows * columnCount;
			int hit = (x - getPaddingLeft()) / itemWidth;
			// check for elements on the far
			if (hit >= columnCount) {
				hit = columnCount - 1;
			}
			final int lineOffset = ((y - getPaddingTop()) / itemHeight) * columnCount;
			index = hit + lineOffset + pageOffset;
			if (index < 0 || index >= adapter.getCount()) {
				index = -1;
			}

		}
		return index;
	}

	@Override
	public final void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		highlightIndex = -1;
		postInvalidate();
		// The placeholder is built once per drag with cellX -1, so the first onDragOver always
		// inserts it. A leftover one is taken out until onDragOver places it again.
		if (dropPlaceholder == null) {
			dropPlaceholder = new IconItemInfo();
			dropPlaceholder.icon = placeholderIcon;
			dropPlaceholder.cellX = -1;
			dropPlaceholder.title = "DROP";
		} else {
			adapter.remove(dropPlaceholder);
		}

	}

	@Override
	public final void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {

		int index = indexAt(x - getLeft(), y - getTop());
		if (index != -1) {
			IconItemInfo item = (IconItemInfo) adapter.getItem(index);
			if ((item instanceof FolderItemInfo) && !(dragInfo instanceof FolderItemInfo)) {
				adapter.remove(dropPlaceholder);
				// Out of the adapter, the gap belongs to no slot, so the next slot reopens it.
				dropPlaceholder.cellX = -1;
				// The folder moves up a slot when the gap before it is taken out.
				highlightIndex = adapter.getPosition(item);
				postInvalidate();
			} else {
				// The placeholder is moved only when the slot changes, so repeated moves over the
				// same slot leave the adapter untouched.
				if (dropPlaceholder.cellX != index) {
					dropPlaceholder.cellX = index;
					adapter.remove(dropPlaceholder);
					adapter.insert(dropPlaceholder, index);
				}
				highlightIndex = -1;
				postInvalidate();
			}
		}

	}

	@Override
	public final void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		highlightIndex = -1;
		postInvalidate();
		// The placeholder is dropped so the next onDragEnter builds a fresh one.
		if (dropPlaceholder != null) {
			adapter.remove(dropPlaceholder);
			dropPlaceholder = null;

		}
	}

	@Override
	public final boolean isDropAccepted(Object dragInfo) {
		// Only itemType 0 to 3 are accepted. dragInfo must be a DropItemInfo or the cast fails.
		DropItemInfo info = (DropItemInfo) dragInfo;
		boolean result;
		switch (info.itemType) {
			case 0:
			case 1:
			case 2:
			case 3:
				result = true;
				break;
			default:
				result = false;
				break;
		}
		return result;
	}

	@Override
	public final void hide() {
		setHidden(true);

	}

	@Override
	public final void setHidden(boolean animate) {
		// The hidden flag flips at once, even while the slide-down runs. Without animation the
		// view becomes GONE directly; with it, the 400 ms slide by the measured height hands its
		// end to HideAnimationListener.
		hidden = true;
		if (animate) {
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, getMeasuredHeight());
			animation.setInterpolator(new DecelerateInterpolator(2f));
			animation.setDuration(400);
			this.startAnimation(animation);
			animation.setAnimationListener(new HideAnimationListener(this));
		} else {
			setVisibility(GONE);
		}

	}

	@Override
	public final void show() {
		setShown(true);

	}

	@Override
	public final void setShown(boolean animate) {
		hidden = false;
		// The view is made visible before the slide-up so the animation can be seen; the overshoot
		// interpolator makes it bounce past its resting place.
		setVisibility(VISIBLE);
		if (animate) {
			TranslateAnimation animation = new TranslateAnimation(0, 0, getMeasuredHeight(), 0);
			animation.setInterpolator(new OvershootInterpolator(2f));
			animation.setDuration(400);
			this.startAnimation(animation);
			animation.setAnimationListener(new ShowAnimationListener(this));
		}

	}

	@Override
	public final boolean isHidden() {
		return hidden;
	}

	@Override
	public final boolean isShowLabels() {
		return showLabels;
	}

	@Override
	public final void onDragStarted(View dragView, Object dragInfo) {
		dragging = true;
		// Re-running setColumns switches to the full-width layout for the drag, and back when it
		// ends.
		if (autoColumns) {
			setColumns(numColumns);
		}

	}

	@Override
	public final void onDragEnded() {
		dragging = false;
		if (autoColumns) {
			setColumns(numColumns);
		}

	}

	@Override
	public final void updateAppPosition(String packageName, int position, int screen) {
		boolean changed = false;
		IconItemInfo item;
		// Only top-level items are scanned, not folder contents. A match needs itemType 0 or 1, a
		// MAIN action and an explicit component in the given package.
		final int count = adapter != null ? this.adapter.getCount() : 0;
		for (int index = 0; index < count; index++) {
			item = (IconItemInfo) adapter.getItem(index);
			if (item instanceof ApplicationInfo) {
				ApplicationInfo info = (ApplicationInfo) item;
				final Intent intent = info.intent;
				final ComponentName name = intent.getComponent();
				if ((info.itemType == 0 || info.itemType == 1)
						&& Intent.ACTION_MAIN.equals(intent.getAction()) && name != null) {
					if (packageName.equals(name.getPackageName())) {
						info.position = position;
						info.screen = screen;
						Launcher.getModel().setAppPosition(info, position, screen);
						changed = true;
					}
				}
			}
		}
		// Redraws only when at least one position was updated.
		if (changed) {
			postInvalidate();
		}

	}

	@Override
	public final void onPackageChanged(String packageName) {
		IconItemInfo item;
		final int count = adapter != null ? this.adapter.getCount() : 0;
		for (int index = 0; index < count; index++) {
			item = (IconItemInfo) adapter.getItem(index);
			if (item instanceof ApplicationInfo) {
				ApplicationInfo info = (ApplicationInfo) item;
				final Intent intent = info.intent;
				final ComponentName name = intent.getComponent();
				if ((info.itemType == 0 || info.itemType == 1)
						&& Intent.ACTION_MAIN.equals(intent.getAction()) && name != null) {
					if (packageName.equals(name.getPackageName())) {
						// The icon is replaced only when loadIcon returns a non-null drawable
						// different from the current one. The old icon's callback is cleared and
						// the new icon is tinted before use.
						PackageManager manager = launcher.getPackageManager();
						Drawable changeIcon = Launcher.getModel().loadIcon(manager, info, launcher);
						if (changeIcon != null) {
							if (changeIcon != info.icon) {
								info.icon.setCallback(null);
								info.icon = IconTinter.tintIcon(changeIcon, launcher);
								info.filtered = true;
							}
						}
					}
				}
			} else if (item instanceof FolderItemInfo) {
				// Folder contents are checked one level deep with the same matching rules as
				// top-level items.
				FolderItemInfo folderInfo = (FolderItemInfo) item;
				ArrayList<IconItemInfo> items = folderInfo.contents;
				int itemCount = items.size();
				for (int i = 0; i < itemCount; i++) {
					IconItemInfo appInfo = items.get(i);
					if (appInfo instanceof ApplicationInfo) {
						ApplicationInfo info = (ApplicationInfo) appInfo;
						final Intent intent = info.intent;
						final ComponentName name = intent.getComponent();
						if ((info.itemType == 0 || info.itemType == 1)
								&& Intent.ACTION_MAIN.equals(intent.getAction()) && name != null) {
							if (packageName.equals(name.getPackageName())) {
								PackageManager manager = launcher.getPackageManager();
								Drawable changeIcon = Launcher.getModel().loadIcon(manager, info, launcher);
								if (changeIcon != null) {
									if (changeIcon != info.icon) {
										info.icon.setCallback(null);
										info.icon = IconTinter.tintIcon(changeIcon, launcher);
										info.filtered = true;
									}
								}
							}
						}
					}
				}
			}
		}
		// Always redraws, even when no icon changed.
		postInvalidate();

	}
}
