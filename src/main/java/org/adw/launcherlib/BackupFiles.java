/*
 * Writes and restores launcher backups in a folder on external storage. export zips the launcher
 * database, when it exists, together with every preference as serialised by readPreferences.
 * importBackup and importOld feed each zip entry or loose file, by name, into restore. restore
 * either overwrites the database file or hands the JSON to writePreferences. Entries with any
 * other name are skipped.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backups on external storage: each one a zip of the launcher database and the settings. The old
 * form is the same two files unzipped in the backup folder.
 */
public class BackupFiles {
	static final String DATABASE = "launcher.db";
	static final String PREFERENCES = "preferences.json";

	public static File getBackupDir() {
		return new File(Environment.getExternalStorageDirectory(), "LauncherBackups");
	}

	public static File getBackupFile(String name) {
		return new File(getBackupDir(), name);
	}

	/** The backup file names, newest first; null when the folder cannot be read. */
	public static ArrayList<String> listBackups() {
		// File.list gives null when the folder is missing or cannot be read, and callers get that
		// null rather than an empty list.
		final String[] names = getBackupDir().list();
		if (names == null) {
			return null;
		}
		final ArrayList<String> backups = new ArrayList<String>();
		for (String name : names) {
			if (name.endsWith(".zip")) {
				backups.add(name);
			}
		}
		// Names from export embed the time as yyyyMMdd_HHmmss, so reverse text order puts a later
		// timestamp first. Other .zip names are sorted in among them by their text alone.
		Collections.sort(backups, Collections.reverseOrder());
		return backups;
	}

	/** Writes a new backup and returns its name. */
	public static String export(Context context) throws IOException, JSONException {
		final File dir = getBackupDir();
		// mkdirs creates the folder on first use; its result is not checked, so a failure surfaces
		// as the FileOutputStream error.
		dir.mkdirs();
		// The US locale keeps the digits ASCII so the names sort correctly. Two exports in the
		// same second share a name, and the second overwrites the first.
		final String name = "backup_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".zip";
		final ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, name)));
		try {
			final File database = context.getDatabasePath(DATABASE);
			// A launcher that never created its database gives a backup holding only the settings.
			if (database.exists()) {
				zip.putNextEntry(new ZipEntry(DATABASE));
				// copy closes the file stream but not the zip, so the next entry can follow.
				copy(new FileInputStream(database), zip);
			}
			zip.putNextEntry(new ZipEntry(PREFERENCES));
			// Written as UTF-8 to match the decoding in restore.
			zip.write(readPreferences(PreferenceUtils.prefs(context)).toString().getBytes("UTF-8"));
		} finally {
			zip.close();
		}
		return name;
	}

	/** Replaces the database and the settings with those of a backup. */
	public static void importBackup(Context context, String name) throws IOException, JSONException {
		final ZipInputStream zip = new ZipInputStream(new FileInputStream(getBackupFile(name)));
		try {
			// Entries are restored in zip order, and each call reads only up to the end of the
			// current entry.
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				restore(context, entry.getName(), zip);
			}
		} finally {
			zip.close();
		}
	}

	/** Imports the unzipped files of the old form; false when there are none. */
	public static boolean importOld(Context context) throws IOException, JSONException {
		boolean found = false;
		// Each file found is restored on its own, so a folder holding only one of the two files
		// still counts as found.
		for (String name : new String[] { DATABASE, PREFERENCES }) {
			final File file = getBackupFile(name);
			if (file.exists()) {
				final InputStream in = new FileInputStream(file);
				try {
					restore(context, name, in);
				} finally {
					in.close();
				}
				found = true;
			}
		}
		return found;
	}

	private static void restore(Context context, String name, InputStream in) throws IOException, JSONException {
		if (DATABASE.equals(name)) {
			final File database = context.getDatabasePath(DATABASE);
			// Creates the databases folder when the app has none yet; the file is then overwritten
			// in place.
			database.getParentFile().mkdirs();
			final OutputStream out = new FileOutputStream(database);
			try {
				copy(in, out);
			} finally {
				out.close();
			}
		} else if (PREFERENCES.equals(name)) {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The whole entry is read into memory before parsing, since JSONObject needs the
			// complete text.
			copy(in, bytes);
			writePreferences(PreferenceUtils.prefs(context), new JSONObject(bytes.toString("UTF-8")));
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		final byte[] buffer = new byte[8192];
		// read gives -1 at the end of the stream, which ends the loop.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		// A ZipInputStream is left open because closing it would lose the remaining entries;
		// importBackup closes it.
		if (!(in instanceof ZipInputStream)) {
			in.close();
		}
	}

	/** Every setting as key: [type, value]. */
	static JSONObject readPreferences(SharedPreferences prefs) throws JSONException {
		final JSONObject values = new JSONObject();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			final Object value = entry.getValue();
			// The type name is the value's simple class name, such as Integer or String, so a
			// value of 3 becomes ["Integer", 3].
			final JSONArray typed = new JSONArray().put(value.getClass().getSimpleName());
			// Sets are turned into JSON arrays because they cannot be put as they are.
			typed.put(value instanceof Set ? new JSONArray((Set<?>) value) : value);
			values.put(entry.getKey(), typed);
		}
		return values;
	}

	/** Replaces all settings with the given ones (as readPreferences writes them). */
	static void writePreferences(SharedPreferences prefs, JSONObject values) throws JSONException {
		// clear runs first, so keys absent from the backup are removed rather than kept.
		final SharedPreferences.Editor editor = prefs.edit().clear();
		for (Iterator<String> keys = values.keys(); keys.hasNext();) {
			final String key = keys.next();
			final JSONArray typed = values.getJSONArray(key);
			final String type = typed.getString(0);
			if ("Boolean".equals(type)) {
				editor.putBoolean(key, typed.getBoolean(1));
			} else if ("Integer".equals(type)) {
				editor.putInt(key, typed.getInt(1));
			} else if ("Long".equals(type)) {
				editor.putLong(key, typed.getLong(1));
			} else if ("Float".equals(type)) {
				// JSON holds floats as doubles, so the value is narrowed back to float.
				editor.putFloat(key, (float) typed.getDouble(1));
			} else if ("String".equals(type)) {
				editor.putString(key, typed.getString(1));
			} else {
				// Any other type name is read as a string set, the remaining type that preferences
				// can hold.
				final JSONArray items = typed.getJSONArray(1);
				final Set<String> set = new HashSet<String>();
				for (int i = 0; i < items.length(); i++) {
					set.add(items.getString(i));
				}
				editor.putStringSet(key, set);
			}
		}
		// The clear and all the writes land together in one synchronous commit.
		editor.commit();
	}
}
