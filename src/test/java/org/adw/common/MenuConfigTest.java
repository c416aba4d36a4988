/*
 * Drives the MenuConfig activity through Robolectric with JSON menu configurations. start packs a
 * configuration string into the intent extra and builds the activity up to a visible, laid-out
 * state. touch feeds single synthetic touch events straight into a view. The first test checks,
 * toggles and drags the list rows, then presses Back and reads both result extras. The second
 * passes malformed JSON and expects an error dialog rather than a crash.
 */
package org.adw.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuConfigTest {

	/**
	 * The setup().visible() chain creates, starts, resumes and attaches the window, so the list
	 * has laid-out children before any caller reads them by position.
	 */
	private static MenuConfig start(String config) {
		Intent intent = new Intent().putExtra("com.commonsware.cwac.custmenu.CONFIGURATION", config);
		return Robolectric.buildActivity(MenuConfig.class, intent).setup().visible().get();
	}

	/**
	 * Down time and event time are both now. setLocation sets the same coordinates again before
	 * dispatch, and the event is recycled afterwards because obtain draws it from a shared pool.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		event.setLocation(x, y);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void showsTogglesReordersAndReturnsTheOrderOnBack() {
		// Three items, and only Settings starts checked, so the checked flags in item order begin
		// as false, true, false.
		MenuConfig activity = start("[{\"itemId\":2,\"title\":\"Search\",\"checked\":false},"
				+ "{\"itemId\":3,\"title\":\"Settings\",\"checked\":true},"
				+ "{\"itemId\":4,\"title\":\"Themes\",\"checked\":false}]");
		// The list is reached by position as the first child of the content frame, not by an id.
		DDListView list = (DDListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, list.getChildCount());
		CheckedTextView first = (CheckedTextView) list.getChildAt(0);
		assertEquals("Search", first.getText().toString());
		assertTrue(((CheckedTextView) list.getChildAt(1)).isChecked());

		// performItemClick goes through the list's click listener; idling the main looper runs any
		// posted refresh before the row is read again.
		shadowOf(list).performItemClick(0);
		ShadowLooper.idleMainLooper();
		assertTrue(((CheckedTextView) list.getChildAt(0)).isChecked());

		// Drag "Search" by its handle below "Themes".
		int last = list.getChildAt(2).getBottom();
		// The down lands at half the first row's height and the move goes to the bottom edge of
		// the third row, so the dragged row passes both rows below it.
		touch(list, MotionEvent.ACTION_DOWN, 10, first.getHeight() / 2);
		touch(list, MotionEvent.ACTION_MOVE, 10, last);
		touch(list, MotionEvent.ACTION_UP, 10, last);
		ShadowLooper.idleMainLooper();

		// Both halves of the key press are sent, because the stock Activity handles Back on the up
		// event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// Worked: after the drag the order of ids 2,3,4 becomes 3,4,2, and the checked flags
		// follow the items, so Settings true, Themes false and the now-checked Search true give
		// [true,false,true].
		assertEquals("[3,4,2]", result.getStringExtra("com.commonsware.cwac.custmenu.RESULT"));
		assertEquals("[true,false,true]", result.getStringExtra("com.commonsware.cwac.custmenu.RESULT_HIDDEN"));
	}

	@Test
	public void badConfigurationShowsTheErrorDialog() {
		// The text cannot be parsed as JSON, so setup has to finish and show an alert instead of
		// throwing out of the test.
		start("{not json");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Exception!", shadowOf(dialog).getTitle().toString());
	}
}
