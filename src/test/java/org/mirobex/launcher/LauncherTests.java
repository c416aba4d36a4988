package org.mirobex.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/** What the home-screen tests share: rows in the launcher database, time passing, touches. */
final class LauncherTests {

	private LauncherTests() {
	}

	static long addRow(String title, int itemType, long container, int cellX, String intent) {
		Context context = RuntimeEnvironment.getApplication();
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("itemType", itemType);
		values.put("container", container);
		values.put("cellX", cellX);
		values.put("intent", intent);
		return Long.parseLong(context.getContentResolver().insert(LauncherModel.getContentUri(context), values).getLastPathSegment());
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void touch(View view, float[] at, long holdMillis) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		idle(holdMillis);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
	}
}
