/*
 * Tests the app-group management screen under Robolectric. Each test seeds groups through the
 * shared AppGroupManager before the activity is built, then drives the real UI with taps, name
 * dialogs and touch drags on the list. It compares the rows on screen with the groups in the
 * store. Edits appear in the list at once but reach the store only when OK is pressed; Cancel and
 * Back drop them. The helpers read row views rather than the adapter, so they report only the rows
 * the ListView has laid out.
 */
package org.adw.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.adw.launcherlib.AppGroup;
import org.adw.launcherlib.AppGroupManager;
import org.adw.launcherlib.PreferenceUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mirobex.launcher.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ADWManageAppGroupsTest {
	/**
	 * The application context; AppGroupManager.getInstance is keyed on it, so the groups seeded
	 * here are the ones the activity reads.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Groups are added before the activity is built because it loads them during setup; visible()
	 * is needed so rows are laid out, have children and have screen locations for drag() to use.
	 */
	private ADWManageAppGroups open(String... names) {
		for (String name : names) {
			AppGroupManager.getInstance(context).addGroup(name);
		}
		return Robolectric.buildActivity(ADWManageAppGroups.class).setup().visible().get();
	}

	/**
	 * Reads the group_name text of each laid-out child, so the result shows what is displayed and
	 * in which order, not what the adapter or store holds.
	 */
	private static List<String> shown(ADWManageAppGroups screen) {
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.group_name)).getText().toString());
		}
		return names;
	}

	/** The stored groups, by name in their stored order. */
	private List<String> stored() {
		List<String> names = new ArrayList<String>();
		for (AppGroup group : AppGroupManager.getInstance(context).getGroups()) {
			names.add(group.getName());
		}
		return names;
	}

	/**
	 * Idles once so the dialog posted by the preceding click exists, types into its first EditText
	 * and confirms, then idles again so the list can refresh before the caller asserts.
	 */
	private static void typeInDialog(String name) {
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		findEditText(dialog.getWindow().getDecorView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Depth-first search that returns the first EditText found under the view, or null when the
	 * tree has none.
	 */
	private static EditText findEditText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = findEditText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses on a row's drag handle and moves the finger by dx, dy in steps, then lifts it. */
	private static void drag(ADWManageAppGroups screen, int row, int dx, int dy) {
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		View handle = list.getChildAt(row).findViewById(R.id.drag_handle);
		int[] at = new int[2];
		handle.getLocationOnScreen(at);
		// Centre of the handle in screen coordinates, which is where the decor view expects touch
		// coordinates.
		float x = at[0] + handle.getWidth() / 2f;
		float y = at[1] + handle.getHeight() / 2f;
		View root = screen.getWindow().getDecorView();
		// One down time is shared by every event so that the view sees the down, moves and up as a
		// single gesture.
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten equal moves with 20 ms of looper time between them; for dx = 400, step 3 puts the
		// finger 120 px right of where it started, and step 10 puts it at the full offset.
		for (int step = 1; step <= 10; step++) {
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
			root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x + dx * step / 10f, y + dy * step / 10f, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				x + dx, y + dy, 0));
		// The list's drop and remove animations post themselves again at once until their time is up.
		for (int i = 0; i < 500; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(2));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	@Test
	public void groupsShowSortedByName() {
		// Seeded as Work, Games, Media, yet shown alphabetically.
		ADWManageAppGroups screen = open("Work", "Games", "Media");
		assertEquals(List.of("Games", "Media", "Work"), shown(screen));
	}

	@Test
	public void addGroup() {
		ADWManageAppGroups screen = open("Work");
		screen.findViewById(R.id.add_button).performClick();
		typeInDialog("Tools");
		// A newly added group is appended after the existing rows rather than sorted in.
		assertEquals(List.of("Work", "Tools"), shown(screen));
		screen.findViewById(R.id.manage_ok).performClick();
		assertEquals(List.of("Work", "Tools"), stored());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void renameGroup() {
		ADWManageAppGroups screen = open("Work", "Games");
		((ListView) screen.findViewById(android.R.id.list)).getChildAt(1).findViewById(R.id.group_name).performClick();
		typeInDialog("Office");
		assertEquals(List.of("Games", "Office"), shown(screen));
		// The rename is shown at once, but the store keeps the old name until OK.
		assertEquals(List.of("Work", "Games"), stored());
		screen.findViewById(R.id.manage_ok).performClick();
		assertEquals(List.of("Games", "Office"), stored());
	}

	@Test
	public void removeCurrentGroupMakesGroupZeroCurrent() {
		ADWManageAppGroups screen = open("Work", "Games");
		AppGroupManager.getInstance(context).setCurrentGroup(1);
		// Row 1 of the sorted list is Work; a 400 px sideways drag on its handle removes it. After
		// OK, group 1 is gone and both the preference and the manager report group 0 as current.
		drag(screen, 1, 400, 0);
		assertEquals(List.of("Games"), shown(screen));
		screen.findViewById(R.id.manage_ok).performClick();
		assertEquals(List.of("Games"), stored());
		assertNull(AppGroupManager.getInstance(context).getGroup(1));
		assertEquals(0, PreferenceUtils.getCurrentAppGroup(context));
		assertEquals(0, AppGroupManager.getInstance(context).getCurrentGroup().getId());
	}

	@Test
	public void reorderByDrag() {
		ADWManageAppGroups screen = open("A", "B", "C");
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// Moving row 0's handle down by row 2's top plus 10 px drops it into the last place, so A,
		// B, C becomes B, C, A.
		drag(screen, 0, 0, list.getChildAt(2).getTop() + 10);
		assertEquals(List.of("B", "C", "A"), shown(screen));
		screen.findViewById(R.id.manage_ok).performClick();
		assertEquals(List.of("B", "C", "A"), stored());
	}

	@Test
	public void cancelAndBackUndoAddedGroups() {
		ADWManageAppGroups screen = open("Work");
		screen.findViewById(R.id.add_button).performClick();
		typeInDialog("Tools");
		screen.findViewById(R.id.manage_cancel).performClick();
		assertEquals(List.of("Work"), stored());
		assertTrue(screen.isFinishing());

		// A second screen on the same store, which still holds only Work because Cancel discarded
		// Tools; this pass checks that the Back key discards an added group too.
		screen = Robolectric.buildActivity(ADWManageAppGroups.class).setup().get();
		screen.findViewById(R.id.add_button).performClick();
		typeInDialog("Tools");
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(List.of("Work"), stored());
		assertTrue(screen.isFinishing());
	}

	/** A rename after a drag reaches the group that was renamed, not the one first at that place. */
	@Test
	public void renameAfterReorderReachesTheRenamedGroup() {
		ADWManageAppGroups screen = open("A", "B");
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// Swaps A and B; the row tapped next, row 0, now shows B, and the rename must reach B
		// rather than A, which sat there before the drag.
		drag(screen, 0, 0, list.getChildAt(1).getTop() + 10);
		assertEquals(List.of("B", "A"), shown(screen));
		list.getChildAt(0).findViewById(R.id.group_name).performClick();
		typeInDialog("B2");
		screen.findViewById(R.id.manage_ok).performClick();
		assertEquals(List.of("B2", "A"), stored());
	}
}
