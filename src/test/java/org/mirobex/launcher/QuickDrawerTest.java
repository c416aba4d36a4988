/*
 * Runs the same quick-drawer checks once for each quick-drawer style. Setup writes a dock folder
 * holding two apps to the launcher database, saves the style preference, starts the launcher and
 * taps the folder. Each test then works on the open QuickDrawer and on its grid, which must be an
 * instance of the class paired with the style. Touches go straight to views, and the looper is
 * idled afterwards so that posted work runs before the assertions.
 */
package org.mirobex.launcher;

import static org.mirobex.launcher.LauncherTests.addRow;
import static org.mirobex.launcher.LauncherTests.idle;
import static org.mirobex.launcher.LauncherTests.touch;
import static org.mirobex.launcher.LauncherTests.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A dock folder's quick drawer, in each quick-drawer style. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class QuickDrawerTest {

	@ParameterizedRobolectricTestRunner.Parameters(name = "style {0}")
	public static List<Object[]> styles() {
		// Each row pairs a preference value with the grid class that style must produce; the
		// runner names the cases "style 0" to "style 3".
		return Arrays.asList(new Object[][] { { 0, QuickFolderPaginatedGrid.class }, { 1, QuickFolderPaginatedFlingGrid.class },
				{ 2, QuickFolderVerticalGrid.class }, { 3, QuickFolderVerticalPaginatedGrid.class } });
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private final int style;
	private final Class<?> gridClass;
	private Launcher launcher;
	private NewDockHorizontal dock;
	private QuickDrawer quickDrawer;
	private AppDrawerView grid;

	public QuickDrawerTest(int style, Class<?> gridClass) {
		this.style = style;
		this.gridClass = gridClass;
	}

	/** Taps the folder "Work" (slot 1 of the dock, after "Apps") to open its quick drawer. */
	@Before
	public void openTheFolder() {
		// The folder row's id becomes the container of the two app rows, which is how they end up
		// inside the folder.
		long folder = addRow("Work", 2, -200, 1, null);
		int slot = 0;
		for (String name : new String[] { "Notes", "Maps" }) {
			ComponentName app = installApp(name);
			// slot++ puts Notes in cell 0 and Maps in cell 1, the order the tests expect in the
			// grid.
			addRow(name, 0, folder, slot++, new Intent(Intent.ACTION_MAIN).setComponent(app).toUri(0));
		}
		// commit() writes synchronously, and this happens before the launcher is built, so the
		// style is already stored when the launcher starts.
		context.getSharedPreferences("adw_ex_preferences", Context.MODE_PRIVATE).edit().putInt("quickDrawerStyle", style).commit();
		new android.app.Instrumentation().setInTouchMode(true);
		launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
		dock = launcher.getDock();
		idle(100);
		touch(dock, pointOf(dock, 1), 20);
		// Idling past the double-tap timeout lets the single tap finish being handled before the
		// drawer is read.
		idle(ViewConfiguration.getDoubleTapTimeout() + 500);
		quickDrawer = launcher.getQuickDrawer();
		grid = (AppDrawerView) ((android.view.ViewGroup) quickDrawer.findViewById(R.id.quick_drawer_panel)).getChildAt(0);
	}

	/**
	 * Scans the view in steps of 2 pixels down and 4 across, starting at x 1, and returns the
	 * first point whose position matches. The dock goes through this scan too.
	 */
	private static float[] pointOf(AppDrawerView view, int index) {
		for (int y = 0; y < view.getHeight(); y += 2)
			for (int x = 1; x < view.getWidth(); x += 4)
				if (view.getPositionAt(x, y) == index)
					return new float[] { x, y };
		throw new AssertionError("item " + index + " is not on screen");
	}

	private String titleAt(int index) {
		// String.valueOf turns a null title into "null" instead of throwing.
		return String.valueOf(((IconItemInfo) grid.getAdapter().getItem(index)).title);
	}

	@Test
	public void opensAboveTheFolderWithItsApps() {
		assertTrue(quickDrawer.isShown());
		assertTrue(gridClass.isInstance(grid));
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Notes", titleAt(0));
		assertEquals("Maps", titleAt(1));
		// The dock is at the bottom, so the popup opens above it with the lower arrow showing.
		Rect popup = new Rect();
		grid.getGlobalVisibleRect(popup);
		Rect folder = new Rect();
		dock.getGlobalVisibleRect(folder);
		assertTrue(popup.bottom <= folder.top);
		assertEquals(View.VISIBLE, quickDrawer.findViewById(R.id.quick_drawer_arrow_bottom).getVisibility());
		assertEquals(View.INVISIBLE, quickDrawer.findViewById(R.id.quick_drawer_arrow_top).getVisibility());
	}

	@Test
	public void tapStartsTheAppAndCloses() {
		touch(grid, pointOf(grid, 0), 20);
		idle(ViewConfiguration.getDoubleTapTimeout() + 100);
		assertEquals("com.example.notes", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
		assertNull(quickDrawer.getParent());
		assertNull(launcher.getQuickDrawer());
	}

	/** A launcher action in the folder runs: the "Apps" shortcut opens the app drawer. */
	@Test
	public void launcherActionTappedOpensTheDrawer() {
		((android.widget.ArrayAdapter) grid.getAdapter()).insert(dock.getAdapter().getItem(0), 0);
		// Idling lets the grid lay out the inserted item before pointOf searches for it.
		idle(100);
		touch(grid, pointOf(grid, 0), 20);
		idle(ViewConfiguration.getDoubleTapTimeout() + 100);
		assertTrue(launcher.isDrawerOpen());
	}

	@Test
	public void appDraggedOutAndDroppedElsewhereLeavesTheFolder() {
		// Holding past the long-press timeout starts a drag, and the next assertion expects that
		// drag to have closed the drawer.
		touch(grid, pointOf(grid, 1), ViewConfiguration.getLongPressTimeout() + 200);
		idle(100);
		assertNull(quickDrawer.getParent());
		// Dropped on the dock's first slot.
		View layer = launcher.getDragLayer();
		idle(500);
		Rect slot = new Rect();
		// The returned position is unused; the next line reads the slot bounds from
		// dock.selectionRect.
		dock.getPositionAt(pointOf(dock, 0)[0], pointOf(dock, 0)[1]);
		slot.set(dock.selectionRect);
		// The slot centre is shifted by the dock's left and top, its position within its parent.
		float x = dock.getLeft() + slot.centerX(), y = dock.getTop() + slot.centerY();
		long time = SystemClock.uptimeMillis();
		// Three moves step down from 20 pixels above the centre to the centre (y−20, y−10, y), 100
		// ms apart, before the drop.
		for (int i = 1; i <= 3; i++) {
			layer.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, MotionEvent.ACTION_MOVE, x, y - 30 + 10 * i, 0));
			idle(100);
		}
		layer.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, x, y, 0));
		idle(1000);
		// If the dock holds several folders, the last one found wins. After the drag, Work keeps
		// only Notes, and Maps fills slot 0.
		FolderItemInfo folder = null;
		for (int i = 0; i < dock.getAdapter().getCount(); i++)
			if (dock.getAdapter().getItem(i) instanceof FolderItemInfo)
				folder = (FolderItemInfo) dock.getAdapter().getItem(i);
		assertEquals(1, folder.contents.size());
		assertEquals("Notes", String.valueOf(folder.contents.get(0).title));
		assertEquals("Maps", String.valueOf(((IconItemInfo) dock.getAdapter().getItem(0)).title));
	}

	@Test
	public void tapOutsideDismissesAndTellsTheListenerOnce() {
		int[] told = new int[1];
		quickDrawer.setOnDismissListener(new QuickDrawer.OnDismissListener() {
			@Override
			public void onDismiss() {
				told[0]++;
			}
		});
		// The test treats (2, 2), near the drawer's top-left corner, as a point outside the popup.
		touch(quickDrawer, new float[] { 2, 2 }, 20);
		idle(100);
		assertNull(quickDrawer.getParent());
		// A click after dismissal must not call the listener a second time.
		quickDrawer.performClick();
		assertEquals(1, told[0]);
		assertFalse(quickDrawer.isShown());
	}
}
