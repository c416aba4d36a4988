/*
 * SQLite calls back into this helper. onCreate runs once when the database file is missing, and
 * onUpgrade runs when the stored version is below DATABASE_VERSION. Both end in
 * LauncherProvider.addDefaultAppsShortcut with the same context and database. The upgrade steps
 * ignore both version numbers.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The launcher database behind LauncherProvider: one table, favorites. A new database starts with
 * the default "Apps" shortcut in the dock; an upgrade migrates old launcher actions, drops the
 * widget items and puts the "Apps" shortcut back.
 */
class LauncherDatabaseHelper extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "launcher.db";
	/**
	 * Raising this value makes onUpgrade run on existing databases, after which the stored version
	 * is set to the new value.
	 */
	static final int DATABASE_VERSION = 2;

	private final Context context;

	LauncherDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// appWidgetId defaults to -1, so rows inserted without it still meet the NOT NULL rule.
		db.execSQL("CREATE TABLE favorites (" +
				"_id INTEGER PRIMARY KEY," +
				"title TEXT," +
				"intent TEXT," +
				"container INTEGER," +
				"screen INTEGER," +
				"cellX INTEGER," +
				"cellY INTEGER," +
				"spanX INTEGER," +
				"spanY INTEGER," +
				"itemType INTEGER," +
				"appWidgetId INTEGER NOT NULL DEFAULT -1," +
				"iconType INTEGER," +
				"iconPackage TEXT," +
				"iconResource TEXT," +
				"icon BLOB," +
				"uri TEXT," +
				"displayMode INTEGER" +
				");");
		LauncherProvider.addDefaultAppsShortcut(context, db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// These three steps run in this fixed order for any old version, because oldVersion is
		// never checked; the shortcut is added last.
		LauncherProvider.migrateLauncherActions(db);
		LauncherProvider.removeWidgetItems(db);
		LauncherProvider.addDefaultAppsShortcut(context, db);
	}
}
