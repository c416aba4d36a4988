/*
 * Fits a vertically scrolling apps grid into the launcher's drawer, drag-source and
 * drawer-listener roles. Most Drawer calls go straight to the base grid, and page index and text
 * filtering are ignored. On inflate it registers itself as the base's listener, so item launches,
 * drags, slide offsets and scroll-lock changes come back here and become calls on the launcher and
 * its workspace. The launcher is dereferenced without null checks, so setLauncher must run before
 * the drawer opens, closes, slides or drags.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

public class AllAppsVerticalGrid extends VerticalAppGrid implements DragSource, Drawer,
        OnAppDrawerListener {
    private Launcher launcher;
    private DragController dragController;
    
    public AllAppsVerticalGrid(Context context, AttributeSet attrs) {
        // A default style of 0 is passed to the base constructor.
        super(context, attrs, 0);
    }

    @Override
    public boolean isOpaque() {
        return super.isOpaque();
    }    
    
    @Override
    protected void onFinishInflate() {
        // This registration is needed for the base grid's launch, drag and slide callbacks to
        // reach this class.
        setDrawerListener(this);
    }

    @Override
    public final void setDragViewVisible(View v, boolean visible) {
    }

    @Override
    public void clearTextFilter() {
    }


    @Override
    public final void animateOut(boolean animate) {
        // The workspace is told that the drawer is no longer shown before the base grid closes.
        launcher.getWorkspace().setDrawerShown(false);
        super.animateOut(animate);
    }

    @Override
    public final void setIconsAnimated(boolean animated) {
        super.setIconsAnimated(animated);
    }

    @Override
    public final void animateIn(boolean animate) {
        // The workspace's hidden flag is cleared before the base grid opens.
        launcher.getWorkspace().setDrawerHidden(false);
        super.animateIn(animate);
    }



    @Override
    public final void setAppsAdapter(ArrayAdapter adapter) {
        super.setAppsAdapter(adapter);
    }

    @Override
    public final void setAnimationDuration(int duration) {
        super.setAnimationDuration(duration);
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
    public void setNumColumns(int columns) {
        super.setNumColumns(columns);
    }



    @Override
    public final void setPageMargin(int margins) {
        super.setPageMargin(margins);
    }

    /**
     * Page index requests have no effect on this grid.
     */
    @Override
    public final void setPageIndex(int index) {
    }

    @Override
    public void setTextFilterEnabled(boolean textFilterEnabled) {
    }
    
    @Override
    public final void refreshItems() {
        // This assumes the base grid's adapter is an ApplicationsAdapter.
        if (getAppsAdapter() != null) {
            ((ApplicationsAdapter) getAppsAdapter()).refresh();
        }
    }
    
    @Override
    public final void setPageWidth(int width) {
        super.setPageWidth(width);
    }

    @Override
    public final void setScrollEnabled(boolean enabled) {
        super.enableScrolling(enabled);
    }

    @Override
    public final void setFastScroll(boolean enabled) {
        super.enableFastScrolling(enabled);
    }

    @Override
    public final void launchItem(IconItemInfo item, Rect hitRect) {
        // Application items launch, and any exception from the launch is caught and dropped. Every
        // other item shows a short toast.
        if (item instanceof ApplicationInfo) {
            try {
                launcher.startActivitySafely(((ApplicationInfo) item).intent);
            } catch (Exception e) {
                
            }
        } else {
            Toast.makeText(getContext(), "NOT SHORTCUT", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onItemFocused(IconItemInfo item, Rect hitRect) {
    }

    @Override
    public final void startDrag(IconItemInfo item) {
        if (isInTouchMode() && !launcher.isDesktopLocked()) {
            try {
                // A new ApplicationInfo is dragged, so the grid's own entry stays unchanged.
                ApplicationInfo info = new ApplicationInfo(item);
                
                // The detached image view gets the icon's intrinsic size both in its layout params
                // and through a manual layout. A 48 by 48 icon, for example, gives bounds 0, 0,
                // 48, 48.
                ImageView view = new ImageView(getContext());
                view.setImageDrawable(item.icon);
                view.setLayoutParams(new WindowManager.LayoutParams(item.icon.getIntrinsicWidth(), item.icon.getIntrinsicHeight()));
                view.layout(0, 0, item.icon.getIntrinsicWidth(), item.icon.getIntrinsicHeight());
                
                dragController.startDrag(view, this, info, 1, false);
                
                launcher.onDrawerDragStarted();

            } catch (Exception e) {
                
            }
        }
    }

    @Override
    public final void setSlideOffset(float offset) {
        // An offset of 0 or less counts as fully open and takes focus. An offset of 1 or more
        // counts as closed. Anything in between, such as 0.75, goes to the workspace unchanged.
        if (offset <= 0.0f) {
            launcher.getWorkspace().setDrawerShown(true);
            launcher.getWorkspace().setDrawerOffset(0.0f);
            requestFocus();
        } else if (offset >= 1.0f) {
            launcher.getWorkspace().onDrawerClosed();
            launcher.getWorkspace().setDrawerOffset(1.0f);
        } else {
            launcher.getWorkspace().setDrawerOffset(offset);
        }
    }
    
    @Override
    protected final void setScrollingState(boolean scrollingLockState) {
        // Scroll-lock changes are forwarded only when the drawer scroll-state setting is on:
        // locked sends 2 and unlocked sends 1.
        if (AlmostNexusSettingsHelper.isDrawerScrollStateEnabled(launcher)) {
            if (scrollingLockState) {
                launcher.setScrollState(2);
            } else {
                launcher.setScrollState(1);
            }
        }
    }
}
