/*
 * Seeds the launcher database with dock rows through addRow and then builds the Launcher, which
 * loads them. The dock holds the database's Apps shortcut in slot 0, Notes in slot 1 and a folder
 * named Work in slot 2 that holds Maps. slot finds a slot's centre by probing getPositionAt. tap
 * and touch replay gestures on the dock, while dropAt and hover feed moves of a running drag to
 * the drag layer. dragFromDrawer starts such a drag from the grid drawer. Tests check the adapter,
 * database rows read through rows, and what the shadows record. Virtual time moves only through
 * idle, so every gesture step is followed by one.
 */
package org.mirobex.launcher;

import static org.mirobex.launcher.LauncherTests.addRow;
import static org.mirobex.launcher.LauncherTests.idle;
import static org.mirobex.launcher.LauncherTests.touch;
import static org.mirobex.launcher.LauncherTests.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The dock on the home screen, with items stored in the launcher database. */
@RunWith(RobolectricTestRunner.class)
public class DockTest {
	/**
	 * The application context shares the Launcher's content resolver, so queries see the rows the
	 * Launcher writes.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private Launcher launcher;
	private NewDockHorizontal dock;
	/**
	 * Row id of the folder, used as the container of Maps and to count the folder's rows.
	 */
	private long folderId;

	private static String appIntent(String name) {
		// Builds a launch intent URI for package com.example. plus the lower-case name; for
		// example, "Notes" gives com.example.notes, the package the tests expect.
		return new Intent(Intent.ACTION_MAIN).setClassName("com.example." + name.toLowerCase(), "com.example.Main").toUri(0);
	}

	@Before
	public void startWithStoredDock() {
		for (String name : new String[] { "Notes", "Maps" }) {
			ComponentName app = installApp(name);
		}
		// After the database's own "Apps" shortcut in slot 0: an app, then a folder holding Maps.
		addRow("Notes", 0, -200, 1, appIntent("Notes"));
		folderId = addRow("Work", 2, -200, 2, null);
		// With the folder's id as container, Maps is stored inside the folder and not in the dock.
		addRow("Maps", 0, folderId, 0, appIntent("Maps"));
		new android.app.Instrumentation().setInTouchMode(true);
		launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
		dock = launcher.getDock();
		idle(100);
	}

	private String titleAt(int slot) {
		return String.valueOf(((IconItemInfo) dock.getAdapter().getItem(slot)).title);
	}

	/** The centre of a slot, in the dock's coordinates. */
	private float[] slot(int index) {
		// Probes every 2 px down and every 4 px across. On a hit it returns the centre of
		// selectionRect, which this helper expects getPositionAt to have set to that slot.
		for (int y = 0; y < dock.getHeight(); y += 2)
			for (int x = 1; x < dock.getWidth(); x += 4)
				if (dock.getPositionAt(x, y) == index)
					return new float[] { dock.selectionRect.centerX(), dock.selectionRect.centerY() };
		throw new AssertionError("slot " + index + " is not on screen");
	}

	private void tap(float[] at) {
		touch(dock, at, 20);
		// Idling past the double-tap timeout makes the tap count as a single tap.
		idle(ViewConfiguration.getDoubleTapTimeout() + 100);
	}

	/** Moves the running drag to a point of the drag layer in a few steps and lets go there. */
	private void dropAt(float x, float y) {
		View layer = launcher.getDragLayer();
		long time = SystemClock.uptimeMillis();
		for (int i = 1; i <= 3; i++) {
			// Three moves 100 ms apart come down from 20 px, then 10 px, then 0 px above the
			// target; the up follows at 500 ms, and the long idle lets drop animations and
			// database writes finish.
			layer.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, MotionEvent.ACTION_MOVE, x, y - 30 + 10 * i, 0));
			idle(100);
		}
		layer.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, x, y, 0));
		idle(1000);
	}

	/** A long press on an app in the app drawer picks up a copy of it. */
	private void dragFromDrawer(String title) {
		launcher.toggleDrawer();
		idle(1000);
		// The cast assumes the default drawer style, since this test stores none.
		AllAppsGridView grid = (AllAppsGridView) launcher.allAppsGrid;
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			// Drawer cells are TextViews showing the app title.
			if (title.equals(String.valueOf(((android.widget.TextView) cell).getText()))) {
				touch(grid, new float[] { cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f },
						ViewConfiguration.getLongPressTimeout() + 200);
				idle(100);
				return;
			}
		}
		throw new AssertionError(title + " is not in the drawer");
	}

	private Cursor rows(String title) {
		// Returns all columns of the rows with that title; the caller closes the cursor.
		return context.getContentResolver().query(LauncherModel.getContentUri(context), null, "title=?", new String[] { title }, null);
	}

	@Test
	public void showsTheStoredItemsBySlot() {
		// Three items: the shortcut plus the two dock rows, because Maps lives inside the folder.
		assertEquals(3, dock.getAdapter().getCount());
		assertEquals("Apps", titleAt(0));
		assertEquals("Notes", titleAt(1));
		assertEquals("Work", titleAt(2));
		assertTrue(dock.isShown());
	}

	@Test
	public void drawsOnAHardwareLayer() {
		assertEquals(View.LAYER_TYPE_HARDWARE, dock.getLayerType());
	}

	@Test
	public void tapStartsTheAppAndAppsOpensTheDrawer() {
		tap(slot(1));
		assertEquals("com.example.notes", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
		// Slot 0 holds the Apps shortcut, which opens the drawer.
		tap(slot(0));
		assertTrue(launcher.isDrawerOpen());
	}

	@Test
	public void doubleTapShowsTheOptionsWhoseActionsStartTheirIntents() {
		String[] actions = new String[2];
		for (int action = 0; action < 2; action++) {
			float[] at = slot(1);
			// Two taps 50 ms apart fall inside the double-tap timeout, and the 500 ms idle lets
			// the options popup appear.
			touch(dock, at, 20);
			idle(50);
			touch(dock, at, 20);
			idle(500);
			PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(options.isShowing());
			((ViewGroup) options.getContentView()).getChildAt(action).performClick();
			actions[action] = shadowOf(launcher).getNextStartedActivity().getAction();
		}
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", actions[0]);
		assertEquals(Intent.ACTION_CHOOSER, actions[1]);
	}

	@Test
	public void itemDraggedOutLeavesTheDockAndTheDatabase() {
		// The long press starts a drag and takes the item out of the adapter at once, so Work
		// moves up to slot 1.
		touch(dock, slot(1), ViewConfiguration.getLongPressTimeout() + 200);
		idle(100);
		assertEquals(2, dock.getAdapter().getCount());
		assertEquals("Work", titleAt(1));
		View delete = launcher.findViewById(R.id.delete_zone);
		dropAt(delete.getLeft() + delete.getWidth() / 2f, delete.getTop() + delete.getHeight() / 2f);
		Cursor c = rows("Notes");
		// Dropping on the delete zone removes the stored row.
		assertEquals(0, c.getCount());
		c.close();
	}

	/** Let go where no target takes it, a dock item is back in its slot, on screen and in the database. */
	@Test
	public void itemLetGoOverNoTargetGoesBackToItsSlot() {
		touch(dock, slot(1), ViewConfiguration.getLongPressTimeout() + 200);
		idle(100);
		// The middle of the drag layer is the point no target takes.
		dropAt(launcher.getDragLayer().getWidth() / 2f, launcher.getDragLayer().getHeight() / 2f);
		String[] titles = { "Apps", "Notes", "Work" };
		for (int slot = 0; slot < 3; slot++) {
			assertEquals(titles[slot], titleAt(slot));
			Cursor c = rows(titles[slot]);
			c.moveToFirst();
			// The stored cellX equals the slot index again.
			assertEquals(slot, c.getInt(c.getColumnIndexOrThrow("cellX")));
			c.close();
		}
	}

	@Test
	public void itemDroppedInLandsAtTheSlotAndIsStored() {
		dragFromDrawer("Maps");
		idle(500);
		float[] at = slot(1);
		// slot gives dock coordinates, so the dock's offset is added to reach drag layer
		// coordinates.
		dropAt(dock.getLeft() + at[0], dock.getTop() + at[1]);
		assertEquals("Maps", titleAt(1));
		assertEquals("Notes", titleAt(2));
		Cursor c = rows("Maps");
		int stored = 0;
		while (c.moveToNext())
			if (c.getLong(c.getColumnIndexOrThrow("container")) == -200 && c.getInt(c.getColumnIndexOrThrow("cellX")) == 1)
				stored++;
		c.close();
		assertEquals(1, stored);
	}

	/** While an item is dragged over the dock, a gap opens at the slot under it, or over a folder the folder is marked; the gap opens again after. */
	@Test
	public void gapOpensAgainAfterAFolderWasHovered() {
		dragFromDrawer("Maps");
		idle(500);
		// Notes is in slot 1 and the folder in slot 2, which the gap moves to slot 3. The finger
		// rests at each point for two moves (the drag's first move reaches no drop target).
		float[] notes = slot(1), work = slot(2);
		// The slot spacing is work minus notes, so the folder pushed one slot right sits at 2 ×
		// work − notes; for example, notes 150 and work 250 give 350.
		float[] workAfterGap = { 2 * work[0] - notes[0], work[1] };
		hover(notes, notes, workAfterGap, workAfterGap);
		// The gap is taken out and the folder, back in slot 2, is the one marked (in a clipped red fill).
		float[] marked = { -1 };
		// This canvas keeps the horizontal centre of the last float clipRect call, which is where
		// the dock clips its marked fill. The value stays -1 when nothing is clipped, so the
		// assertion then fails.
		dock.draw(new Canvas(Bitmap.createBitmap(dock.getWidth(), dock.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public boolean clipRect(float left, float top, float right, float bottom) {
				marked[0] = (left + right) / 2;
				return super.clipRect(left, top, right, bottom);
			}
		});
		// Within 1 px of the folder's own slot.
		assertEquals(work[0], marked[0], 1);
		hover(notes, notes);
		// Back over Notes, the gap reopens as a placeholder titled DROP in slot 1.
		assertEquals("DROP", titleAt(1));
		assertEquals("Notes", titleAt(2));
	}

	private void hover(float[]... points) {
		for (float[] at : points) {
			// Each move gets a fresh time, so the drag layer sees the moves in order.
			long time = SystemClock.uptimeMillis();
			launcher.getDragLayer().dispatchTouchEvent(
					MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, dock.getLeft() + at[0], dock.getTop() + at[1], 0));
			idle(100);
		}
	}

	@Test
	public void itemDroppedOnAFolderGoesIntoIt() {
		dragFromDrawer("Notes");
		idle(500);
		float[] at = slot(2);
		dropAt(dock.getLeft() + at[0], dock.getTop() + at[1]);
		// The folder keeps slot 2, and the dock count stays at 3.
		FolderItemInfo folder = (FolderItemInfo) dock.getAdapter().getItem(2);
		assertEquals(2, folder.contents.size());
		// The dropped item is appended after Maps, at index 1.
		assertEquals("Notes", String.valueOf(folder.contents.get(1).title));
		assertEquals(3, dock.getAdapter().getCount());
		Cursor c = context.getContentResolver().query(LauncherModel.getContentUri(context), null, "container=?",
				new String[] { String.valueOf(folderId) }, null);
		assertEquals(2, c.getCount());
		c.close();
	}

	/** An item dropped into a folder is stored after the folder's items, so it is still last after a restart. */
	@Test
	public void itemDroppedInAFolderIsStoredAtItsEnd() {
		dragFromDrawer("Notes");
		idle(500);
		float[] at = slot(2);
		dropAt(dock.getLeft() + at[0], dock.getTop() + at[1]);
		// A second Launcher loads from the same database, so its folder order is the stored one.
		FolderItemInfo folder = (FolderItemInfo) Robolectric.buildActivity(Launcher.class).setup().get().dockItems.get(2);
		assertEquals("Notes", String.valueOf(folder.contents.get(1).title));
	}

	@Test
	public void autoHideHidesTheDockAndItsHandleBringsItBack() {
		// Written while the Launcher runs; the auto-hide setting takes effect with the next tap.
		context.getSharedPreferences("adw_ex_preferences", Context.MODE_PRIVATE).edit().putBoolean("dockAutoHide", true).commit();
		tap(slot(1));
		idle(1000);
		assertTrue(dock.isHidden());
		assertFalse(dock.isShown());
		View handle = launcher.getHandleView();
		assertTrue(handle.isShown());
		handle.performClick();
		idle(1000);
		assertFalse(dock.isHidden());
		assertTrue(dock.isShown());
	}

	/** A theme's "qa_arrow_up" goes to the arrow over the popup (shown below a folder), "qa_arrow_down" under it. */
	@Test
	public void folderQuickDrawerTakesTheThemeArrows() {
		String theme = "com.example.theme";
		PackageInfo pack = new PackageInfo();
		pack.packageName = theme;
		pack.applicationInfo = new android.content.pm.ApplicationInfo();
		pack.applicationInfo.packageName = theme;
		shadowOf(context.getPackageManager()).installPackage(pack);
		// Resources registered for the theme package resolve the two arrow names to framework
		// drawables and every other name to 0.
		ShadowPackageManager.resources.put(theme, new Resources(context.getAssets(), context.getResources().getDisplayMetrics(),
				context.getResources().getConfiguration()) {
			@Override
			public int getIdentifier(String name, String type, String pkg) {
				return name.equals("qa_arrow_up") ? android.R.drawable.ic_menu_camera
						: name.equals("qa_arrow_down") ? android.R.drawable.ic_menu_gallery : 0;
			}
		});
		AlmostNexusSettingsHelper.setThemePackageName(context, theme);
		// Tapping the folder opens its quick drawer, which takes the theme's arrows.
		tap(slot(2));
		QuickDrawer quickDrawer = launcher.getQuickDrawer();
		assertEquals(android.R.drawable.ic_menu_camera, shadowOf(((ImageView) quickDrawer.findViewById(R.id.quick_drawer_arrow_top))
				.getDrawable()).getCreatedFromResId());
		assertEquals(android.R.drawable.ic_menu_gallery, shadowOf(((ImageView) quickDrawer.findViewById(R.id.quick_drawer_arrow_bottom))
				.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void packageChangeRefreshesTheIcon() {
		ApplicationInfo notes = (ApplicationInfo) dock.getAdapter().getItem(1);
		Drawable before = notes.icon;
		// A package-changed broadcast for Notes must reload its icon as a new Drawable and set its
		// filtered flag.
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.notes")));
		idle(100);
		assertNotSame(before, notes.icon);
		assertTrue(notes.filtered);
	}
}
