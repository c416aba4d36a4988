/*
 * Runs the same drawer scenarios once for each drawer style, saving the style number before the
 * Launcher is built so that the Launcher creates the matching drawer class. Setup installs two
 * apps, builds the activity and hooks a DragListener on the drag layer that keeps whatever a drag
 * starts with. A test opens the drawer through openItem, and settle then runs the looper and draws
 * the drawer so that layout and drawing side effects take place. indexOf and pointOf turn an app
 * title into an item index and then into a point in the drawer, which touch replays as a down/up
 * gesture. Grid drawers are AdapterViews, while the others are AppDrawerView instances probed with
 * getPositionAt.
 */
package org.mirobex.launcher;

import static org.mirobex.launcher.LauncherTests.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.adw.launcherlib.DragListener;
import org.adw.launcherlib.DragObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app drawer of each drawer style, as the Launcher shows it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AppDrawerTest {

	/**
	 * Each row pairs a style number with the drawer class the Launcher should build for it. The
	 * runner makes one test instance per row, so the fields start fresh for every style and every
	 * test.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "style {0}")
	public static List<Object[]> styles() {
		return Arrays.asList(new Object[][] { { 0, AllAppsGridView.class }, { 1, AllAppsPaginatedGrid.class },
				{ 2, AllAppsPaginatedVerticalGrid.class }, { 3, AllAppsSlidingView.class }, { 4, AllAppsVerticalGrid.class } });
	}

	private final int style;
	private final Class<?> drawerClass;
	private Launcher launcher;
	private View drawer;
	/**
	 * Set only by the drag listener's onDragStart, so it stays null when no drag began, which
	 * lockedDesktopStartsNoDrag relies on.
	 */
	private Object dragged;

	public AppDrawerTest(int style, Class<?> drawerClass) {
		this.style = style;
		this.drawerClass = drawerClass;
	}

	@Before
	public void startLauncher() {
		Context context = RuntimeEnvironment.getApplication();
		for (String name : new String[] { "Notes", "Maps" }) {
			ComponentName app = installApp(name);
		}
		// Committed synchronously before the activity is built, because the Launcher picks its
		// drawer during setup; writing it later would leave the default drawer.
		context.getSharedPreferences("adw_ex_preferences", Context.MODE_PRIVATE).edit().putInt("drawer_style", style).commit();
		// The user works the screen by touch.
		new android.app.Instrumentation().setInTouchMode(true);
		launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		drawer = launcher.allAppsGrid;
		// The listener only records the drag info, so the tests can check what a long press picked
		// up.
		launcher.getDragLayer().addDragListener(new DragListener() {
			@Override
			public void onDragStart(View v, DragObject source, Object dragInfo, int replaceMode) {
				dragged = dragInfo;
			}

			@Override
			public void onDragEnd() {
			}
		});
	}

	/** Opens the drawer through the dock's "Apps" shortcut and lets it finish opening. */
	private void openDrawer() {
		ApplicationInfo apps = new ApplicationInfo();
		apps.intent = new Intent("org.adw.actions.launcheraction").putExtra("DefaultLauncherAction.EXTRA_BINDINGVALUE", 4);
		// The shortcut is opened with no source view and an empty rectangle; settle then lets the
		// opening finish.
		launcher.openItem(null, new android.graphics.Rect(), apps);
		settle();
	}

	/**
	 * Advances the main looper ten times by 200 ms (two seconds in all). After each step it draws
	 * the drawer into an offscreen bitmap once the drawer has a width, since createBitmap rejects
	 * a zero size.
	 */
	private void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if (drawer.getWidth() > 0)
				drawer.draw(new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	private int indexOf(String title) {
		// AdapterView drawers expose their adapter through AdapterView, and the other drawers are
		// cast to AppDrawerView for theirs.
		AdapterView<?> grid = drawer instanceof AdapterView ? (AdapterView<?>) drawer : null;
		android.widget.Adapter adapter = grid != null ? grid.getAdapter() : ((AppDrawerView) drawer).getAdapter();
		// Linear search returning the first item whose title matches, or -1; String.valueOf turns
		// a null title into "null" instead of throwing.
		for (int i = 0; i < adapter.getCount(); i++)
			if (title.equals(String.valueOf(((ApplicationInfo) adapter.getItem(i)).title)))
				return i;
		return -1;
	}

	/** Where the item at index is on screen, in the drawer's coordinates. */
	private float[] pointOf(int index) {
		if (drawer instanceof AdapterView) {
			// getChildAt counts from the first visible child, so the adapter index is shifted; for
			// example, index 5 with first visible position 3 gives child 2.
			View cell = ((AdapterView<?>) drawer).getChildAt(index - ((AdapterView<?>) drawer).getFirstVisiblePosition());
			return new float[] { cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f };
		}
		AppDrawerView view = (AppDrawerView) drawer;
		// Probes every 4 px down and every 8 px across, starting at x 2, and returns the first
		// probe point that maps to the index. That point is inside the cell but not necessarily
		// its centre.
		for (int y = 0; y < view.getHeight(); y += 4)
			for (int x = 2; x < view.getWidth(); x += 8)
				if (view.getPositionAt(x, y) == index)
					return new float[] { x, y };
		throw new AssertionError("item " + index + " is not on screen");
	}

	/** A finger on the screen: the window goes into touch mode as with a real touch. */
	private void touch(float[] at, long holdMillis) {
		// The down time is shared with the up event so both belong to one gesture.
		long down = SystemClock.uptimeMillis();
		drawer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		// Holding for holdMillis lets the long-press callback fire when the hold exceeds the
		// long-press timeout; 20 ms makes a plain tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
		drawer.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
		// Waiting past the double-tap timeout lets a pending single-tap confirmation be delivered
		// before the caller checks results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
	}

	@Test
	public void opensWithTheInstalledApps() {
		// Confirms that the stored style made the Launcher build the expected drawer class.
		assertTrue(drawerClass.isInstance(drawer));
		assertFalse(launcher.isDrawerOpen());
		openDrawer();
		assertTrue(launcher.isDrawerOpen());
		assertTrue(indexOf("Notes") >= 0);
		assertTrue(indexOf("Maps") >= 0);
		// The drawn drawers tell the workspace their progress, which hides it under the open drawer.
		if (drawer instanceof AppDrawerView)
			assertEquals(View.INVISIBLE, launcher.getWorkspace().getVisibility());
	}

	@Test
	public void tapStartsTheApp() {
		openDrawer();
		touch(pointOf(indexOf("Notes")), 20);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertNotNull(started);
		assertEquals("com.example.notes", started.getComponent().getPackageName());
	}

	/** A tap near a cell's right edge takes that cell, also with a left padding; without an adapter it takes nothing. */
	@Test
	public void tapTakesTheCellUnderItAndNoneWithoutAnAdapter() {
		openDrawer();
		if (drawer instanceof AppDrawerView) {
			AppDrawerView view = (AppDrawerView) drawer;
			// A left padding of half a cell shifts every cell right. The probe sits 2 px inside
			// the first cell's right edge: with itemWidth 100 the padding is 50 and the probe x is
			// 148, which must still give 0.
			view.setPadding(view.itemWidth / 2, view.getPaddingTop(), 0, view.getPaddingBottom());
			assertEquals(0, view.getPositionAt(view.getPaddingLeft() + view.itemWidth - 2, pointOf(0)[1]));
		}
		// The point is taken while the adapter is still set, because pointOf reads children and
		// positions that depend on it.
		float[] at = pointOf(indexOf("Notes"));
		((Drawer) drawer).setAppsAdapter(null);
		touch(at, 20);
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void longPressDragsACopyAndClosesTheDrawer() {
		openDrawer();
		int index = indexOf("Maps");
		touch(pointOf(index), ViewConfiguration.getLongPressTimeout() + 200);
		assertTrue(dragged instanceof ApplicationInfo);
		assertEquals("Maps", String.valueOf(((ApplicationInfo) dragged).title));
		// The dragged info must be a different object from the adapter's item, so the drag carries
		// a copy.
		assertNotSame(dragged, ((android.widget.Adapter) (drawer instanceof AdapterView
				? ((AdapterView<?>) drawer).getAdapter() : ((AppDrawerView) drawer).getAdapter())).getItem(index));
		assertFalse(launcher.isDrawerOpen());
	}

	@Test
	public void backClosesTheDrawer() {
		openDrawer();
		launcher.onBackPressed();
		// Settling lets the close run to its end before visibility is checked.
		settle();
		assertFalse(launcher.isDrawerOpen());
		assertEquals(View.VISIBLE, launcher.getWorkspace().getVisibility());
	}

	@Test
	public void lockedDesktopStartsNoDrag() {
		// Written after the Launcher started; the drawer still opens, and the long press then
		// starts no drag and leaves it open.
		launcher.getSharedPreferences("adw_ex_preferences", Context.MODE_PRIVATE).edit().putBoolean("desktopLocked", true).commit();
		openDrawer();
		touch(pointOf(indexOf("Maps")), ViewConfiguration.getLongPressTimeout() + 200);
		assertNull(dragged);
		assertTrue(launcher.isDrawerOpen());
	}
}
