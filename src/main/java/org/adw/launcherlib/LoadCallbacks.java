package org.adw.launcherlib;

import android.support.v4.app.LoaderManager;

import java.util.List;

/** Loader callbacks that deliver the installed themes. */
public interface LoadCallbacks extends LoaderManager.LoaderCallbacks<List<ThemeInfo>> {
}
