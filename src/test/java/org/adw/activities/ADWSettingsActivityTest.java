/*
 * Tests the settings activity, which serves a list of page headers and one preference page per
 * header action. Pages are opened directly with the no-headers extra, or through headers in the
 * tablet layout. Preferences are then tapped by key, and the dialogs and activities this posts are
 * driven by hand. The tests check what lands in adw_ex_preferences or in backup files. Activities
 * launched for a result, such as the helper chooser and the app picker, are built separately, and
 * their result is delivered back with receiveResult, because Robolectric only records such
 * launches.
 */
package org.adw.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Process;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceActivity.Header;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.adw.changelog.ChangelogWebActivity;
import org.adw.launcherlib.BackupFiles;
import org.adw.library.helper.ADWHelperChooserActivity;
import org.adw.ui.widgets.CustomHTMLView;
import org.junit.Before;
import org.mirobex.launcher.AlmostNexusSettingsHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ADWSettingsActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The same preference file the settings pages write to; tests seed and read it directly.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = context.getSharedPreferences("adw_ex_preferences", Context.MODE_PRIVATE);
		// Storage is reported as mounted so the backup pages can work; the unmounted test
		// overrides this.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Opens a page the way its header does. */
	private ADWSettingsActivity open(String action) {
		// The no-headers extra makes PreferenceActivity show just the page for this action instead
		// of the header list.
		Intent intent = new Intent(context, ADWSettingsActivity.class).setAction(action)
				.putExtra(":android:no_headers", true);
		return Robolectric.buildActivity(ADWSettingsActivity.class, intent).setup().get();
	}

	/** A tap on the preference of that key in the page's list. */
	private static void click(ADWSettingsActivity activity, String key) {
		// Searches the root adapter for the key and calls onItemClick at that position, as a real
		// tap would; the idle lets any dialog or activity the tap posts appear before the caller
		// looks.
		PreferenceScreen screen = activity.getPreferenceScreen();
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			if (key.equals(((Preference) screen.getRootAdapter().getItem(i)).getKey())) {
				screen.onItemClick(activity.getListView(), null, i, 0);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		// An absent key fails loudly, so a renamed preference shows up here rather than as a
		// confusing later assertion.
		throw new AssertionError("no preference " + key);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void clickItem(AlertDialog dialog, int position) {
		ListView list = dialog.getListView();
		// Clicks by position with a null view and uses the position as the id, then idles so the
		// dialog's handler has run.
		list.performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void headerListOpensEveryPage() {
		ADWSettingsActivity root = Robolectric.buildActivity(ADWSettingsActivity.class).setup().get();
		List<Header> headers = new ArrayList<Header>();
		// Twelve headers are expected; each header's intent opens its own page, and the action is
		// used as the failure message so a broken page is named.
		root.onBuildHeaders(headers);
		assertEquals(12, headers.size());
		for (Header header : headers) {
			ADWSettingsActivity page = Robolectric.buildActivity(ADWSettingsActivity.class, header.intent).setup().get();
			assertNotNull(header.intent.getAction(), page.getPreferenceScreen());
		}
		assertTrue(open("ADW_INFO").getPreferenceScreen().getPreferenceCount() > 0);
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void tabletShowsEachHeadersPageBesideTheList() {
		ADWSettingsActivity root = Robolectric.buildActivity(ADWSettingsActivity.class).setup().get();
		ListAdapter headers = root.getListAdapter();
		assertEquals(12, headers.getCount());
		PreferenceFragment page = null;
		for (int i = 0; i < headers.getCount(); i++) {
			Header header = (Header) headers.getItem(i);
			root.onHeaderClick(header, i);
			root.getFragmentManager().executePendingTransactions();
			page = (PreferenceFragment) root.getFragmentManager().getFragments().get(0);
			// Each fragment must hold as many preferences as the single-page activity for the same
			// action.
			assertEquals(header.intent.getAction(), open(header.intent.getAction()).getPreferenceScreen().getPreferenceCount(),
					page.getPreferenceScreen().getPreferenceCount());
		}
		// After the loop, page holds the last header's fragment, which must contain adw_version.
		page.findPreference("adw_version").performClick(page.getPreferenceScreen());
		assertEquals(ChangelogWebActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void colourPickedFromAListIsStoredAsTheIntItsGetterReads() {
		ADWSettingsActivity drawer = open("ADW_DRAWER");
		click(drawer, "drawerColor");
		clickItem(dialog(), 1);
		// List item 1 stores the int 0xFF000000, which the ListPreference reads back as the signed
		// decimal string -16777216.
		assertEquals(0xFF000000, AlmostNexusSettingsHelper.getDrawerColor(context));
		drawer = open("ADW_DRAWER");
		assertEquals("-16777216", ((ListPreference) drawer.findPreference("drawerColor")).getValue());
	}

	@Test
	public void gestureBoundToPickedAppStoresItsLaunchIntent() {
		// Registers a fake app with a MAIN/LAUNCHER filter so that the picker has one entry to
		// offer.
		ComponentName app = new ComponentName("com.example.mail", "com.example.mail.Inbox");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, launcher);
		ADWSettingsActivity activity = open("ADW_GESTURES");
		click(activity, "swipedownActions");
		clickItem(dialog(), 1);
		// Value 9 binds the gesture to an app and starts ACTION_PICK_ACTIVITY for a result.
		assertEquals("9", ((ListPreference) activity.findPreference("swipedownActions")).getValue());
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.intent.getAction());
		// The app's own picker answers the request, and the app is picked there.
		ActivityInfo answer = context.getPackageManager().resolveActivity(pick.intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
		assertEquals(ADWPickerActivity.class.getName(), answer.name);
		ADWPickerActivity picker = Robolectric.buildActivity(ADWPickerActivity.class, new Intent(pick.intent)).setup().visible().get();
		GridView grid = (GridView) picker.findViewById(org.mirobex.launcher.R.id.adw_grid);
		grid.performItemClick(null, 0, 0);
		// The picker's result is handed back by hand; the stored launch intent must name the
		// picked component in short form.
		shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(prefs.getString("swipeDownActionIntent", "").contains("com.example.mail/.Inbox"));
	}

	@Test
	public void presetIsSavedEditedAppliedAndDeleted() {
		ADWSettingsActivity activity = open("ADW_BACKUP");
		// Mine is saved with the flag true and then overwritten with it false, and Other is saved
		// too. Applying item 0, Mine, must bring back false despite the flag being set to true
		// just before.
		prefs.edit().putBoolean("wallpaperHack", true).commit();
		savePreset(activity, "Mine");
		prefs.edit().putBoolean("wallpaperHack", false).commit();
		savePreset(activity, "Mine");
		savePreset(activity, "Other");
		prefs.edit().putBoolean("wallpaperHack", true).commit();
		click(activity, "presetPreference");
		clickItem(dialog(), 0);
		assertFalse(prefs.getBoolean("wallpaperHack", true));
		click(activity, "presetPreference");
		// A long click on item 0 deletes Mine, so on reopening, the list holds only Other.
		dialog().getListView().getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
		click(activity, "presetPreference");
		assertEquals(1, dialog().getListView().getAdapter().getCount());
		assertEquals("Other", dialog().getListView().getAdapter().getItem(0));
	}

	private static void savePreset(ADWSettingsActivity activity, String name) {
		click(activity, "presetPreference");
		// The neutral button opens the name dialog, whose custom view has the name EditText as its
		// first child.
		press(AlertDialog.BUTTON_NEUTRAL);
		AlertDialog options = dialog();
		((EditText) ((ViewGroup) options.findViewById(android.R.id.custom)).getChildAt(0)).setText(name);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * Taps the key, which starts the helper chooser for a result, and builds that chooser from the
	 * recorded intent. It optionally switches it to multi-choice and checks exactly the given
	 * positions. It then confirms and feeds the result back, returning the positions the chooser
	 * reported.
	 */
	private ArrayList<Integer> choose(ADWSettingsActivity activity, String key, boolean multi, Integer... positions) {
		click(activity, key);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		ADWHelperChooserActivity chooser = Robolectric.buildActivity(ADWHelperChooserActivity.class, started.intent)
				.setup().get();
		if (multi) {
			chooser.findViewById(org.mirobex.launcher.R.id.chooser_multi).performClick();
		}
		ListView list = chooser.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			list.setItemChecked(i, Arrays.asList(positions).contains(i));
		}
		chooser.findViewById(org.mirobex.launcher.R.id.chooser_ok).performClick();
		Intent result = shadowOf(chooser).getResultIntent();
		shadowOf(activity).receiveResult(started.intent, shadowOf(chooser).getResultCode(), result);
		return result.getIntegerArrayListExtra("selected_items");
	}

	@Test
	public void screenEffectsAndDrawerStyleAreChosen() {
		ADWSettingsActivity effects = open("ADW_EFFECTS");
		assertEquals(Arrays.asList(3), choose(effects, "screen_effect", false, 3));
		assertEquals(3, prefs.getInt("screen_effect", 0));
		// In multi-choice mode, screen_effect is stored as 100 and the chosen positions are stored
		// as the comma list 1,4.
		choose(effects, "screen_effect", true, 1, 4);
		assertEquals(100, prefs.getInt("screen_effect", 0));
		assertEquals("1,4", prefs.getString("selectedScreenEffects", ""));
		ADWSettingsActivity drawer = open("ADW_DRAWER");
		choose(drawer, "drawer_style", false, 2);
		assertEquals(2, prefs.getInt("drawer_style", 0));
	}

	@Test
	public void changelogAndLicencesShowTheirText() {
		ADWSettingsActivity info = open("ADW_INFO");
		click(info, "adw_version");
		Intent changelog = shadowOf(info).getNextStartedActivity();
		assertEquals(ChangelogWebActivity.class.getName(), changelog.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(ChangelogWebActivity.class, changelog).setup().get();
		assertTrue(html(shown).contains("Changelog"));
		click(info, "adw_licenses");
		Intent licences = shadowOf(info).getNextStartedActivity();
		shown = Robolectric.buildActivity(LicensesActivity.class, licences).setup().get();
		assertTrue(html(shown).contains("Apache License"));
	}

	private static String html(Activity activity) {
		// The HTML view is the first child of the first child of the content frame.
		ViewGroup scroll = (ViewGroup) activity.findViewById(android.R.id.content);
		CustomHTMLView view = (CustomHTMLView) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
		return view.getText().toString();
	}

	@Test
	public void translateFeedbackDebugResetAndRestart() {
		ADWSettingsActivity info = open("ADW_INFO");
		click(info, "adw_translate");
		press(AlertDialog.BUTTON_POSITIVE);
		// The started activity is a chooser; the real intent travels in its EXTRA_INTENT.
		Intent translate = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, translate.getAction());
		click(info, "adw_feedback");
		Intent feedback = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:", feedback.getDataString());
		assertEquals("Launcher 1.0", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
		prefs.edit().putBoolean("wallpaperHack", true).commit();
		click(info, "sendDebug");
		Intent debug = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(debug.getStringExtra(Intent.EXTRA_TEXT).contains("wallpaperHack=true"));

		ADWSettingsActivity system = open("ADW_SYSTEM");
		click(system, "adw_reset");
		press(AlertDialog.BUTTON_POSITIVE);
		// Reset must leave the preference file empty and close the page.
		assertTrue(prefs.getAll().isEmpty());
		assertTrue(system.isFinishing());
		ActivityController<ADWSettingsActivity> restart = Robolectric.buildActivity(ADWSettingsActivity.class,
				system.getIntent()).setup();
		click(restart.get(), "adw_restart");
		assertTrue(restart.get().isFinishing());
		// Restart finishes the activity, and the process kill is expected only once the activity
		// pauses.
		restart.pause();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backupIsExportedListedImportedSharedAndDeleted() {
		// Two values are seeded, exported to one backup file, then cleared and restored from that
		// file by importing item 0.
		prefs.edit().putInt("drawer_style", 4).putString("homeBinding", "9").commit();
		ADWSettingsActivity backup = open("ADW_BACKUP");
		click(backup, "pref_export");
		press(AlertDialog.BUTTON_POSITIVE);
		ArrayList<String> files = BackupFiles.listBackups();
		assertEquals(1, files.size());

		prefs.edit().clear().commit();
		click(backup, "pref_import");
		assertEquals(files.get(0), dialog().getListView().getAdapter().getItem(0));
		clickItem(dialog(), 0);
		assertEquals(4, prefs.getInt("drawer_style", 0));
		assertEquals("9", prefs.getString("homeBinding", null));

		backup = open("ADW_BACKUP");
		click(backup, "pref_share_backups");
		clickItem(dialog(), 0);
		Intent share = shadowOf(backup).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Sharing attaches the backup file as EXTRA_STREAM.
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(files.get(0)));

		click(backup, "pref_manage_backups");
		clickItem(dialog(), 0);
		// Deleting the only backup leaves none, so opening the manage page again only toasts that
		// no file was found.
		assertTrue(BackupFiles.listBackups().isEmpty());
		click(backup, "pref_manage_backups");
		assertEquals(context.getString(org.mirobex.launcher.R.string.pref_file_not_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backupPagesToastWhenStorageIsUnmounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ADWSettingsActivity backup = open("ADW_BACKUP");
		// Each storage-dependent entry must toast the unmounted message; the reset keeps an
		// earlier toast from satisfying the check.
		for (String key : new String[] { "pref_import", "pref_manage_backups", "pref_share_backups" }) {
			ShadowToast.reset();
			click(backup, key);
			assertEquals(context.getString(org.mirobex.launcher.R.string.import_export_sdcard_unmounted),
					ShadowToast.getTextOfLatestToast());
		}
	}
}
