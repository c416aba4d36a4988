package org.mirobex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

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
		ShadowLooper.idleMainLooper();
		return launcher;
	}

	private long addDockRow(String title, int itemType, long container, int cellX, String intent) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("itemType", itemType);
		values.put("container", container);
		values.put("cellX", cellX);
		values.put("intent", intent);
		return Long.parseLong(context.getContentResolver()
				.insert(LauncherModel.getContentUri(context), values).getLastPathSegment());
	}

	private int rowsWithId(long id) {
		Cursor c = context.getContentResolver().query(LauncherModel.getContentUri(context), null,
				"_id=?", new String[] { String.valueOf(id) }, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	@Test
	public void homeScreenShowsItsPartsAndLoadsAppsAndDockItems() {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.mail";
		app.activityInfo.name = "com.example.mail.Inbox";
		app.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		app.activityInfo.applicationInfo.packageName = "com.example.mail";
		app.nonLocalizedLabel = "Mail";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
		String mail = new Intent(Intent.ACTION_MAIN).setClassName("com.example.mail",
				"com.example.mail.Inbox").toUri(0);
		long folder = addDockRow("Work", 2, -200, 1, null);
		addDockRow("Mail", 0, -200, 0, mail);
		addDockRow("Mail", 0, folder, 0, mail);

		Launcher launcher = start();

		for (int id : new int[] { R.id.workspace, R.id.indicator, R.id.search }) {
			assertTrue(launcher.findViewById(id).isShown());
		}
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

	/** A dock item dragged (as the dock does: replace mode 0, not animated) onto the delete target. */
	private static class Drag {
		final List<Boolean> results = new ArrayList<Boolean>();
		final DragLayer layer;
		long time = SystemClock.uptimeMillis();

		Drag(Launcher launcher, IconItemInfo item) {
			layer = (DragLayer) launcher.findViewById(R.id.drag_layer);
			touch(MotionEvent.ACTION_DOWN, 300, 700);
			ImageView view = new ImageView(launcher);
			view.layout(0, 0, 48, 48);
			layer.startDrag(view, (DragSource) (target, success) -> results.add(success), item, 0, false);
			ShadowLooper.idleMainLooper();
		}

		void touch(int action, float x, float y) {
			MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
			layer.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private IconItemInfo storedDockItem(Launcher launcher) {
		ApplicationInfo item = new ApplicationInfo();
		item.intent = new Intent(Intent.ACTION_MAIN).setClassName("com.example.mail", "com.example.mail.Inbox");
		LauncherModel.addOrMoveItemInDatabase(launcher, item, -200, -1, 0, -1);
		return item;
	}

	@Test
	public void dockItemDroppedOnTheDeleteTargetIsDeleted() {
		Launcher launcher = start();
		IconItemInfo item = storedDockItem(launcher);
		long id = item.id;
		Drag drag = new Drag(launcher, item);
		View delete = launcher.findViewById(R.id.delete_zone);
		assertTrue(delete.isShown());
		float x = delete.getLeft() + delete.getWidth() / 2f, y = delete.getTop() + delete.getHeight() / 2f;
		for (int i = 1; i <= 3; i++) {
			drag.time += 1000;
			drag.touch(MotionEvent.ACTION_MOVE, 300 + (x - 300) * i / 3, 700 + (y - 700) * i / 3);
		}
		drag.time += 1000;
		drag.touch(MotionEvent.ACTION_UP, x, y);

		assertEquals(0, rowsWithId(id));
		assertEquals(List.of(true), drag.results);
		assertFalse(delete.isShown());
	}

	@Test
	public void dockItemFlungUpIsDeleted() {
		Launcher launcher = start();
		IconItemInfo item = storedDockItem(launcher);
		long id = item.id;
		Drag drag = new Drag(launcher, item);
		for (int i = 1; i <= 3; i++) {
			drag.time += 10;
			drag.touch(MotionEvent.ACTION_MOVE, 300, 700 - 150 * i);
		}
		drag.time += 10;
		drag.touch(MotionEvent.ACTION_UP, 300, 100);
		assertEquals(1, rowsWithId(id));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

		assertEquals(0, rowsWithId(id));
		assertEquals(List.of(true), drag.results);
	}

	@Test
	public void dockItemOptionsShowAppDetailsAndShare() {
		Launcher launcher = start();
		ApplicationInfo item = new ApplicationInfo();
		item.intent = new Intent(Intent.ACTION_MAIN).setClassName("com.example.mail", "com.example.mail.Inbox");
		item.activityInfo = new ActivityInfo();
		item.activityInfo.packageName = "com.example.mail";
		Intent[] started = new Intent[2];
		for (int action = 0; action < 2; action++) {
			launcher.showItemOptions(item, launcher.findViewById(R.id.workspace), new Rect(100, 500, 200, 600));
			PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(options.isShowing());
			((ViewGroup) options.getContentView()).getChildAt(action).performClick();
			assertFalse(options.isShowing());
			started[action] = shadowOf(launcher).getNextStartedActivity();
		}
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started[0].getAction());
		assertEquals(Uri.parse("package:com.example.mail"), started[0].getData());
		Intent shared = started[1].getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.example.mail"));
	}

	@Test
	public void dockItemWhoseAppIsGoneGivesAToast() {
		Launcher launcher = start();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ApplicationInfo item = new ApplicationInfo();
		item.intent = new Intent(Intent.ACTION_MAIN).setClassName("com.example.gone", "com.example.gone.Main");
		launcher.openItem(launcher.findViewById(R.id.workspace), new Rect(0, 0, 10, 10), item);
		assertEquals(launcher.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
	}
}
