/*
 * Runs ThemingActivity against fake theme packs registered in Robolectric's package manager.
 * installPack registers a package with an activity that answers the themes action and default
 * category. It also maps the package name to a PackResources that answers the title, author and
 * optional preview lookups. The activity loads packs off the UI thread, so themeList polls until
 * the list has an adapter, and tap and idle advance the main looper so fragments and transitions
 * finish. The tests cover listing and checking, scrolling to a preselected pack, one- and two-pane
 * details, apply, up and back, the store search and recreation.
 */
package org.adw.theming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.adw.launcherlib.DetailsFragment;
import org.adw.launcherlib.PreviewPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mirobex.launcher.AlmostNexusSettingsHelper;
import org.mirobex.launcher.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The theme screen on theme packs installed for the test. */
@RunWith(RobolectricTestRunner.class)
public class ThemingActivityTest {

	/** A pack's resources, read by name: strings of its own, a preview from the framework. */
	static final class PackResources extends Resources {
		/**
		 * Keys are type/name. Only the keys put here resolve; getIdentifier gives 0 for all
		 * others, as it does for a real missing resource.
		 */
		private final Map<String, Integer> ids = new HashMap<>();
		private final Map<Integer, String> strings = new HashMap<>();

		PackResources(Resources base, String title, String author, boolean preview) {
			super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
			// Each string id goes into both maps, so getIdentifier and getString agree on it.
			ids.put("string/theme_title", 0x7e010001);
			strings.put(0x7e010001, title);
			ids.put("string/authorName", 0x7e010002);
			strings.put(0x7e010002, author);
			if (preview) {
				// The preview maps to a framework drawable id, so loading it falls through to the
				// base resources.
				ids.put("drawable/theme_preview", android.R.drawable.ic_menu_gallery);
			}
		}

		@Override
		public int getIdentifier(String name, String type, String pkg) {
			// Worked: ("theme_title", "string", pkg) looks up "string/theme_title". The pkg
			// argument is ignored, so one instance answers only for its own pack.
			Integer id = ids.get(type + "/" + name);
			return id == null ? 0 : id;
		}

		@Override
		public String getString(int id) {
			// Ids in the map answer from it; any other id goes to the base resources and so to the
			// app's own strings.
			return strings.containsKey(id) ? strings.get(id) : super.getString(id);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();

	private void installPack(String pkg, String title, boolean preview) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(info);
		ComponentName theme = new ComponentName(pkg, pkg + ".Theme");
		// The activity plus this filter make a query for the themes action with the default
		// category return the pack.
		pm.addActivityIfNotPresent(theme);
		IntentFilter filter = new IntentFilter("org.adw.launcher.THEMES");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(theme, filter);
		// ShadowPackageManager.resources is a static map keyed by package name, so the pack's
		// resources are whatever was put here last.
		ShadowPackageManager.resources.put(pkg, new PackResources(app.getResources(), title, "Author of " + title, preview));
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for the theme loader, which reads the packs off the UI thread. */
	private static ListView themeList(ThemingActivity activity) throws InterruptedException {
		ListView list = activity.findViewById(R.id.themeList);
		// At most 300 rounds of 10 ms real sleep and 10 ms of looper time, about three seconds,
		// because the loader's work happens on another thread. The loop does not fail on timeout;
		// the final 100 ms lets the list lay out its rows.
		for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
			Thread.sleep(10);
			idle(10);
		}
		idle(100);
		return list;
	}

	private static void tap(ListView list, int position) {
		// getChildAt counts from the first visible row, so the position is offset by
		// getFirstVisiblePosition; the row id passed is the position itself.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		idle(1000);
	}

	private static View bar(ThemingActivity activity, int index) {
		// Action bar buttons are reached as siblings of the apply button by index. The tests use 0
		// as up and 1 as getting more themes.
		return ((ViewGroup) activity.findViewById(R.id.actionbar_compat_apply).getParent()).getChildAt(index);
	}

	private static void assertDetailsWithPreviews(ThemingActivity activity, String title, int previews) {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.theming_details).getVisibility());
		assertEquals(title, ((TextView) activity.findViewById(R.id.theme_details_title)).getText().toString());
		ViewGroup pager = activity.findViewById(R.id.theme_details_pager);
		assertEquals(previews, pager.getChildCount());
		for (int i = 0; i < previews; i++) {
			assertNotNull(((PreviewPage) pager.getChildAt(i)).getHolderDrawable());
		}
		assertTrue(activity.findViewById(R.id.actionbar_compat_apply).isShown());
	}

	private ThemingActivity start() {
		return Robolectric.buildActivity(ThemingActivity.class).setup().get();
	}

	@Test
	public void listShowsTheInstalledPacksWithTheCurrentOneChecked() throws Exception {
		installPack("com.example.theme.blue", "Blue", true);
		installPack("com.example.theme.red", "Red", false);
		AlmostNexusSettingsHelper.setThemePackageName(app, "com.example.theme.red");
		ListView list = themeList(start());
		// Three rows: the built-in default at 0, Blue at 1 and Red at 2, with Red checked as the
		// stored current pack.
		assertEquals(3, list.getCount());
		assertEquals("ADW.Default theme", ((TextView) list.getChildAt(0).findViewById(R.id.theme_title)).getText().toString());
		ThemeIcon blue = (ThemeIcon) list.getChildAt(1);
		assertEquals("Blue", ((TextView) blue.findViewById(R.id.theme_title)).getText().toString());
		assertEquals("Author of Blue", ((TextView) blue.findViewById(R.id.theme_author)).getText().toString());
		assertFalse(blue.isChecked());
		assertTrue(((ThemeIcon) list.getChildAt(2)).isChecked());
	}

	@Test
	public void preselectedThemeIsScrolledTo() throws Exception {
		// Fifteen packs, ta to to. Worked: m is 'a' + 12, so tm is the thirteenth pack, and with
		// the default row at 0 it sits at position 13.
		for (int i = 0; i < 15; i++) {
			installPack("com.example.theme.t" + (char) ('a' + i), "Theme " + (char) ('a' + i), false);
		}
		Intent intent = new Intent(app, ThemingActivity.class).putExtra("org.adw.launcher.theme.NAME", "com.example.theme.tm");
		ListView list = themeList(Robolectric.buildActivity(ThemingActivity.class, intent).setup().get());
		int position = 13;
		assertEquals("com.example.theme.tm", ((org.adw.launcherlib.ThemeListAdapter) list.getAdapter()).getThemeAt(position).getPackageName());
		// A first visible position above 0 shows the list was scrolled, not just shown from the
		// top.
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertTrue(list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
	}

	@Test
	public void tapShowsDetailsWithPreviewsOnOnePane() throws Exception {
		installPack("com.example.theme.blue", "Blue", true);
		ThemingActivity activity = start();
		tap(themeList(activity), 1);
		// Default qualifiers give the one-pane layout, where the list is hidden while the details
		// show.
		assertEquals(View.GONE, activity.findViewById(R.id.theming_list).getVisibility());
		assertDetailsWithPreviews(activity, "Blue", 1);
	}

	/**
	 * Large landscape qualifiers select the two-pane layout. After tapping Blue and then Red, the
	 * list stays visible and the details follow the last tap.
	 */
	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void tapShowsDetailsWithPreviewsOnTwoPanes() throws Exception {
		installPack("com.example.theme.blue", "Blue", true);
		installPack("com.example.theme.red", "Red", true);
		ThemingActivity activity = start();
		ListView list = themeList(activity);
		tap(list, 1);
		tap(list, 2);
		assertTrue(activity.findViewById(R.id.theming_list).isShown());
		assertDetailsWithPreviews(activity, "Red", 1);
	}

	@Test
	public void applyStoresTheThemeAndFinishes() throws Exception {
		installPack("com.example.theme.blue", "Blue", true);
		ThemingActivity activity = start();
		tap(themeList(activity), 1);
		activity.findViewById(R.id.actionbar_compat_apply).performClick();
		assertEquals("com.example.theme.blue", AlmostNexusSettingsHelper.getThemePackageName(app, null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void upAndBackReturnToTheListThenClose() throws Exception {
		installPack("com.example.theme.blue", "Blue", true);
		ThemingActivity activity = start();
		ListView list = themeList(activity);
		tap(list, 1);
		// Only the down event is sent, and that already takes the details away and returns to the
		// list without finishing.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(1000);
		assertTrue(list.isShown());
		assertEquals(View.GONE, activity.findViewById(R.id.theming_details).getVisibility());
		assertFalse(activity.isFinishing());
		tap(list, 1);
		// Up from the details returns to the list and hides apply; the second up, from the list,
		// finishes the activity.
		bar(activity, 0).performClick();
		idle(1000);
		assertTrue(list.isShown());
		assertFalse(activity.findViewById(R.id.actionbar_compat_apply).isShown());
		assertFalse(activity.isFinishing());
		bar(activity, 0).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void getMoreThemesOpensTheStoreSearchOrToastsWhenNothingCan() throws Exception {
		ThemingActivity activity = start();
		// checkActivities(true) makes starting an activity that nothing resolves throw, so the
		// first click ends in the not-found toast.
		shadowOf(app).checkActivities(true);
		bar(activity, 1).performClick();
		assertEquals(app.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());

		Intent search = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=ADWTheme"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.example.store";
		store.activityInfo.name = "Search";
		// Once a resolver is registered for the store search intent, the same click starts it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(search, store);
		bar(activity, 1).performClick();
		assertEquals(search.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void selectionSurvivesRecreation() throws Exception {
		installPack("com.example.theme.blue", "Blue", true);
		ActivityController<ThemingActivity> controller = Robolectric.buildActivity(ThemingActivity.class).setup();
		tap(themeList(controller.get()), 1);
		// recreate destroys and rebuilds the activity through its saved state, and the idle lets
		// the restored fragments attach.
		ThemingActivity activity = controller.recreate().get();
		idle(1000);
		assertEquals(View.GONE, activity.findViewById(R.id.theming_list).getVisibility());
		assertDetailsWithPreviews(activity, "Blue", 1);
		// The restored details fragment keeps the tapped position, 1.
		assertEquals(1, ((DetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.theming_details)).getPosition());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(1000);
		assertTrue(activity.findViewById(R.id.theming_list).isShown());
	}
}
