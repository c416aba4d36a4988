/*
 * Background task that builds the theme list. It asks the package manager for activities answering
 * the org.adw.launcher.THEMES intent and puts a built-in default entry first. For each theme it
 * reads the title, author, developer, description and preview resource, and it records where the
 * currently selected package sits. The list and that index go to ThemesActivity.onThemesLoaded on
 * the UI thread. attach and detachActivity let the activity be swapped or dropped while the task
 * runs; if no activity is attached at completion, the result is only logged as skipped.
 */
package org.adw.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

final class LoadThemesTask extends AsyncTask<Void, Void, ArrayList<ThemeInfo>> {

    /**
     * Set by attach and cleared by detachActivity; onThemesLoaded checks it for null before
     * delivering results.
     */
    private ThemesActivity activity = null;

    /**
     * Package name of the theme in use, compared with each found package to fill selectedIndex.
     */
    private String selectedPackage = null;
    /**
     * Stays -1 if the selected package is not installed; 0 when it is the default entry.
     */
    private int selectedIndex = -1;

    @Override
    protected final ArrayList<ThemeInfo> doInBackground(Void... params) {
        return loadThemes();
    }

    @Override
    protected final void onPostExecute(ArrayList<ThemeInfo> result) {
        onThemesLoaded(result);
    }
    /**
     * Commands used for changing task state and status
     */
    final void detachActivity() {
        activity = null;
    }
    final void attach(ThemesActivity activity, String currentThemePackageName) {
        this.activity = activity;
        selectedPackage = currentThemePackageName;
    }

    LoadThemesTask(ThemesActivity activity, String selectedThemePackage) {
        super();
        attach(activity, selectedThemePackage);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private void onThemesLoaded(ArrayList<ThemeInfo> themeItems) {
        if (activity == null) {
            Log.w("LoadThemesTask", "onPostExecute() skipped -- no activity");
        } else {
            activity.onThemesLoaded(themeItems, selectedIndex);
        }
        super.onPostExecute(themeItems);
    }

    /**
     * Runs on the background thread. Entry 0 is the default theme, whose title, label and package
     * name are the same fixed string, so a stored selection of that string maps to index 0.
     */
    private ArrayList<ThemeInfo> loadThemes() {
        final Intent i = new Intent("org.adw.launcher.THEMES");
        i.addCategory(Intent.CATEGORY_DEFAULT);

        final PackageManager pm = activity.getPackageManager();
        final List<ResolveInfo> apps = pm.queryIntentActivities(i, 0);

        ArrayList<ThemeInfo> themeItems = new ArrayList<>();

        ThemeInfo ti = new ThemeInfo();
        ti.title = "ADW.Default theme";
        ti.packageName = "ADW.Default theme";
        ti.label = "ADW.Default theme";
        themeItems.add(ti);
        if (ti.packageName.equals(selectedPackage))
            selectedIndex = 0;
        // The theme at query position ix lands at list index ix + 1. For example, with two themes
        // found and the second one selected, selectedIndex becomes 2. If the same package matches
        // more than once, the last match wins.
        for (int ix = 0; ix < apps.size(); ix++) {
            ti = new ThemeInfo();
            String packageName = apps.get(ix).activityInfo.packageName;

            // The default theme occupies index 0, so installed themes are shifted by one
            if(packageName.equals(selectedPackage)){
                selectedIndex = ix + 1;
            }

            ti.label = apps.get(ix).loadLabel(pm).toString();
            ti.packageName = packageName;
            Resources r = null;
            // If the package can't be resolved, the error is printed and the entry keeps only its
            // label and package name, so toString falls back to the label.
            try {
                r = pm.getResourcesForApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (r != null) {

                // Each optional string is looked up by a fixed resource name in the theme's
                // package; a zero id means the theme doesn't define it, and the field stays null.
                int resId;
                resId = r.getIdentifier("theme_title", "string", packageName);
                if (resId != 0)
                    ti.title = ThemesActivity.readString(r, resId);
                resId = r.getIdentifier("authorName", "string", packageName);
                if (resId != 0)
                    ti.authorName = ThemesActivity.readString(r, resId);

                resId = r.getIdentifier("authorLink", "string", packageName);
                if (resId != 0)
                    ti.authorLink = ThemesActivity.readString(r, resId);

                   resId = r.getIdentifier("developerName", "string", packageName);
                  if (resId != 0)
                         ti.developerName = ThemesActivity.readString(r, resId);

                resId = r.getIdentifier("theme_description", "string",
                        packageName);
                if (resId != 0)

                    ti.description = ThemesActivity.readString(r, resId);
                // Stored without checking; 0 means no preview, which ThemeAdapter shows as the
                // default image.
                ti.previewResId = r.getIdentifier("theme_preview", "drawable",
                        packageName);
            }
            themeItems.add(ti);
        }
        return themeItems;
    }

}
