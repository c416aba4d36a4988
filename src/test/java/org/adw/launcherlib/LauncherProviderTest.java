/*
 * Exercises the favorites content provider through the application's ContentResolver. item builds
 * the four columns the tests set. rows flattens the table into sorted strings so that whole tables
 * can be compared as lists. intentOf reads one row's intent through its item URI. The tests cover
 * the seeded Apps row, reads and writes on directory and item URIs, change notifications and the
 * notify=false switch, all-or-nothing bulk inserts, the upgrade of a version-1 database file, and
 * the static migration helpers called through the resolver.
 */
package org.adw.launcherlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {
	/**
	 * The exact intent string the provider stores for the seeded Apps row; tests compare it
	 * character for character.
	 */
	static final String APPS_INTENT = "#Intent;action=org.adw.actions.launcheraction;i.DefaultLauncherAction.EXTRA_BINDINGVALUE=4;end";
	final Context context = RuntimeEnvironment.getApplication();
	final ContentResolver cr = context.getContentResolver();
	final Uri favorites = Uri.parse("content://org.mirobex.launcher.settings/favorites");

	/**
	 * Only title, intent, container and cellX are given; the tests leave every other column out.
	 */
	ContentValues item(String title, String intent, int container, int cellX) {
		ContentValues cv = new ContentValues();
		cv.put("title", title);
		cv.put("intent", intent);
		cv.put("container", container);
		cv.put("cellX", cellX);
		return cv;
	}

	/** Rows as "title:container:cellX", ordered by container then cellX. */
	List<String> rows() {
		List<String> rows = new ArrayList<String>();
		// Sorting by container, then cellX, makes the output stable. Worked: Apps:-200:0 comes
		// before Mail:-200:1, and both come before Drawer:1:0.
		Cursor c = cr.query(favorites, new String[] { "title", "container", "cellX" }, null, null, "container, cellX");
		while (c.moveToNext()) {
			rows.add(c.getString(0) + ":" + c.getInt(1) + ":" + c.getInt(2));
		}
		c.close();
		return rows;
	}

	/**
	 * The item URI must match a row; otherwise the assertTrue fails the test instead of returning
	 * null.
	 */
	String intentOf(Uri item) {
		Cursor c = cr.query(item, new String[] { "intent" }, null, null, null);
		assertTrue(c.moveToFirst());
		String intent = c.getString(0);
		c.close();
		return intent;
	}

	@Test
	public void newDatabaseHoldsTheAppsShortcutInTheDock() {
		Cursor c = cr.query(favorites, null, null, null, null);
		assertTrue(c.moveToFirst());
		// Exactly one row in a new database: the provider seeds only the Apps shortcut.
		assertEquals(1, c.getCount());
		assertEquals("Apps", c.getString(c.getColumnIndexOrThrow("title")));
		assertEquals(APPS_INTENT, c.getString(c.getColumnIndexOrThrow("intent")));
		assertEquals(-200, c.getInt(c.getColumnIndexOrThrow("container")));
		String icon = c.getString(c.getColumnIndexOrThrow("iconResource"));
		c.close();
		assertEquals("org.mirobex.launcher:drawable/all_apps_button", icon);
		// getIdentifier resolves the full package:type/name string, and a nonzero id means the
		// drawable named by the row exists in the app's resources.
		assertNotEquals(0, context.getResources().getIdentifier(icon, null, null));
	}

	@Test
	public void insertQueryUpdateDeleteThroughItemUris() {
		// Inserting on the directory URI returns an item URI, which is the directory URI with the
		// new row id appended.
		Uri dock = cr.insert(favorites, item("Mail", "#Intent;end", -200, 1));
		long id = ContentUris.parseId(dock);
		assertEquals(favorites.buildUpon().appendPath(String.valueOf(id)).build(), dock);
		assertEquals("vnd.android.cursor.dir/favorites", cr.getType(favorites));
		assertEquals("vnd.android.cursor.item/favorites", cr.getType(dock));

		ContentValues cv = new ContentValues();
		cv.put("cellX", 3);
		assertEquals(1, cr.update(dock, cv, null, null));
		// On an item URI the selection is applied together with the id. That row's title is Mail,
		// so title=Other matches nothing and 0 rows change.
		assertEquals(0, cr.update(dock, cv, "title=?", new String[] { "Other" }));
		// On the directory URI the selection alone picks the rows. This moves the seeded Apps row
		// to cellX 3, so both rows end at -200:3.
		assertEquals(1, cr.update(favorites, cv, "title=?", new String[] { "Apps" }));
		assertEquals(List.of("Apps:-200:3", "Mail:-200:3"), rows());

		Cursor c = cr.query(dock, new String[] { "title" }, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
		// The second delete finds no row and returns 0 instead of throwing.
		assertEquals(1, cr.delete(dock, null, null));
		assertEquals(0, cr.delete(dock, null, null));
		assertEquals(List.of("Apps:-200:3"), rows());
	}

	@Test
	public void writesNotifyUnlessTheUriSaysNotifyFalse() {
		// notify=false silences the insert, and also the update and delete made through the item
		// URI that this insert returns.
		Uri quiet = favorites.buildUpon().appendQueryParameter("notify", "false").build();
		Uri item = cr.insert(quiet, item("Mail", "#Intent;end", -200, 1));
		cr.update(item, item("Mail", "#Intent;end", -200, 2), null, null);
		cr.delete(item, null, null);
		assertTrue(shadowOf(cr).getNotifiedUris().isEmpty());

		Uri loud = cr.insert(favorites, item("Mail", "#Intent;end", -200, 1));
		cr.delete(loud, null, null);
		// One notification per write, and the first one names the inserted row's item URI rather
		// than the directory.
		assertEquals(2, shadowOf(cr).getNotifiedUris().size());
		assertEquals(loud, shadowOf(cr).getNotifiedUris().get(0).uri);
	}

	@Test
	public void bulkInsertIsAllOrNothing() {
		ContentValues first = item("A", "#Intent;end", -100, 0);
		ContentValues second = item("B", "#Intent;end", -100, 1);
		assertEquals(2, cr.bulkInsert(favorites, new ContentValues[] { first, second }));

		// _id 1 is already taken in this table, so this row cannot be inserted. D, added earlier
		// in the same call, is rolled back too: the call returns 0 and the rows stay as they were.
		ContentValues clash = item("C", "#Intent;end", -100, 2);
		clash.put("_id", 1);
		assertEquals(0, cr.bulkInsert(favorites, new ContentValues[] { item("D", "#Intent;end", -100, 3), clash }));
		assertEquals(List.of("Apps:-200:0", "A:-100:0", "B:-100:1"), rows());
	}

	@Test
	public void upgradeMigratesActionsDropsWidgetItemsAndRebuildsTheDock() {
		// A version-1 file is written under the provider's database name before the provider opens
		// it, so the first query runs the upgrade on these rows.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(LauncherDatabaseHelper.DATABASE_NAME), null);
		old.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,screen INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,itemType INTEGER,appWidgetId INTEGER NOT NULL DEFAULT -1,iconType INTEGER,iconPackage TEXT,iconResource TEXT,icon BLOB,uri TEXT,displayMode INTEGER);");
		old.insert("favorites", null, item("OldApps", "#Intent;action=org.adw.launcher.action.launcheraction;component=org.adw.launcher/.CustomShirtcutActivity;i.DefaultLauncherAction.EXTRA_BINDINGVALUE=4;end", -300, 0));
		old.insert("favorites", null, item("Mail", "#Intent;end", -500, 4));
		old.insert("favorites", null, item("Drawer", "#Intent;action=org.mirobex.launcher.action.launcheraction;component=org.mirobex.launcher/.CustomShirtcutActivity;i.Other=2;end", 1, 0));
		old.insert("favorites", null, item("Widget", "#Intent;end", -800, 0));
		old.setVersion(1);
		old.close();

		// Worked: the -800 Widget row is gone, the old -300 Apps row is replaced by a new Apps row
		// at -200:0, and Mail moves from -500:4 to -200:1. Drawer keeps container 1.
		assertEquals(List.of("Apps:-200:0", "Mail:-200:1", "Drawer:1:0"), rows());
		// Drawer was the third row inserted into the old file, hence id 3. Its action is rewritten
		// to the new form and the component part is dropped, while the extra is kept.
		assertEquals("#Intent;action=org.adw.actions.launcheraction;i.Other=2;end", intentOf(ContentUris.withAppendedId(favorites, 3)));
	}

	@Test
	public void resolverFormsOfTheMigrationHelpers() {
		cr.insert(favorites, item("Widget", "#Intent;end", -800, 0));
		cr.insert(favorites, item("Mail", "#Intent;end", -400, 2));
		Uri old = cr.insert(favorites, item("Drawer", "#Intent;action=com.android.launcher.action.launcheraction;component=com.android.launcher/.CustomShirtcutActivity;i.Other=2;end", 5, 0));
		Uri short1 = cr.insert(favorites, item("Short", "#Intent;action=org.adw.launcher.action.launcheraction;end", 6, 0));

		// Called in this order: widget rows are removed, then the Apps shortcut is added, then
		// actions are migrated.
		LauncherProvider.removeWidgetItems(cr, favorites);
		LauncherProvider.addDefaultAppsShortcut(context, cr, favorites);
		LauncherProvider.migrateLauncherActions(cr, favorites);

		// Worked: the -800 Widget row is removed, Mail moves from -400:2 to -200:1 behind Apps,
		// and Drawer and Short keep their own containers.
		assertEquals(List.of("Apps:-200:0", "Mail:-200:1", "Drawer:5:0", "Short:6:0"), rows());
		// The com.android.launcher form is rewritten in the same way as the other old forms.
		assertEquals("#Intent;action=org.adw.actions.launcheraction;i.Other=2;end", intentOf(old));
		// Fewer than five parts: the rewrite stops there and leaves the row as it was.
		assertEquals("#Intent;action=org.adw.launcher.action.launcheraction;end", intentOf(short1));
		Cursor c = cr.query(favorites, new String[] { "iconResource", "appWidgetId" }, "title=?", new String[] { "Apps" }, null);
		assertTrue(c.moveToFirst());
		// Exactly one Apps row, whose appWidgetId is -1, and the moveToNext check rules out a
		// second one.
		assertArrayEquals(new Object[] { "org.mirobex.launcher:drawable/all_apps_button", -1 }, new Object[] { c.getString(0), c.getInt(1) });
		assertFalse(c.moveToNext());
		c.close();
	}
}
