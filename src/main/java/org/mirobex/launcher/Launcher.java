/*
 * Home activity that builds the screen in onCreate. It inflates the layout and wires the drag
 * layer to the workspace, delete zone and indicator. It then loads apps and dock items through a
 * static LauncherModel, inflates the drawer chosen in settings, fills the dock, and registers for
 * package broadcasts. Each onResume rebuilds the action bar's tabs from the app groups, and the
 * tab, menu, dock-item and handle events are routed through the handlers here. The drawer counts
 * as open exactly while its view is VISIBLE, and every open or close goes through the Drawer
 * interface.
 */
package org.mirobex.launcher;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.adw.activities.ADWService;
import org.adw.common.ADWWrapper;
import org.adw.launcherlib.AppGroup;
import org.adw.launcherlib.AppGroupManager;
import org.adw.launcherlib.DeleteDropTarget;
import org.adw.launcherlib.PreferenceUtils;
import org.adw.launcherlib.Search;
import org.adw.launcherlib.TabIconClickListener;
import org.adw.launcherlib.TabListener;
import org.adw.launcherlib.Workspace;
import org.adw.ui.quickactions.QuickAction;

/**
 * The HOME activity: the drag layer holding the workspace, the page indicator, the search bar and
 * the delete target, with the drag layer's action bar and its menu.
 */
public class Launcher extends org.adw.launcherlib.Launcher implements TabIconClickListener, TabListener {

	/**
	 * Static so that getModel can return it without a Launcher reference; each onCreate replaces
	 * it.
	 */
	private static LauncherModel model;

	private DragLayer dragLayer;
	private Workspace workspace;
	private HandleView handleView;
	/** The app drawer of the drawer-style setting. */
	View allAppsGrid;
	private NewDockHorizontal dock;
	/**
	 * The open folder popup, or null; set by openFolder and cleared by the popup's dismiss
	 * listener.
	 */
	private QuickDrawer quickDrawer;
	/** The action bar's tabs: group 0 (all apps), then the stored groups in their order. */
	private List<AppGroup> groups;

	/**
	 * Installed apps as loaded in onCreate; the drawer's adapter is built on this list.
	 */
	ArrayList<ApplicationInfo> applications;
	/**
	 * The same list object the model keeps and returns from loadDockItems, so the model's
	 * addDockItem and removeDockItem change it too.
	 */
	ArrayList<IconItemInfo> dockItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		model = new LauncherModel(this);
		// The layout must use these classes for these ids, or the casts below throw
		// ClassCastException.
		setContentView(R.layout.launcher);
		dragLayer = (DragLayer) findViewById(R.id.drag_layer);
		workspace = (Workspace) findViewById(R.id.workspace);
		DesktopIndicator indicator = (DesktopIndicator) findViewById(R.id.indicator);
		Search search = (Search) findViewById(R.id.search);
		DeleteDropTarget deleteZone = (DeleteDropTarget) findViewById(R.id.delete_zone);
		handleView = (HandleView) findViewById(R.id.handle);
		// onClick tells the handle apart by identity, then hides it and shows the dock.
		handleView.setOnClickListener(this);

		search.setLauncher(this, true);
		// The workspace and the delete zone hear every drag start and end from the drag layer; the
		// dock is added in setupDock.
		dragLayer.addDragListener(workspace);
		dragLayer.addDragListener(deleteZone);
		dragLayer.setFlingToDeleteDropTarget(deleteZone);
		dragLayer.setDropViews(deleteZone, indicator, null, workspace);
		// The indicator is sized to the workspace's child count as it is at creation.
		indicator.setItems(workspace.getChildCount());

		dragLayer.setOnTabIconClickListener(this);
		dragLayer.setOnTabListener(this);
		dragLayer.showActionBar();

		// Apps must be loaded before setupDrawer, which builds the drawer's adapter from this
		// list. Dock items must be loaded before setupDock, which adds them.
		applications = model.loadApplications();
		dockItems = model.loadDockItems();
		setupDrawer();
		setupDock();
		IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_CHANGED);
		packages.addAction(Intent.ACTION_PACKAGE_REPLACED);
		packages.addAction(Intent.ACTION_PACKAGE_ADDED);
		packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this scheme the filter would match
		// none of them.
		packages.addDataScheme("package");
		registerReceiver(packageReceiver, packages);
	}

	/** Back at the front: the tabs show the app groups as they are now; the service follows its setting. */
	@Override
	protected void onResume() {
		super.onResume();
		AppGroupManager manager = AppGroupManager.getInstance(this);
		groups = manager.getGroups();
		// Group 0 goes in front of the stored groups, so tab index i maps to groups.get(i) in
		// onTabSelected.
		groups.add(0, manager.getGroup(0));
		List<String> tabs = new ArrayList<String>();
		for (AppGroup group : groups)
			tabs.add(group.getName());
		// The selected tab is the index of the current group in this list, found with equals; it
		// is -1 when the group is not in the list.
		dragLayer.setTabs(workspace, tabs, groups.indexOf(manager.getCurrentGroup()));
		if (PreferenceUtils.isServiceEnabled(this)) {
			startService(new Intent(this, ADWService.class));
		} else {
			stopService(new Intent(this, ADWService.class));
		}
	}

	/** A tapped tab makes its group current. */
	@Override
	public void onTabSelected(int index) {
		// The index must come from the tabs set in the last onResume; the group's id is stored,
		// not its tab position.
		AppGroupManager.getInstance(this).setCurrentGroup(groups.get(index).getId());
	}

	/** The drawer layouts by drawer style: grid, paginated, paginated vertical, sliding, vertical. */
	private static final int[] DRAWER_LAYOUTS = { R.layout.all_apps_grid, R.layout.all_apps_paginated,
			R.layout.all_apps_paginated_vertical, R.layout.all_apps_sliding, R.layout.all_apps_vertical };

	/** Puts the drawer of the drawer-style setting on the home screen, closed, listing the apps. */
	private void setupDrawer() {
		int style = PreferenceUtils.getDrawerStyle(this);
		// Out-of-range styles fall back to 0: a stored style of 7 picks the grid drawer.
		int layout = DRAWER_LAYOUTS[style >= 0 && style < DRAWER_LAYOUTS.length ? style : 0];
		// Inflated with the drag layer as parent for its layout params but not attached, so that
		// addView below can choose the index.
		allAppsGrid = getLayoutInflater().inflate(layout, dragLayer, false);
		// Over the desktop, the search bar and the page indicator; under the dock.
		dragLayer.addView(allAppsGrid, dragLayer.indexOfChild(findViewById(R.id.dock)));
		// The root view of every drawer layout must implement both Drawer and DragSource, or these
		// casts throw.
		Drawer drawer = (Drawer) allAppsGrid;
		drawer.setLauncher(this);
		((DragSource) allAppsGrid).setDragController(dragLayer);
		drawer.setAppsAdapter(new ApplicationsAdapter(this, applications, true));
		// Starts closed, without animation, before the user sees it.
		drawer.animateOut(false);
	}

	/**
	 * The dock: its look from the dock settings, then its stored items; it takes part in every
	 * drag and is a drop target of the drag layer.
	 */
	private void setupDock() {
		dock = (NewDockHorizontal) findViewById(R.id.dock);
		dock.setLauncher(this);
		// Drags started from the dock go through the drag layer, which also becomes a listener for
		// every drag. Dock's default methods then turn those callbacks into onDragStarted and
		// onDragEnded.
		dock.setDragController(dragLayer);
		dragLayer.addDragListener(dock);
		dock.setReflection(AlmostNexusSettingsHelper.getDockReflection(this));
		// The setting divided by 100: a stored 85 gives a scale of 0.85.
		dock.setScale(AlmostNexusSettingsHelper.getDockScale(this) / 100f);
		dock.setTint(AlmostNexusSettingsHelper.getDockTint(this), AlmostNexusSettingsHelper.getDockTintColor(this));
		dock.setAutoColumns(AlmostNexusSettingsHelper.getDockAutoColumns(this));
		dock.setColumns(AlmostNexusSettingsHelper.getDockColumns(this));
		for (IconItemInfo item : dockItems) {
			// Icons are rasterised before the dock gets them. Folder contents are rasterised too,
			// since openFolder shows them in a quick drawer.
			item.icon = IconTinter.tintIcon(item.icon, this);
			if (item instanceof FolderItemInfo)
				for (IconItemInfo inner : ((FolderItemInfo) item).contents)
					inner.icon = IconTinter.tintIcon(inner.icon, this);
			dock.addItem(item);
		}
	}

	/** An app was installed, changed or removed: the dock's icons and the drawer's list follow. */
	private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without data are ignored; for a package: URI, the scheme-specific part is
			// the package name.
			if (intent.getData() == null)
				return;
			// The dock is updated first, then the drawer; drawers without refreshItems fall back
			// to the default that does nothing.
			dock.onPackageChanged(intent.getData().getSchemeSpecificPart());
			((Drawer) allAppsGrid).refreshItems();
		}
	};

	@Override
	protected void onDestroy() {
		// Undoes the registration from onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	NewDockHorizontal getDock() {
		return dock;
	}

	public boolean isDrawerOpen() {
		// Open means VISIBLE; GONE and INVISIBLE both count as closed.
		return allAppsGrid.getVisibility() == View.VISIBLE;
	}

	/** The dock's "Apps" button: opens the drawer, or closes it when it is open. */
	public void toggleDrawer() {
		if (isDrawerOpen())
			((Drawer) allAppsGrid).animateOut(true);
		else
			((Drawer) allAppsGrid).animateIn(true);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so Back only closes an open drawer and otherwise
		// does nothing.
		if (isDrawerOpen())
			((Drawer) allAppsGrid).animateOut(true);
	}

	public static LauncherModel getModel() {
		// null until the first onCreate has run.
		return model;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	DragLayer getDragLayer() {
		return dragLayer;
	}

	public HandleView getHandleView() {
		return handleView;
	}

	/** The action bar menu: 2 and 3 the app groups, 4 the system's app settings, 5 settings. */
	@Override
	public void onTabIconClick(int id) {
		// Other ids do nothing.
		switch (id) {
		case 2:
		case 3:
			// Both 2 and 3 open the group manager, found by class name within this package.
			startActivitySafely(new Intent().setClassName(this, "org.adw.activities.ADWManageAppGroups"));
			break;
		case 4:
			startActivitySafely(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
			break;
		case 5:
			startActivitySafely(new Intent().setClassName(this, "org.adw.activities.ADWSettingsActivity"));
			break;
		}
	}

	/** Starts the activity; a toast says so when it cannot be started. */
	public void startActivitySafely(Intent intent) {
		// ActivityNotFoundException and SecurityException show the same toast; any other exception
		// propagates to the caller.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	public boolean isDesktopLocked() {
		// Read from the settings on every call, not cached.
		return AlmostNexusSettingsHelper.getDesktopLocked(this);
	}

	/** Opens a tapped dock item; r is where it is on screen. */
	public void openItem(View dock, Rect r, IconItemInfo item) {
		// Items that are neither ApplicationInfo nor FolderItemInfo are ignored.
		if (item instanceof ApplicationInfo) {
			Intent intent = ((ApplicationInfo) item).intent;
			// A launcher action, such as the "Apps" shortcut (4: the app drawer).
			if (LauncherActions.perform(this, intent))
				return;
			// Only real launches get this far; they get r as their source bounds.
			ADWWrapper.setSourceBounds(intent, r);
			startActivitySafely(intent);
		} else if (item instanceof FolderItemInfo) {
			openFolder(dock, r, (FolderItemInfo) item);
		}
	}

	/** A folder opens as a quick drawer beside its slot; it is forgotten when dismissed. */
	private void openFolder(View dock, Rect r, FolderItemInfo folder) {
		// At most one folder popup is open: an open one is dismissed before the next is built.
		if (quickDrawer != null)
			quickDrawer.dismiss();
		quickDrawer = new QuickDrawer(this, dragLayer, dock, new ApplicationsAdapter(this, (List) folder.contents, false), true, r);
		quickDrawer.setOnDismissListener(new QuickDrawer.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clears the field, so getQuickDrawer returns null, then redraws the dock.
				quickDrawer = null;
				dock.invalidate();
			}
		});
		quickDrawer.showIn(dragLayer);
	}

	QuickDrawer getQuickDrawer() {
		return quickDrawer;
	}

	/** The options of a dock item: its app details and sharing; r is where it is on screen. */
	public void showItemOptions(IconItemInfo item, View dock, Rect r) {
		// The popup is anchored on the dock view, and each action's listener receives the popup
		// along with the item.
		QuickAction options = new QuickAction(dock);
		options.addActionItem(getString(R.string.app_details),
				getResources().getDrawable(android.R.drawable.ic_menu_info_details),
				new AppDetailsClickListener(this, item, options));
		options.addActionItem(getString(R.string.share_application),
				getResources().getDrawable(android.R.drawable.ic_menu_share),
				new ShareClickListener(this, item, options));
		options.setOnDismissListener(new PopupDismissListener(this));
		options.show(r);
	}

	/** A drag went out of the app drawer: the drawer closes so the item can be dropped. */
	public void onDrawerDragStarted() {
		closeDrawer();
	}

	/** A drag went out of the dock: the desktop shows, so the item can be dropped. */
	public void dockDragStarted() {
		// Does the same as onDrawerDragStarted: closes the drawer at once if it is open.
		closeDrawer();
	}

	/** 2 while the drawer holds its scroll lock: the drag layer does no edge scrolling then. */
	public void setScrollState(int state) {
		// Any state other than 2 clears the exclusive flag.
		dragLayer.setExclusive(state == 2);
	}

	public void closeDrawer() {
		// Closes at once, without animation, unlike toggleDrawer and Back.
		if (isDrawerOpen())
			((Drawer) allAppsGrid).animateOut(false);
	}

	/** Ends the running drag without a drop. */
	public void stopDrag() {
		// Feeds a synthetic cancel event at (0, 0) through the drag layer's own touch handling.
		// recycle returns the event to the pool, so it must not be used afterwards.
		long now = SystemClock.uptimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		dragLayer.onTouchEvent(cancel);
		cancel.recycle();
	}

	/**
	 * Puts the drawable resName of the theme package on target: mode 0 as its background, 1 as
	 * its image. Nothing changes when the theme has no such drawable.
	 */
	public static void loadThemeResource(Resources res, String themePkg, String resName, View target,
			int mode) {
		// getIdentifier returns 0 when the name is not found, which is the only case that returns
		// early.
		int id = res.getIdentifier(resName, "drawable", themePkg);
		if (id == 0)
			return;
		Drawable d = res.getDrawable(id);
		// Any mode other than 0 sets the image, so target must then be an ImageView or the cast
		// throws.
		if (mode == 0)
			target.setBackgroundDrawable(d);
		else
			((ImageView) target).setImageDrawable(d);
	}

	@Override
	public void onClick(View v) {
		// Clicks on views other than the handle do nothing.
		if (v == handleView) {
			handleView.hide();
			dock.show();
		}
	}

	/** A search bar tap: the system's global search. */
	@Override
	public boolean onSearchRequested() {
		// Always a global search with no query and no app data; returning true reports the request
		// as handled.
		startSearch(null, true, null, false);
		return true;
	}

	/** Search passes (query, global search, app data, select all). */
	@Override
	public void startSearch(String query, boolean globalSearch, Bundle appData, boolean selectAll) {
		if (!globalSearch) {
			// Reordered into the superclass's order: selectAll goes second and the global flag is
			// false.
			super.startSearch(query, selectAll, appData, false);
			return;
		}
		// The global-search intent carries the query and whether to select it; appData is added
		// only when present.
		Intent intent = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra(SearchManager.QUERY, query)
				.putExtra(SearchManager.EXTRA_SELECT_QUERY, selectAll);
		if (appData != null)
			intent.putExtra(SearchManager.APP_DATA, appData);
		startActivitySafely(intent);
	}
}
