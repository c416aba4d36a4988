/*
 * Builds the Launcher after seeding the package manager and the launcher database, then drives it
 * from the home screen. The tests check the visible parts, the loaded apps and dock items, and the
 * search button. They also check dragging to the delete target: a drawer app brings up an
 * uninstall request, and a dock item flung upward is deleted. Bin is a DropTarget set as the
 * DragLayer's fling target, which records that a fling dropped on it. A last test checks that
 * opening an item whose activity cannot be found shows a toast.
 */
package org.mirobex.launcher;

import static org.mirobex.launcher.LauncherTests.addRow;
import static org.mirobex.launcher.LauncherTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.adw.launcherlib.DragObject;
import org.adw.launcherlib.DropTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private Launcher start() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
		// Runs the tasks posted during setup, so loading is done before any checks.
		ShadowLooper.idleMainLooper();
		return launcher;
	}

	/**
	 * Counts rows with this id: 1 while the item is stored, 0 once it is deleted.
	 */
	private int rowsWithId(long id) {
		Cursor c = context.getContentResolver().query(LauncherModel.getContentUri(context), null,
				"_id=?", new String[] { String.valueOf(id) }, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	/**
	 * Registers Mail as a match for the launcher intent, so the Launcher lists it among the apps
	 * with the label Mail.
	 */
	private void installMail() {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.mail";
		app.activityInfo.name = "com.example.mail.Inbox";
		app.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		app.activityInfo.applicationInfo.packageName = "com.example.mail";
		app.nonLocalizedLabel = "Mail";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
	}

	@Test
	public void homeScreenShowsItsPartsAndLoadsAppsAndDockItems() {
		installMail();
		String mail = new Intent(Intent.ACTION_MAIN).setClassName("com.example.mail",
				"com.example.mail.Inbox").toUri(0);
		// The folder goes in dock slot 1, Mail in slot 0, and a second Mail row inside the folder.
		long folder = addRow("Work", 2, -200, 1, null);
		addRow("Mail", 0, -200, 0, mail);
		addRow("Mail", 0, folder, 0, mail);

		Launcher launcher = start();

		for (int id : new int[] { R.id.workspace, R.id.indicator, R.id.search }) {
			assertTrue(launcher.findViewById(id).isShown());
		}
		// The delete zone stays hidden until a drag begins.
		assertFalse(launcher.findViewById(R.id.delete_zone).isShown());
		ApplicationInfo mailApp = launcher.applications.stream()
				.filter(a -> "Mail".equals(a.title.toString())).findFirst().get();
		assertEquals("com.example.mail.Inbox", mailApp.intent.getComponent().getClassName());
		// The database's default "Apps" shortcut, then the app and the folder with its item.
		ArrayList<IconItemInfo> dock = launcher.dockItems;
		assertEquals(3, dock.size());
		assertTrue(dock.get(0).icon != null && dock.get(1).icon != null);
		ApplicationInfo mailItem = (ApplicationInfo) dock.stream().filter(i -> "Mail".equals(i.title)).findFirst().get();
		assertEquals("com.example.mail", mailItem.intent.getComponent().getPackageName());
		assertEquals("Mail", ((FolderItemInfo) dock.get(2)).contents.get(0).title);
	}

	@Test
	public void searchBarTapStartsTheSearch() {
		Launcher launcher = start();
		launcher.findViewById(R.id.search_button_container).performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(SearchManager.INTENT_ACTION_GLOBAL_SEARCH, started.getAction());
	}

	private void touch(View view, float x, float y, long holdMillis) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(holdMillis);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle(100);
	}

	/** Moves the running drag to (x, y) of the drag layer, a step every stepMillis, and lets go there. */
	private void dragTo(Launcher launcher, float x, float y, long stepMillis) {
		View layer = launcher.getDragLayer();
		long time = SystemClock.uptimeMillis();
		// Three moves and then an up, stepMillis apart, start 450 px below the target and come 150
		// px closer each step. With 10 ms steps that is 450 px in 30 ms, a fast upward fling; with
		// 1000 ms steps it is a slow drop. No idle follows, so the caller idles.
		for (int i = 0; i <= 3; i++) {
			time += stepMillis;
			layer.dispatchTouchEvent(MotionEvent.obtain(time, time, i < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					x, y + 450 - 150 * i, 0));
		}
	}

	@Test
	public void appFromTheDrawerDroppedOnTheDeleteTargetIsOfferedForUninstall() {
		installMail();
		new android.app.Instrumentation().setInTouchMode(true);
		Launcher launcher = start();
		launcher.toggleDrawer();
		idle(1000);
		AllAppsGridView grid = (AllAppsGridView) launcher.allAppsGrid;
		View cell = null;
		for (int i = 0; i < grid.getChildCount(); i++)
			if ("Mail".equals(String.valueOf(((TextView) grid.getChildAt(i)).getText())))
				cell = grid.getChildAt(i);
		touch(grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f,
				ViewConfiguration.getLongPressTimeout() + 200);
		View delete = launcher.findViewById(R.id.delete_zone);
		assertTrue(delete.isShown());
		assertFalse(launcher.isDrawerOpen());
		// Slow steps make this a drop onto the delete zone, not a fling.
		dragTo(launcher, delete.getLeft() + delete.getWidth() / 2f, delete.getTop() + delete.getHeight() / 2f, 1000);

		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, started.getAction());
		assertEquals(Uri.parse("package:com.example.mail"), started.getData());
		assertFalse(delete.isShown());
	}

	@Test
	public void dockItemFlungUpIsDeleted() {
		long id = addRow("Mail", 0, -200, 1, new Intent(Intent.ACTION_MAIN)
				.setClassName("com.example.mail", "com.example.mail.Inbox").toUri(0));
		new android.app.Instrumentation().setInTouchMode(true);
		Launcher launcher = start();
		NewDockHorizontal dock = launcher.getDock();
		idle(100);
		float[] at = null;
		for (int y = 0; y < dock.getHeight() && at == null; y += 2)
			for (int x = 1; x < dock.getWidth() && at == null; x += 4)
				if (dock.getPositionAt(x, y) == 1)
					at = new float[] { dock.selectionRect.centerX(), dock.selectionRect.centerY() };
		touch(dock, at[0], at[1], ViewConfiguration.getLongPressTimeout() + 200);
		dragTo(launcher, 300, 100, 10);
		// Right after the fling the row is still stored; the deletion completes during the
		// following idle.
		assertEquals(1, rowsWithId(id));
		idle(1000);

		assertEquals(0, rowsWithId(id));
		// Only the database's Apps shortcut remains in the dock.
		assertEquals(1, dock.getAdapter().getCount());
	}

	/**
	 * Accepts every drop and returns true from onDrop after noting it, so the test can see whether
	 * a fling reached it.
	 */
	static class Bin extends View implements DropTarget {
		boolean dropped;

		Bin(Context context) {
			super(context);
		}

		public boolean acceptDrop(int x, int y, Object info) {
			return true;
		}

		public boolean onDrop(DragObject source, int x, int y, int xOffset, int yOffset, Object info) {
			return dropped = true;
		}

		public void onDragEnter(DragObject source, int x, int y, int xOffset, int yOffset, Object info) {
		}

		public void onDragOver(DragObject source, int x, int y, int xOffset, int yOffset, Object info) {
		}

		public void onDragExit(DragObject source, int x, int y, int xOffset, int yOffset, Object info) {
		}
	}

	/** A fling onto a fling target without orientation drops on it; the next drag, of a view with no drawing cache, gets the plain rectangle. */
	@Test
	public void flingOnATargetWithoutOrientationThenADragWithoutDrawingCache() {
		Launcher launcher = start();
		DragLayer layer = launcher.getDragLayer();
		Bin bin = new Bin(context);
		layer.setFlingToDeleteDropTarget(bin);
		// The drag source ignores how the drop ended.
		DragObject source = (target, success) -> {
		};
		layer.startDrag(launcher.findViewById(R.id.search), source, null, 1, false);
		// The fast upward steps make a fling, which lands on the fling target.
		dragTo(launcher, 300, 100, 10);
		idle(1000);
		assertTrue(bin.dropped);

		// A new View that was never attached or drawn has no drawing cache; the drag view is added
		// as the layer's last child.
		layer.startDrag(new View(context), source, null, 1, false);
		assertTrue(((ImageView) layer.getChildAt(layer.getChildCount() - 1)).getDrawable() instanceof ColorDrawable);
	}

	@Test
	public void dockItemWhoseAppIsGoneGivesAToast() {
		Launcher launcher = start();
		// With activity checking on, starting an intent that nothing resolves fails, and the
		// Launcher must show the not-found toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ApplicationInfo item = new ApplicationInfo();
		item.intent = new Intent(Intent.ACTION_MAIN).setClassName("com.example.gone", "com.example.gone.Main");
		launcher.openItem(launcher.findViewById(R.id.workspace), new Rect(0, 0, 10, 10), item);
		assertEquals(launcher.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
	}
}
