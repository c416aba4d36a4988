/*
 * Helpers that set up state through Android's own paths rather than through launcher internals.
 * Packages go into Robolectric's package manager, rows go through the launcher's content provider,
 * and time moves on the main looper's clock. touch also uses that clock between its down and up
 * events.
 */
package org.mirobex.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** What the home-screen tests share: installed apps, rows in the launcher database, time passing, touches. */
final class LauncherTests {

	private LauncherTests() {
	}

	/** Installs com.example.<name>/com.example.Main, labelled name, as a launcher app. */
	static ComponentName installApp(String name) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName app = new ComponentName("com.example." + name.toLowerCase(), "com.example.Main");
		// The returned ActivityInfo gets the label and is stored back, so package queries report
		// the given name.
		ActivityInfo info = pm.addActivityIfNotPresent(app);
		info.nonLocalizedLabel = name;
		pm.addOrUpdateActivity(info);
		// The MAIN/LAUNCHER filter makes the activity match launcher-intent queries.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(app, filter);
		return app;
	}

	static long addRow(String title, int itemType, long container, int cellX, String intent) {
		Context context = RuntimeEnvironment.getApplication();
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("itemType", itemType);
		values.put("container", container);
		values.put("cellX", cellX);
		values.put("intent", intent);
		// The insert returns the new row's URI, and its last segment is the row id: a URI ending
		// in /5 gives 5.
		return Long.parseLong(context.getContentResolver().insert(LauncherModel.getContentUri(context), values).getLastPathSegment());
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void touch(View view, float[] at, long holdMillis) {
		long down = SystemClock.uptimeMillis();
		// Both events share the down time, and the up event is stamped after idling, so the
		// gesture lasts holdMillis on the looper clock.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		idle(holdMillis);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
	}
}
