/*
 * Settings screen for the launcher: it builds preference pages from XML resources, reacts to
 * changes and clicks on them, and stores the results through PreferenceUtils in the shared
 * preferences file "adw_ex_preferences". The intent action picks a single page through
 * getHeaderResId. Without an action, the header list is loaded instead: as a legacy preference
 * list below Honeycomb, or through onBuildHeaders, where tablets show each page as a Page
 * fragment. Gesture choices and the screen effect and drawer style pickers start other activities
 * and come back through onActivityResult by request code. A restart request is a flag that onPause
 * turns into killing the process.
 */
package org.adw.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.adw.changelog.ChangelogWebActivity;
import org.adw.launcherlib.BackupFiles;
import org.adw.launcherlib.BackupListAdapter;
import org.adw.launcherlib.BoolIds;
import org.adw.launcherlib.CycleValueDialog;
import org.adw.launcherlib.DebugUtils;
import org.adw.launcherlib.DisplayUtils;
import org.adw.launcherlib.DrawableIds;
import org.adw.launcherlib.FeedbackInfo;
import org.adw.launcherlib.IconPreferenceHelper;
import org.adw.launcherlib.LayoutIds;
import org.adw.launcherlib.ManageBackupClickListener;
import org.adw.launcherlib.ExportNegativeListener;
import org.adw.launcherlib.ExportPositiveListener;
import org.adw.launcherlib.ImportItemClickListener;
import org.adw.launcherlib.OldImportNegativeListener;
import org.adw.launcherlib.OldImportPositiveListener;
import org.adw.launcherlib.PresetOptionsDialog;
import org.adw.launcherlib.PreferenceUtils;
import org.adw.launcherlib.ResetNegativeListener;
import org.adw.launcherlib.ResetPositiveListener;
import org.adw.launcherlib.ShareBackupClickListener;
import org.adw.launcherlib.StringIds;
import org.adw.launcherlib.TranslatePositiveListener;
import org.adw.launcherlib.ViewAnimationUtils;
import org.adw.launcherlib.WidgetResourceIds;
import org.adw.launcherlib.XmlIds;
import org.adw.launcherlib.PresetRepository;
import org.adw.launcherlib.presets.PresetsPreference;
import org.adw.library.helper.ADWHelperChooserActivity;

public class ADWSettingsActivity extends PreferenceActivity implements
		OnPreferenceChangeListener {
	/**
	 * Set once when the class loads; below Honeycomb the activity has no action bar, so a custom
	 * title layout stands in for it and receives the title text.
	 */
	private static boolean useActionBarCompat = VERSION.SDK_INT < VERSION_CODES.HONEYCOMB;
	/**
	 * Flag used to determine if the launcher process should be killed (and
	 * thus restarted) when this activity is paused
	 */
	private boolean restartRequested = false;
	/**
	 * Read from a boolean resource in onCreate; breadcrumbs are installed only when this is true
	 * and the action bar is in use.
	 */
	private boolean breadcrumbsEnabled = false;

	/**
	 * Ends the current process through killProcess; nothing after this call in the same process
	 * can be relied on to run.
	 */
	public static void restartApp() {
		killProcess();
	}

	/**
	 * Sets the flag that onPause checks, so the process is killed when the given activity is next
	 * paused; always returns true.
	 */
	public static boolean markRestartRequested(ADWSettingsActivity context) {
		context.restartRequested = true;
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so the window and its views are created
		// with it.
		setTheme(DisplayUtils.getSettingsThemeResId());

		// A window feature must be requested before the window content exists, hence before
		// super.onCreate; the custom title layout itself is installed later in onPostCreate.
		if (useActionBarCompat) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}

		breadcrumbsEnabled = getResources().getBoolean(
				BoolIds.adwsettings_breadcrumbs);
		if (!useActionBarCompat) {
			if (breadcrumbsEnabled) {
				ViewAnimationUtils
						.setBreadcrumbs(
								this,
								getLayoutInflater().inflate(
										LayoutIds.adwsettings_breadcrumbs, null,
										false));
			}
		}
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		final String action = intent.getAction();
		// A known action yields a non-zero XML id and the activity shows just that page; null or
		// an unknown action yields 0.
		final int headerResId = getHeaderResId(action);
		if (headerResId != 0) {
			// Pointing the manager at "adw_ex_preferences" before inflating makes the page read
			// and write that file rather than the default preferences file.
			getPreferenceManager().setSharedPreferencesName(
					"adw_ex_preferences");
			addPreferencesFromResource(headerResId);
			setupPreferences(getPreferenceScreen(), this);
		} else if (action == null && VERSION.SDK_INT < VERSION_CODES.HONEYCOMB) {
			getPreferenceManager().setSharedPreferencesName(
					"adw_ex_preferences");
			addPreferencesFromResource(XmlIds.adwsettings_headers_legacy);
			// The extra legacy entries are added only when the running package is
			// "org.adw.launcher"; onBuildHeaders makes the same check for its headers.
			if ("org.adw.launcher".equals(getPackageName())) {
				addPreferencesFromResource(XmlIds.get_ex_headers_legacy);
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// The title layout can only be set after the content exists, which is why this happens
		// here rather than in onCreate. It is done before super.onPostCreate so the title view is
		// present when the title is pushed.
		if (useActionBarCompat) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					LayoutIds.adwsettings_ab_compat);
			updateCompatTitle();
		}
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public boolean onIsMultiPane() {
		// Both multi-pane hooks answer from the same tablet check, so the platform's layout choice
		// and this class's own isMultiPane test in onBuildHeaders always agree.
		return DisplayUtils.isTablet();
	}

	@Override
	public boolean isMultiPane() {
		return DisplayUtils.isTablet();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		if (useActionBarCompat) {
			// The view may not exist yet if the title changes before onPostCreate has installed
			// the compat layout, so a missing view is skipped.
			final TextView tv = (TextView) findViewById(WidgetResourceIds.actionbar_compat_title);
			if (tv != null) {
				tv.setText(title);
			}
		} else {
			super.onTitleChanged(title, color);
		}
	}

	private void updateCompatTitle() {
		// Called only from onPostCreate after setFeatureInt, when the compat title layout holding
		// this view has been installed.
		final TextView tv = (TextView) findViewById(WidgetResourceIds.actionbar_compat_title);
		tv.setText(getTitle());
	}

	@Override
	public void onBuildHeaders(List<Header> target) {
		IconPreferenceHelper
				.loadHeaders(this, XmlIds.adwsettings_headers, target);
		// The second header set is appended after the first, so its entries appear at the end of
		// the list.
		if ("org.adw.launcher".equals(getPackageName())) {
			IconPreferenceHelper.loadHeaders(this, XmlIds.get_ex_headers, target);
		}
		// Multi-pane shows the page beside the list, so there each header opens its page as a Page.
		if (isMultiPane()) {
			// Every header gets a fresh argument bundle carrying its intent action; Page later
			// turns that action back into a layout through getHeaderResId. For example, a header
			// whose action is "ADW_DOCK" opens adw_settings_dock in the detail pane.
			for (Header header : target) {
				header.fragment = Page.class.getName();
				header.fragmentArguments = new Bundle();
				header.fragmentArguments.putString("action", header.intent.getAction());
			}
		}
	}

	@Override
	protected boolean isValidFragment(String fragmentName) {
		// The platform checks the fragment class name before creating it, and Page is the only
		// class accepted.
		return Page.class.getName().equals(fragmentName);
	}

	/** One settings page in the multi-pane; its clicks reach the activity as on a page of its own. */
	public static class Page extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The file name must be set before addPreferencesFromResource so the fragment's
			// preferences use the same storage as the single-page activity path.
			getPreferenceManager().setSharedPreferencesName("adw_ex_preferences");
			// The action comes from the arguments filled in by onBuildHeaders and must be one that
			// getHeaderResId maps to a layout.
			addPreferencesFromResource(getHeaderResId(getArguments().getString("action")));
			// Change listeners go to the host activity, which must therefore be an
			// ADWSettingsActivity.
			setupPreferences(getPreferenceScreen(), (ADWSettingsActivity) getActivity());
		}

		@Override
		public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
			// Forwarding clicks means the activity's key dispatch handles fragment pages too, and
			// its return value decides whether default handling follows.
			return ((ADWSettingsActivity) getActivity()).onPreferenceTreeClick(preferenceScreen, preference);
		}
	}

	/**
	 * Maps each of the twelve page actions to its XML layout id by exact, case-sensitive string
	 * match; null or any other string gives 0, which callers treat as "no single page". Example:
	 * "ADW_GESTURES" gives adw_settings_gestures, while "adw_gestures" gives 0.
	 */
	public static int getHeaderResId(String action) {
		return "ADW_SCREEN".equals(action) ? XmlIds.adw_settings_screen
				: "ADW_DRAWER".equals(action) ? XmlIds.adw_settings_drawer
						: "ADW_ICONS".equals(action) ? XmlIds.adw_settings_icons
								: "ADW_FOLDERS".equals(action) ? XmlIds.adw_settings_folders
										: "ADW_DOCK".equals(action) ? XmlIds.adw_settings_dock
												: "ADW_EFFECTS".equals(action) ? XmlIds.adw_settings_effects
														: "ADW_GESTURES"
																.equals(action) ? XmlIds.adw_settings_gestures
																: "ADW_SYSTEM"
																		.equals(action) ? XmlIds.adw_settings_system
																		: "ADW_BACKUP"
																				.equals(action) ? XmlIds.adw_settings_backup
																				: "ADW_ADVANCED"
																						.equals(action) ? XmlIds.adw_settings_advanced
																						: "ADW_SECURITY"
																								.equals(action) ? XmlIds.adw_settings_security
																								: "ADW_INFO"
																										.equals(action) ? XmlIds.adw_settings_info
																										: 0;
	}

	/**
	 * Called for each page that is inflated, by the activity or by Page. Each page holds only some
	 * keys, so every lookup may return null and is skipped in that case. The activity is
	 * registered as change listener for the gesture lists, the preset preference and the screen
	 * effect, so onPreferenceChange sees their new values before they are stored.
	 */
	public static void setupPreferences(PreferenceScreen root,
			ADWSettingsActivity context) {

		final ListPreference swipedownActions = (ListPreference) root
				.findPreference("swipedownActions");
		if (swipedownActions != null) {
			swipedownActions.setOnPreferenceChangeListener(context);
		}

		final ListPreference swipeupActions = (ListPreference) root
				.findPreference("swipeupActions");
		if (swipeupActions != null) {
			swipeupActions.setOnPreferenceChangeListener(context);
		}
		final ListPreference swipedockActions = (ListPreference) root
				.findPreference("swipeDockActions");
		if (swipedockActions != null) {
			swipedockActions.setOnPreferenceChangeListener(context);
		}
		final ListPreference swipehomeActions = (ListPreference) root
				.findPreference("homeBinding");
		if (swipehomeActions != null) {
			swipehomeActions.setOnPreferenceChangeListener(context);
		}
		final ListPreference swipetwodownActions = (ListPreference) root
				.findPreference("swipeTwodownActions");
		if (swipetwodownActions != null) {
			swipetwodownActions.setOnPreferenceChangeListener(context);
		}
		final ListPreference swipetwoupActions = (ListPreference) root
				.findPreference("swipeTwoupActions");
		if (swipetwoupActions != null) {
			swipetwoupActions.setOnPreferenceChangeListener(context);
		}
		final ListPreference pinchinActions = (ListPreference) root
				.findPreference("pinchInActions");
		if (pinchinActions != null) {
			pinchinActions.setOnPreferenceChangeListener(context);
		}
		final ListPreference pinchoutActions = (ListPreference) root
				.findPreference("pinchOutActions");
		if (pinchoutActions != null) {
			pinchoutActions.setOnPreferenceChangeListener(context);
		}

		final Preference preset = root
				.findPreference("presetPreference");

		if (preset != null) {
			preset.setOnPreferenceChangeListener(context);
		}

		final Preference screenEffect = root
				.findPreference("screen_effect");

		if (screenEffect != null) {
			screenEffect.setOnPreferenceChangeListener(context);
		}

		// Below API 7 the wallpaper hack is forced on and stored, and its preference is disabled
		// so it cannot be turned off; the transition and drawer fade options are disabled as well.
		if (VERSION.SDK_INT < VERSION_CODES.ECLAIR_MR1) {
			if (!PreferenceUtils.isWallpaperHackSet(context)) {
				PreferenceUtils.setWallpaperHack(context);
			}

			final Preference wallpaperHack = root
					.findPreference("wallpaperHack");
			if (wallpaperHack != null) {
				wallpaperHack.setEnabled(false);
			}

			final Preference pendingTransitions = root
					.findPreference("pendingTransition");
			if (pendingTransitions != null) {
				pendingTransitions.setEnabled(false);
			}

			final Preference abrDark = root
					.findPreference("drawerFadeToBlack");
			if (abrDark != null) {
				abrDark.setEnabled(false);
			}
		} else {
			// disable on large size screens
			final int screenLayout = (context.getResources()
					.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
			if ((screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE)
					|| (screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
				final Preference wallpaperHack = root
						.findPreference("wallpaperHack");
				if (wallpaperHack != null) {
					wallpaperHack.setEnabled(false);
				}
			}
		}

		// disable for API level >= 11 and hdpi or higher
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				|| (context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH)) {
			final Preference iconHack = root
					.findPreference("icons_dpi_hack");
			if (iconHack != null) {
				iconHack.setEnabled(false);
			}
		}
	}

	@Override
	protected void onPause() {
		// The flag is cleared before the kill so that if pause runs again it does not kill the
		// process a second time. The flag is set by markRestartRequested or by the restart entry
		// in onPreferenceTreeClick.
		if (restartRequested) {
			restartRequested = false;
			restartApp();
		}
		super.onPause();
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.preference.Preference.OnPreferenceChangeListener#onPreferenceChange
	 * (android.preference.Preference, java.lang.Object)
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// For the eight gesture keys, only the value "9" has work to do here: it opens the system
		// activity picker over launcher activities. The request code names the gesture: swipe down
		// 0, home 1, swipe up 2, dock 3, two-finger up 4, two-finger down 5, pinch in 6, pinch out
		// 7. onActivityResult relies on exactly these numbers.
		if (preference.getKey().equals("swipedownActions")) {
			if (newValue.equals(String.valueOf(9))) {
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				Intent intent = new Intent(Intent.ACTION_PICK_ACTIVITY);
				intent.putExtra(Intent.EXTRA_INTENT, mainIntent);
				startActivityForResult(intent, 0);
			}
		} else if (preference.getKey().equals("homeBinding")) {
			if (newValue.equals(String.valueOf(9))) {
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				Intent intent = new Intent(Intent.ACTION_PICK_ACTIVITY);
				intent.putExtra(Intent.EXTRA_INTENT, mainIntent);
				startActivityForResult(intent, 1);
			}
		} else if (preference.getKey().equals("swipeupActions")) {
			if (newValue.equals(String.valueOf(9))) {
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				Intent intent = new Intent(Intent.ACTION_PICK_ACTIVITY);
				intent.putExtra(Intent.EXTRA_INTENT, mainIntent);
				startActivityForResult(intent, 2);
			}
		} else if (preference.getKey().equals("swipeDockActions")) {
			if (newValue.equals(String.valueOf(9))) {
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				Intent intent = new Intent(Intent.ACTION_PICK_ACTIVITY);
				intent.putExtra(Intent.EXTRA_INTENT, mainIntent);
				startActivityForResult(intent, 3);
			}
		} else if (preference.getKey().equals("presetPreference")) {
			// The preset value carries the action in its sign. A negative value deletes the preset
			// at its absolute value minus 5, and the list is then refreshed; zero opens the
			// options dialog; a positive value applies the preset at value minus 1. For example,
			// "-7" deletes index 2 and "3" applies index 2. A value that is not an integer string
			// throws NumberFormatException here.
			int value = Integer.valueOf(String.valueOf(newValue));
			if (value < 0) {
				value = -value;
				Log.d("goose", "Deleting preset " + value + " -5");
				PresetRepository.getInstance().deletePreset(this,
						value - 5);
				((PresetsPreference) preference).refresh(this);
			} else if (value == 0) {
				new PresetOptionsDialog(this, preference).create().show();
			} else {
				value = value - 1;
				Log.d("goose", "Aplying preset " + value);
				PresetRepository.getInstance().applyPreset(this, value);
			}
		} else if (preference.getKey().equals("swipeTwoupActions")) {
			if (newValue.equals(String.valueOf(9))) {
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				Intent intent = new Intent(Intent.ACTION_PICK_ACTIVITY);
				intent.putExtra(Intent.EXTRA_INTENT, mainIntent);
				startActivityForResult(intent, 4);
			}
		} else if (preference.getKey().equals("swipeTwodownActions")) {
			if (newValue.equals(String.valueOf(9))) {
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				Intent intent = new Intent(Intent.ACTION_PICK_ACTIVITY);
				intent.putExtra(Intent.EXTRA_INTENT, mainIntent);
				startActivityForResult(intent, 5);
			}
		} else if (preference.getKey().equals("pinchInActions")) {
			if (newValue.equals(String.valueOf(9))) {
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				Intent intent = new Intent(Intent.ACTION_PICK_ACTIVITY);
				intent.putExtra(Intent.EXTRA_INTENT, mainIntent);
				startActivityForResult(intent, 6);
			}
		} else if (preference.getKey().equals("pinchOutActions")) {
			if (newValue.equals(String.valueOf(9))) {
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				Intent intent = new Intent(Intent.ACTION_PICK_ACTIVITY);
				intent.putExtra(Intent.EXTRA_INTENT, mainIntent);
				startActivityForResult(intent, 7);
			}
		}
		// Returning true lets every change be stored, including "9" for gestures, whose chosen app
		// is saved separately when the picker returns.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or chooser leaves the stored settings unchanged, since only RESULT_OK
		// is handled.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Codes 0 to 7 match the request codes used in onPreferenceChange. The stored
				// launch intent is null when the picked component cannot be resolved.
				PreferenceUtils.setSwipeDownAction(this,
						buildLaunchIntent(this, data));
				break;
			case 1:
				PreferenceUtils.setHomeBinding(this,
						buildLaunchIntent(this, data));
				break;
			case 2:
				PreferenceUtils.setSwipeUpAction(this,
						buildLaunchIntent(this, data));
				break;
			case 3:
				PreferenceUtils.setSwipeDockAction(this,
						buildLaunchIntent(this, data));
				break;
			case 4:
				PreferenceUtils.setSwipeTwoUpAction(this,
						buildLaunchIntent(this, data));
				break;
			case 5:
				PreferenceUtils.setSwipeTwoDownAction(this,
						buildLaunchIntent(this, data));
				break;
			case 6:
				PreferenceUtils.setPinchInAction(this,
						buildLaunchIntent(this, data));
				break;
			case 7:
				PreferenceUtils.setPinchOutAction(this,
						buildLaunchIntent(this, data));
				break;
			case 8:
				ArrayList<Integer> selectedScreenEffects = data
						.getIntegerArrayListExtra("selected_items");
				if (selectedScreenEffects != null) {
					// A single selection is stored as the effect itself. Otherwise the effect is
					// set to 100, which marks multi-selection, and the list is stored beside it.
					// For example, [3] stores effect 3, while [2, 5] stores 100 plus the list; an
					// empty list also takes the 100 branch.
					if (selectedScreenEffects.size() == 1) {
						PreferenceUtils.setScreenEffect(this,
								selectedScreenEffects.get(0));
					} else {
						PreferenceUtils.setScreenEffect(this, 100);
						PreferenceUtils.setScreenEffects(this,
								selectedScreenEffects);
					}
				}
				break;
			case 9:
				ArrayList<Integer> drawerStyle = data
						.getIntegerArrayListExtra("selected_items");
				// Only the first selected item is used, because the drawer chooser is opened with
				// multi-selection disabled.
				if (drawerStyle != null && drawerStyle.size() > 0) {
					PreferenceUtils.setDrawerStyle(this, drawerStyle.get(0));
				}
				break;
			}
		}
	}

	/**
	 * The picked component is first looked up with PackageManager so that a missing activity gives
	 * null instead of an intent that cannot start. The result is built like a launcher start: MAIN
	 * with LAUNCHER category, a new task, and the existing task reset if needed.
	 */
	private static Intent buildLaunchIntent(Context context, Intent pickIntent) {
		final ComponentName componentName = pickIntent.getComponent();
		final PackageManager manager = context.getPackageManager();
		ActivityInfo activityInfo = null;

		try {
			activityInfo = manager.getActivityInfo(componentName, 0 /* no flags */);
		} catch (NameNotFoundException e) {
		}

		if (activityInfo != null) {
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setComponent(componentName);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			return launchIntent;

		}
		return null;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Clicks are dispatched by preference key; any other key falls through to the default
		// handling.
		if ("adw_version".equals(preference.getKey())) {
			showChangelog();
		} else if ("adw_translate".equals(preference.getKey())) {
			showTranslateDialog();
		} else if ("adw_restart".equals(preference.getKey())) {
			// Setting the flag and then finishing makes the next onPause kill the process.
			restartRequested = true;
			finish();
		} else if ("adw_reset".equals(preference.getKey())) {
			confirmReset();
		} else if ("adw_feedback".equals(preference.getKey())) {
			sendFeedback();
		} else if ("pref_import".equals(preference.getKey())) {
			importSettings();
		} else if ("pref_export".equals(preference.getKey())) {
			confirmExport();
		} else if ("pref_manage_backups".equals(preference.getKey())) {
			manageBackups();
		} else if ("pref_share_backups".equals(preference.getKey())) {
			shareBackups();
		} else if ("adw_licenses".equals(preference.getKey())) {
			showLicenses();
		} else if ("sendDebug".equals(preference.getKey())) {
			DebugUtils.sendDebug(this);
		} else if ("screen_effect".equals(preference.getKey())) {
			Intent myIntent = new Intent(this, ADWHelperChooserActivity.class);

			myIntent.putExtra("xml_id",
					XmlIds.config_effects_list);
			myIntent.putExtra("overlay_id",
					DrawableIds.ex_ribbon);
			myIntent.putExtra("theme_id",
					DisplayUtils.getThemeId());

			// Type 0 with code 8 identifies the screen effect chooser, and type 1 with code 9 the
			// drawer chooser below. onActivityResult reads the selected_items extra back from the
			// result of either.
			myIntent.putExtra("type", 0);
			int screenEffect = PreferenceUtils.getScreenEffect(this);
			// Stored effect 100 means several effects are selected, so the chooser opens in multi
			// mode with the stored list; any other value is sent as a one-item list with
			// multi-selection off.
			if (screenEffect == 100) {
				myIntent.putExtra("selected_items",
						PreferenceUtils.getSelectedScreenEffects(this));
				myIntent.putExtra("multi_enabled", true);
			} else {
				ArrayList<Integer> list = new ArrayList<Integer>();
				list.add(screenEffect);
				myIntent.putExtra("selected_items",
						list);
				myIntent.putExtra("multi_enabled", false);
			}
			startActivityForResult(myIntent, 8);
		} else if ("drawer_style".equals(preference.getKey())) {
			Intent myIntent = new Intent(this, ADWHelperChooserActivity.class);

			myIntent.putExtra("xml_id",
					XmlIds.config_drawer_list);
			myIntent.putExtra("overlay_id",
					DrawableIds.ex_ribbon);
			myIntent.putExtra("theme_id",
					DisplayUtils.getThemeId());

			myIntent.putExtra("type", 1);

			int drawerStyle = PreferenceUtils.getDrawerStyle(this);

			ArrayList<Integer> list = new ArrayList<Integer>();
			list.add(drawerStyle);
			myIntent.putExtra("selected_items",
					list);
			myIntent.putExtra("multi_enabled",
					false);
			startActivityForResult(myIntent, 9);
		}
		// Always returning false leaves the framework's default click handling in place, such as
		// opening nested preference screens.
		return false;
	}

	private static void killProcess() {
		// Kills the calling process by its own pid, so the launcher starts afresh the next time it
		// is launched.
		Process.killProcess(Process.myPid());
	}

	private void sendFeedback() {
		try {
			// The application object is cast to DisplayUtils to get the feedback subject and URI.
			// Any failure, including a missing email app or a failed cast, is printed and
			// otherwise ignored.
			FeedbackInfo feedbackInfo = ((DisplayUtils) getApplication())
					.getFeedbackInfo();
			Intent i = new Intent(Intent.ACTION_SENDTO);
			final String subject = feedbackInfo.getSubject();
			final String uri = feedbackInfo.getFeedbackUri();
			i.setData(Uri.parse(uri));
			i.putExtra(Intent.EXTRA_SUBJECT, subject);
			// The chooser lets the user pick which app sends the ACTION_SENDTO feedback.
			startActivity(Intent.createChooser(i, "Send feedback!"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showChangelog() {
		try {
			startActivity(new Intent(this, ChangelogWebActivity.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showLicenses() {
		try {
			startActivity(new Intent(this, LicensesActivity.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the confirmation is built here; the reset itself and the cancel path are carried out by
	 * the listener classes.
	 */
	private void confirmReset() {
		AlertDialog.Builder builder = ViewAnimationUtils
				.createDialogBuilder(this);
		builder.setTitle(getResources().getString(
				StringIds.pref_title_adw_reset));
		builder.setMessage(getResources().getString(
				StringIds.pref_summary_adw_reset));
		builder.setPositiveButton(
				getResources().getString(android.R.string.ok),
				new ResetPositiveListener(this));
		builder.setNegativeButton(
				getResources().getString(android.R.string.cancel),
				new ResetNegativeListener(this));
		Dialog dialog = builder.create();
		dialog.show();
	}

	private void showTranslateDialog() {
		AlertDialog.Builder builder = ViewAnimationUtils
				.createDialogBuilder(this);
		builder.setTitle(StringIds.pref_title_adw_translate)
				.setMessage(StringIds.pref_dialog_adw_translate)
				.setPositiveButton(StringIds.yes, new TranslatePositiveListener(this))
				.setNegativeButton(StringIds.no, null).create().show();
	}

	private void confirmExport() {
		AlertDialog.Builder builder = ViewAnimationUtils
				.createDialogBuilder(this);
		builder.setTitle(getResources().getString(StringIds.pref_title_export));
		builder.setMessage(getResources().getString(
				StringIds.pref_message_dialog_export));
		builder.setPositiveButton(
				getResources().getString(android.R.string.ok),
				new ExportPositiveListener(this));
		builder.setNegativeButton(
				getResources().getString(android.R.string.cancel),
				new ExportNegativeListener(this));
		Dialog dialog = builder.create();
		dialog.show();
	}

	private void importSettings() {
		// Backups are read from external storage, so nothing is offered unless it is mounted; the
		// same check opens manageBackups and shareBackups.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			Toast.makeText(this, StringIds.import_export_sdcard_unmounted,
					Toast.LENGTH_SHORT).show();
			return;
		}
		AlertDialog.Builder builder = ViewAnimationUtils
				.createDialogBuilder(this);
		builder.setTitle(getResources().getString(StringIds.pref_title_import));
		ArrayList<String> files = BackupFiles.listBackups();
		// With backups present, the dialog is a list and tapping an entry imports it. With none,
		// the dialog instead offers an import through the old-import listeners.
		if (files != null && files.size() > 0) {
			BackupListAdapter adapter = new BackupListAdapter(this, files);
			builder.setAdapter(adapter, new ImportItemClickListener(this,
					adapter));
			builder.setPositiveButton(null, null);
			builder.setNegativeButton(null, null);

		} else {
			final String message = getResources().getString(
					StringIds.pref_message_dialog_old_import);
			builder.setMessage(message);
			builder.setPositiveButton(
					getResources().getString(android.R.string.ok),
					new OldImportPositiveListener(this));
			builder.setNegativeButton(
					getResources().getString(android.R.string.cancel),
					new OldImportNegativeListener(this));
		}
		Dialog dialog = builder.create();
		dialog.show();
	}

	private void manageBackups() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			Toast.makeText(this, StringIds.import_export_sdcard_unmounted,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// A null or empty backup list shows a "not found" toast instead of an empty dialog;
		// shareBackups behaves the same.
		ArrayList<String> files = BackupFiles.listBackups();
		if (files != null && files.size() > 0) {
			AlertDialog.Builder builder = ViewAnimationUtils
					.createDialogBuilder(this);
			builder.setTitle(getResources().getString(
					StringIds.pref_title_manage_backups));
			BackupListAdapter adapter = new BackupListAdapter(this, files);
			builder.setAdapter(adapter, new ManageBackupClickListener(this,
					adapter));
			builder.setPositiveButton(null, null);
			builder.setNegativeButton(null, null);
			builder.create().show();
		} else {
			// No files yet
			Toast.makeText(this, StringIds.pref_file_not_found,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void shareBackups() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			Toast.makeText(this, StringIds.import_export_sdcard_unmounted,
					Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<String> files = BackupFiles.listBackups();
		if (files != null && files.size() > 0) {
			AlertDialog.Builder builder = ViewAnimationUtils
					.createDialogBuilder(this);
			builder.setTitle(getResources().getString(
					StringIds.pref_title_share_backups));
			BackupListAdapter adapter = new BackupListAdapter(this, files);
			builder.setAdapter(adapter, new ShareBackupClickListener(this,
					adapter));
			builder.setPositiveButton(null, null);
			builder.setNegativeButton(null, null);
			builder.create().show();
		} else {
			// No files yet
			Toast.makeText(this, StringIds.pref_file_not_found,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills in default values from ten page layouts into "adw_ex_preferences", but only when
	 * PreferenceUtils says defaults are needed. The framework writes a default only for a key that
	 * is not already set, so user choices are kept.
	 */
	public static final void initDefaultValues(Context context) {
		if (PreferenceUtils.needsDefaultValues(context)) {
			PreferenceManager.setDefaultValues(context,
					"adw_ex_preferences", Context.MODE_PRIVATE,
					XmlIds.adw_settings_advanced, false);
			PreferenceManager.setDefaultValues(context,
					"adw_ex_preferences", Context.MODE_PRIVATE,
					XmlIds.adw_settings_backup, false);
			PreferenceManager.setDefaultValues(context,
					"adw_ex_preferences", Context.MODE_PRIVATE,
					XmlIds.adw_settings_dock, false);
			PreferenceManager.setDefaultValues(context,
					"adw_ex_preferences", Context.MODE_PRIVATE,
					XmlIds.adw_settings_drawer, false);
			PreferenceManager.setDefaultValues(context,
					"adw_ex_preferences", Context.MODE_PRIVATE,
					XmlIds.adw_settings_effects, false);
			PreferenceManager.setDefaultValues(context,
					"adw_ex_preferences", Context.MODE_PRIVATE,
					XmlIds.adw_settings_folders, false);
			PreferenceManager.setDefaultValues(context,
					"adw_ex_preferences", Context.MODE_PRIVATE,
					XmlIds.adw_settings_gestures, false);
			PreferenceManager.setDefaultValues(context,
					"adw_ex_preferences", Context.MODE_PRIVATE,
					XmlIds.adw_settings_icons, false);
			PreferenceManager.setDefaultValues(context,
					"adw_ex_preferences", Context.MODE_PRIVATE,
					XmlIds.adw_settings_screen, false);
			PreferenceManager.setDefaultValues(context,
					"adw_ex_preferences", Context.MODE_PRIVATE,
					XmlIds.adw_settings_system, false);
		}
	}

	String[] cycleValues = { "asd", "qwe", "zxc" };
	/**
	 * Index into cycleValues for onPrepareDialog; it is wrapped back to 0 after 2, so it stays
	 * between 0 and 2.
	 */
	int cycleIndex = 0;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			// Dialog id 1 is built once as a CycleValueDialog and then reused; onPrepareDialog
			// fills in its value each time it is shown.
			dialog = new CycleValueDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			((CycleValueDialog) dialog).setValue(cycleValues[cycleIndex]);
			cycleIndex++;
			if (cycleIndex > 2) {
				cycleIndex = 0;
			}
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
}
