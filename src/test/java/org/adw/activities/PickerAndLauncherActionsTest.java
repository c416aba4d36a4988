/*
 * Tests the grid picker and the launcher-actions screen. The picker is opened on a query intent
 * with extra shortcut names and icons. It lists the shortcuts first, then the matching activities
 * sorted by label, and returns the tapped entry as its result. The launcher-actions test then
 * sends its result the way the launcher database would store it and opens that shortcut in a live
 * Launcher.
 */
package org.adw.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mirobex.launcher.ApplicationInfo;
import org.mirobex.launcher.Launcher;
import org.mirobex.launcher.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PickerAndLauncherActionsTest {
	/**
	 * The query intent the picker resolves; its action is copied into the result for a picked
	 * activity.
	 */
	private static final Intent QUERY = new Intent("org.example.PICK_ME");

	/**
	 * Registers a resolvable activity for QUERY; nonLocalizedLabel gives it a label without
	 * resources.
	 */
	private static void addActivity(String label, String className) {
		ResolveInfo info = new ResolveInfo();
		info.nonLocalizedLabel = label;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.name = className;
		info.activityInfo.packageName = "org.example";
		info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = "org.example";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(QUERY, info);
	}

	/** Opens the picker on QUERY with one extra shortcut and a title. */
	private static ADWPickerActivity openPicker() {
		// Zeta is added before Alpha, so alphabetical order in the grid shows that the picker
		// sorted them.
		addActivity("Zeta", "org.example.Zeta");
		addActivity("Alpha", "org.example.Alpha");
		ArrayList<String> names = new ArrayList<String>();
		names.add("Custom");
		ArrayList<Intent.ShortcutIconResource> icons = new ArrayList<Intent.ShortcutIconResource>();
		icons.add(Intent.ShortcutIconResource.fromContext(RuntimeEnvironment.getApplication(), R.drawable.all_apps_button));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADWPickerActivity.class)
				.putExtra(Intent.EXTRA_INTENT, QUERY)
				.putExtra(Intent.EXTRA_TITLE, "Pick one")
				.putStringArrayListExtra(Intent.EXTRA_SHORTCUT_NAME, names)
				.putParcelableArrayListExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icons);
		return Robolectric.buildActivity(ADWPickerActivity.class, intent).setup().visible().get();
	}

	private static void tap(GridView grid, int position) {
		// Passes the child view and the adapter's item id, as a real tap would.
		grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
	}

	@Test
	public void pickerListsShortcutsFirstThenActivitiesByLabel() {
		ADWPickerActivity picker = openPicker();
		assertEquals("Pick one", ((TextView) picker.findViewById(R.id.dialog_title)).getText().toString());
		GridView grid = (GridView) picker.findViewById(R.id.adw_grid);
		// One shortcut plus two activities.
		assertEquals(3, grid.getChildCount());
		assertEquals("Custom", ((TextView) grid.getChildAt(0)).getText().toString());
		assertEquals("Alpha", ((TextView) grid.getChildAt(1)).getText().toString());
		assertEquals("Zeta", ((TextView) grid.getChildAt(2)).getText().toString());
	}

	@Test
	public void pickingReturnsTheActivityOrTheShortcut() {
		ADWPickerActivity picker = openPicker();
		tap((GridView) picker.findViewById(R.id.adw_grid), 1);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("org.example.Alpha", result.getComponent().getClassName());
		assertEquals("org.example.PICK_ME", result.getAction());
		assertTrue(picker.isFinishing());

		picker = openPicker();
		tap((GridView) picker.findViewById(R.id.adw_grid), 0);
		result = shadowOf(picker).getResultIntent();
		// A shortcut entry returns an ACTION_CREATE_SHORTCUT intent carrying its name rather than
		// a component.
		assertEquals(Intent.ACTION_CREATE_SHORTCUT, result.getAction());
		assertEquals("Custom", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}

	@Test
	public void shortcutWhoseIconNameIsUnknownIsListedWithoutIcon() {
		Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(RuntimeEnvironment.getApplication(), R.drawable.all_apps_button);
		// Points the icon at a drawable name that cannot be found; the entry must still be listed
		// with its label.
		icon.resourceName = icon.packageName + ":drawable/no_such_icon";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADWPickerActivity.class)
				.putStringArrayListExtra(Intent.EXTRA_SHORTCUT_NAME, new ArrayList<String>(Arrays.asList("Custom")))
				.putParcelableArrayListExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, new ArrayList<Intent.ShortcutIconResource>(Arrays.asList(icon)));
		GridView grid = (GridView) Robolectric.buildActivity(ADWPickerActivity.class, intent).setup().visible().get().findViewById(R.id.adw_grid);
		assertEquals("Custom", ((TextView) grid.getChildAt(0)).getText().toString());
	}

	@Test
	public void launcherActionShortcutOpensTheDrawerInTheLauncher() throws Exception {
		ADWLauncherActionsActivity actions = Robolectric.buildActivity(ADWLauncherActionsActivity.class).setup().visible().get();
		assertEquals("Launcher actions", ((TextView) actions.findViewById(R.id.dialog_title)).getText().toString());
		GridView grid = (GridView) actions.findViewById(R.id.adw_grid);
		assertEquals("Open or close the app drawer", ((TextView) grid.getChildAt(0)).getText().toString());
		tap(grid, 0);
		Intent result = shadowOf(actions).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(actions).getResultCode());
		assertEquals("Open or close the app drawer", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("org.mirobex.launcher:drawable/all_apps_button", icon.resourceName);

		// The shortcut as the launcher database keeps it (a URI), opened from the dock.
		Intent stored = Intent.parseUri(((Intent) result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).toUri(0), 0);
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		assertFalse(launcher.isDrawerOpen());
		ApplicationInfo item = new ApplicationInfo();
		item.intent = stored;
		// Opened with no view and an empty Rect; the drawer must open inside the Launcher and no
		// activity may start.
		launcher.openItem(null, new Rect(), item);
		ShadowLooper.idleMainLooper();
		assertTrue(launcher.isDrawerOpen());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}
}
