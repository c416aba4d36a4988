/*
 * Loads apps from the PackageManager and dock items from the favorites content provider, and
 * writes items back. loadDockItems fills a cached list that the Launcher keeps and later edits
 * through addDockItem and removeDockItem. The static database helpers set an item's container and
 * cellX and give a new row's id to the item, so id >= 0 marks a stored item. A folder's items are
 * rows whose container is the folder's id.
 */
package org.mirobex.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The launcher's items: the installed apps (from the PackageManager) and the dock items, which
 * are stored in the launcher database (container -200; a folder's items under the folder's id).
 */
public class LauncherModel {

	static final long CONTAINER_DOCK = -200;

	/**
	 * Cached dock items; loadDockItems refills this same list and returns it, so callers share it.
	 */
	private final ArrayList<IconItemInfo> dockItems = new ArrayList<IconItemInfo>();
	private final Context context;

	public LauncherModel(Context context) {
		// Keeps only the application context, so the model does not hold on to the activity.
		this.context = context.getApplicationContext();
	}

	static Uri getContentUri(Context context) {
		return Uri.parse("content://" + context.getPackageName() + ".settings/favorites");
	}

	/** The apps that the PackageManager lists for MAIN/LAUNCHER, sorted by title. */
	public ArrayList<ApplicationInfo> loadApplications() {
		PackageManager pm = context.getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Flags 0 return every matching activity, so a package with two launcher activities gives
		// two items.
		List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
		ArrayList<ApplicationInfo> applications = new ArrayList<ApplicationInfo>();
		for (ResolveInfo info : found) {
			ApplicationInfo app = new ApplicationInfo();
			app.activityInfo = info.activityInfo;
			app.title = info.loadLabel(pm);
			// An explicit component, so exactly this activity starts; NEW_TASK and
			// RESET_TASK_IF_NEEDED are the usual flags for launching an app's task from a
			// launcher.
			app.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(info.activityInfo.packageName, info.activityInfo.name)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			app.icon = info.loadIcon(pm);
			applications.add(app);
		}
		Collections.sort(applications, new Comparator<ApplicationInfo>() {
			@Override
			public int compare(ApplicationInfo a, ApplicationInfo b) {
				// String.valueOf turns a null title into "null" instead of throwing. Case is
				// ignored, and the sort is stable, so "apps" and "Apps" keep their load order.
				return String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title));
			}
		});
		return applications;
	}

	/** The dock's items from the database, by slot; folders with their items. */
	public ArrayList<IconItemInfo> loadDockItems() {
		// Clearing first avoids duplicates on repeated calls; because the list is reused, earlier
		// returned references see the new contents.
		dockItems.clear();
		dockItems.addAll(loadItems(CONTAINER_DOCK));
		// One extra query per folder fills its contents; a new FolderItemInfo starts empty, so
		// nothing is duplicated.
		for (IconItemInfo item : dockItems) {
			if (item instanceof FolderItemInfo)
				((FolderItemInfo) item).contents.addAll(loadItems(item.id));
		}
		return dockItems;
	}

	private ArrayList<IconItemInfo> loadItems(long container) {
		ArrayList<IconItemInfo> items = new ArrayList<IconItemInfo>();
		// Rows of one container, ordered by cellX, so dock items come back in slot order.
		Cursor c = context.getContentResolver().query(getContentUri(context), null,
				"container=?", new String[] { String.valueOf(container) }, "cellX");
		// A null cursor gives an empty list.
		if (c == null)
			return items;
		try {
			while (c.moveToNext()) {
				// getColumnIndexOrThrow throws IllegalArgumentException if a column is missing;
				// the finally block still closes the cursor.
				int type = c.getInt(c.getColumnIndexOrThrow("itemType"));
				IconItemInfo item;
				// Only folders (2) and apps or shortcuts (0, 1) become items; rows of any other
				// type are skipped.
				if (type == 2) {
					item = new FolderItemInfo();
				} else if (type == 0 || type == 1) {
					ApplicationInfo app = new ApplicationInfo();
					try {
						app.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
					} catch (URISyntaxException e) {
						// A row whose intent cannot be parsed is skipped, and loading goes on.
						continue;
					}
					item = app;
				} else {
					continue;
				}
				item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
				item.itemType = type;
				item.container = container;
				item.title = c.getString(c.getColumnIndexOrThrow("title"));
				item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
				// Icons fall back in order: the stored resource, then the activity's current icon
				// (apps only), then the system's default activity icon.
				item.icon = loadStoredIcon(context, c.getString(c.getColumnIndexOrThrow("iconPackage")),
						c.getString(c.getColumnIndexOrThrow("iconResource")));
				if (item.icon == null && item instanceof ApplicationInfo)
					item.icon = loadIcon(context.getPackageManager(), (ApplicationInfo) item, context);
				if (item.icon == null)
					item.icon = context.getPackageManager().getDefaultActivityIcon();
				items.add(item);
			}
		} finally {
			c.close();
		}
		return items;
	}

	private static Drawable loadStoredIcon(Context context, String pkg, String resource) {
		// A missing package or resource name means there is no stored icon.
		if (pkg == null || resource == null)
			return null;
		try {
			Resources res = context.getPackageManager().getResourcesForApplication(pkg);
			// With type and package null, resource must be a full name of the form
			// package:type/name.
			int id = res.getIdentifier(resource, null, null);
			return id == 0 ? null : res.getDrawable(id);
		} catch (Exception e) {
			return null;
		}
	}

	public void addDockItem(IconItemInfo item) {
		// Adds only if no equal item is present; new items are appended, not placed by cellX.
		if (!dockItems.contains(item))
			dockItems.add(item);
	}

	public void removeDockItem(IconItemInfo item) {
		dockItems.remove(item);
	}

	/** Stores an app's place: position in cellY, screen in screen. */
	public void setAppPosition(ApplicationInfo info, int position, int screen) {
		// Items with no database row (id < 0) are skipped, since there is nothing to update.
		if (info.id < 0)
			return;
		ContentValues values = new ContentValues();
		values.put("cellY", position);
		values.put("screen", screen);
		// The update matches the item's row by _id.
		context.getContentResolver().update(getContentUri(context), values, "_id=?",
				new String[] { String.valueOf(info.id) });
	}

	/** The app's current icon, or null when the PackageManager has none for it. */
	public Drawable loadIcon(PackageManager manager, ApplicationInfo info, Context context) {
		try {
			// The lookup uses the item's intent, so it returns the app's current icon.
			return manager.getActivityIcon(info.intent);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void addOrMoveItemInDatabase(Context context, IconItemInfo item, long container,
			int screen, int cellX, int cellY) {
		if (item.id < 0)
			addItemToDatabase(context, item, container, screen, cellX, cellY);
		else
			moveItemInDatabase(context, item, container, screen, cellX, cellY);
	}

	public static void moveItemInDatabase(Context context, IconItemInfo item, long container,
			int screen, int cellX, int cellY) {
		// The item's container and cellX change in memory before the write, whatever the update
		// matches.
		item.container = container;
		item.cellX = cellX;
		// Only placement columns are written; title, type and intent stay as stored.
		ContentValues values = new ContentValues();
		values.put("container", container);
		values.put("screen", screen);
		values.put("cellX", cellX);
		values.put("cellY", cellY);
		context.getContentResolver().update(getContentUri(context), values, "_id=?",
				new String[] { String.valueOf(item.id) });
	}

	static void addItemToDatabase(Context context, IconItemInfo item, long container, int screen,
			int cellX, int cellY) {
		item.container = container;
		item.cellX = cellX;
		ContentValues values = new ContentValues();
		// A null title is stored as null, not as the string "null".
		values.put("title", item.title == null ? null : item.title.toString());
		values.put("itemType", item.itemType);
		values.put("container", container);
		values.put("screen", screen);
		values.put("cellX", cellX);
		values.put("cellY", cellY);
		// Every item takes one cell.
		values.put("spanX", 1);
		values.put("spanY", 1);
		// The intent is stored with toUri(0), the form that loadItems reads back with parseUri(…,
		// 0).
		if (item instanceof ApplicationInfo && ((ApplicationInfo) item).intent != null)
			values.put("intent", ((ApplicationInfo) item).intent.toUri(0));
		Uri uri = context.getContentResolver().insert(getContentUri(context), values);
		// The new id is the URI's last path segment: …/favorites/42 gives 42. On a null URI the id
		// is left as it was.
		if (uri != null)
			item.id = Long.parseLong(uri.getLastPathSegment());
		// Children are stored after the folder so they can use its new id as their container. Each
		// child is inserted or moved according to its own id, with screen and cellY -1.
		if (item instanceof FolderItemInfo) {
			for (IconItemInfo child : ((FolderItemInfo) item).contents)
				addOrMoveItemInDatabase(context, child, item.id, -1, child.cellX, -1);
		}
	}

	/** Deletes the item's row, and a folder's items with it. */
	public static void deleteItemFromDatabase(Context context, DropItemInfo item) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = getContentUri(context);
		// Deletes the row by _id, then for a folder every row whose container is that id.
		resolver.delete(uri, "_id=?", new String[] { String.valueOf(item.id) });
		if (item instanceof FolderItemInfo)
			resolver.delete(uri, "container=?", new String[] { String.valueOf(item.id) });
		// Resetting the id to -1 makes a later addOrMoveItemInDatabase insert a new row.
		item.id = -1;
	}
}
