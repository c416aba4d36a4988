/*
 * Exposes the launcher's SQLite tables through a content provider, and offers static helpers that
 * rewrite rows of the 'favorites' table. Each CRUD method first turns the uri, plus any caller
 * selection, into a QueryParams. It then uses that object's table, selection and arguments on the
 * writable database from the helper built in onCreate. Successful writes go through
 * notifyUriChanged, where a 'notify' query parameter can suppress observer notification. The
 * static helpers come in pairs: one form works on a SQLiteDatabase directly and the other goes
 * through a ContentResolver and a target uri.
 */
package org.adw.launcherlib;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class LauncherProvider extends ContentProvider {
    /**
     * Set once in onCreate and used by every CRUD method; each one asks it for the writable
     * database, query included.
     */
    private SQLiteOpenHelper dbHelper;

    public static final Uri getAppWidgetResetUri(Context context) {
        return Uri.parse(new StringBuilder("content://").append(context.getPackageName()).append(".settings/appWidgetReset").toString());
    }

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded; the helper opens the database lazily, on
        // the first getWritableDatabase call.
        this.dbHelper = new LauncherDatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        QueryParams queryParams;         
        // The type depends on the uri alone, since no caller selection is passed. An empty
        // selection from QueryParams gives the dir type and a non-empty one gives the item type,
        // each suffixed with the table name, e.g. vnd.android.cursor.dir/favorites.
        queryParams = new QueryParams(uri, null, null);
        if (TextUtils.isEmpty(queryParams.selection)) {
            return new StringBuilder("vnd.android.cursor.dir/").append(queryParams.table).toString();
        }
        return new StringBuilder("vnd.android.cursor.item/").append(queryParams.table).toString();

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb;  
        Cursor result; 
        QueryParams queryParams;
        
        // The caller's selection and arguments are filtered through QueryParams, and the builder
        // queries only the resulting table, with no grouping or having clause.
        queryParams = new QueryParams(uri, selection, selectionArgs);
        qb = new SQLiteQueryBuilder();
        qb.setTables(queryParams.table);
        result = qb.query(this.dbHelper.getWritableDatabase(),
                projection, queryParams.selection, queryParams.selectionArgs, 
                null, null, sortOrder);
        // Registering the request uri lets this cursor's observers hear the notifyChange calls
        // that later writes send for the same uri.
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db;
        QueryParams queryParams;
        long rowId;
        Uri newUri;
        
        newUri = null;
        queryParams = new QueryParams(uri);        
        db = this.dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id produces a result
        // uri. Otherwise null is returned and no notification is sent.
        rowId = db.insert(queryParams.table, null, values);
        if (rowId > 0) {
            // Example: row id 7 inserted through .../favorites gives .../favorites/7, and that
            // item uri is the one notified.
            newUri = ContentUris.withAppendedId(uri, rowId);
            notifyUriChanged(newUri);
        }
        return newUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db;
        QueryParams queryParams;        
        
        queryParams = new QueryParams(uri);        
        db = this.dbHelper.getWritableDatabase();
        // All inserts share one transaction. The first failed insert returns 0 before
        // setTransactionSuccessful, so endTransaction in the finally block rolls back every row
        // already inserted in this call, and no notification goes out.
        db.beginTransaction();
        try {
            for (ContentValues value: values) {
                if (db.insert(queryParams.table, null, value) < 0) return 0;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // One notification on the collection uri covers the whole batch, and the full array length
        // is reported as inserted.
        notifyUriChanged(uri);
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryParams queryParams;     
        int count;
        
        queryParams = new QueryParams(uri, selection, selectionArgs);
        count = this.dbHelper.getWritableDatabase().delete(queryParams.table, queryParams.selection, queryParams.selectionArgs);
        // Observers are told only when at least one row was deleted; a count of 0 sends nothing.
        if (count > 0) {
            notifyUriChanged(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        QueryParams queryParams;
        int count;
        
        queryParams = new QueryParams(uri, selection, selectionArgs);
        count = this.dbHelper.getWritableDatabase().update(queryParams.table, values, queryParams.selection, queryParams.selectionArgs);
        // Same rule as delete: an update that touches zero rows sends no notification.
        if (count > 0) {
            notifyUriChanged(uri);
        }
        return count;
    }

    private void notifyUriChanged(Uri uri) {
        String notify;
        
        // Notifies when the uri has no notify parameter or when it is exactly "true". Any other
        // value, such as "false" or "TRUE", suppresses the change notification.
        notify = uri.getQueryParameter("notify");
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }
    
    /**
     * Works on the six containers -200 through -700. It deletes their items whose intent carries
     * the binding-value extra, moves the remaining items into container -200 at cellX 1, 2, 3 and
     * so on, and then inserts an 'Apps' item at cellX 0.
     */
    static void addDefaultAppsShortcut(Context context, SQLiteDatabase db) {
        String selectStr;
        String[] selectArgs;
        Cursor c;
        ContentValues cv;
        
        // The % on both sides makes LIKE match any intent that contains the binding-value extra
        // name anywhere in its string.
        selectStr = "intent LIKE ? AND (container=? OR container= ? OR container= ? OR container= ? OR container= ? OR container= ?)";
        selectArgs = new String[] {
                "%DefaultLauncherAction.EXTRA_BINDINGVALUE%",
                String.valueOf(-300),
                String.valueOf(-500),
                String.valueOf(-700),
                String.valueOf(-600),
                String.valueOf(-400),
                String.valueOf(-200),
                };
        
        db.delete("favorites", selectStr, selectArgs);
        
        selectStr = "container=? OR container= ? OR container= ? OR container= ? OR container= ? OR container= ?";
        selectArgs = new String[] {
                String.valueOf(-300),
                String.valueOf(-500),
                String.valueOf(-700),
                String.valueOf(-600),
                String.valueOf(-400),
                String.valueOf(-200),
                };
        
        // This query runs after the delete, so only surviving items are renumbered. With no sort
        // order, rows arrive in whatever order SQLite returns them; for example, three survivors
        // get cellX 1, 2 and 3 in container -200.
        c = db.query("favorites", new String[] { "_id" }, selectStr, selectArgs, null, null, null);
        
        if (c != null) {
            int viewPos;
            viewPos = 1;
            while (c.moveToNext()) {
                
                cv = new ContentValues();
                cv.put("cellX", viewPos);
                cv.put("container", -200);
                db.update("favorites", cv, "_id = ?", new String[] { c.getString(c.getColumnIndex("_id")) });
                viewPos++;
            }
            c.close();
        }
        
        // Inserted last so that cellX 0 stays free for it. The values line up with the column
        // list: screen -1, cellX 0, cellY -1, a 1x1 span, itemType 1, appWidgetId -1, iconType 0,
        // icon package and resource taken from the running package, and NULL icon, uri and
        // displayMode.
        db.execSQL(new StringBuilder("INSERT INTO 'favorites'")
                .append("(title,intent,container,screen,cellX,cellY,spanX,spanY,itemType,appWidgetId,iconType,iconPackage,iconResource,icon,uri,displayMode)")
                .append("VALUES('Apps','#Intent;action=org.adw.actions.launcheraction;i.DefaultLauncherAction.EXTRA_BINDINGVALUE=4;end',")
                .append("-200,-1,0,-1,1,1,1,-1,0,'")
                .append(context.getPackageName()).append("','")
                .append(context.getPackageName()).append(":drawable/all_apps_button',")
                .append("NULL,NULL,NULL);").toString());

    }
    
    /**
     * Same reset as the database form, but the delete, query, updates and insert all go through
     * the resolver to targetUri. The final insert puts fewer columns: screen, cellY, appWidgetId,
     * icon, uri and displayMode are not set.
     */
    static void addDefaultAppsShortcut(Context context, ContentResolver cr, Uri targetUri) {
        String selectStr;
        String[] selectArgs;
        Cursor c;
        ContentValues cv;
        
        selectStr = "intent LIKE ? AND (container=? OR container= ? OR container= ? OR container= ? OR container= ? OR container= ?)";
        selectArgs = new String[] {
                "%DefaultLauncherAction.EXTRA_BINDINGVALUE%",
                String.valueOf(-300),
                String.valueOf(-500),
                String.valueOf(-700),
                String.valueOf(-600),
                String.valueOf(-400),
                String.valueOf(-200),
                };
        
        cr.delete(targetUri, selectStr, selectArgs);
        
        selectStr = "container=? OR container= ? OR container= ? OR container= ? OR container= ? OR container= ?";
        selectArgs = new String[] {
                String.valueOf(-300),
                String.valueOf(-500),
                String.valueOf(-700),
                String.valueOf(-600),
                String.valueOf(-400),
                String.valueOf(-200),
                };
        
        c = cr.query(targetUri, new String[] { "_id" }, selectStr, selectArgs, null);
        
        if (c != null) {
            int viewPos;
            viewPos = 1;
            while (c.moveToNext()) {
                
                cv = new ContentValues();
                cv.put("cellX", viewPos);
                cv.put("container", -200);
                // Each row is updated by its own _id. If targetUri is served by LauncherProvider,
                // every one of these single-row updates sends its own change notification unless
                // the uri carries a notify value other than "true".
                cr.update(targetUri, cv, "_id = ?", new String[] { c.getString(c.getColumnIndex("_id")) });
                viewPos++;
            }
            c.close();
        }
        // Built as ContentValues because the resolver takes no raw SQL; the title and intent match
        // the database form.
        cv = new ContentValues();
        cv.put("title", "Apps");
        cv.put("intent", "#Intent;action=org.adw.actions.launcheraction;i.DefaultLauncherAction.EXTRA_BINDINGVALUE=4;end");
        cv.put("container", -200);
        cv.put("cellX", 0);
        cv.put("spanX", 1);
        cv.put("spanY", 1);
        cv.put("itemType", 1);
        cv.put("iconType", 0);
        cv.put("iconPackage", context.getPackageName());
        cv.put("iconResource", new StringBuilder(context.getPackageName()).append(":drawable/all_apps_button").toString());
        cr.insert(targetUri, cv);
    }

    /**
     * Deletes every favorites row in container -800; the resolver form below does the same through
     * targetUri.
     */
    static void removeWidgetItems(SQLiteDatabase db) {
        db.delete("favorites", "container=?",
                new String[] { String.valueOf(-800) });
    }

    static void removeWidgetItems(ContentResolver cr, Uri targetUri) {
        cr.delete(targetUri, "container=?",
                new String[] { String.valueOf(-800) });
    }
    
    /**
     * Rewrites stored intents in place. The two old launcher action strings become
     * org.adw.actions.launcheraction, and the two CustomShirtcutActivity component segments,
     * trailing semicolon included, are replaced with an empty string. Only rows whose intent
     * contains the searched text are touched, and REPLACE changes every occurrence within the
     * string.
     */
    static void migrateLauncherActions(SQLiteDatabase db) {
        db.execSQL(new StringBuilder("UPDATE favorites SET intent = REPLACE(intent,?,?) WHERE intent LIKE '%").append("action=org.adw.launcher.action.launcheraction").append("%';").toString(), new String[]{"action=org.adw.launcher.action.launcheraction", "action=org.adw.actions.launcheraction"});
        db.execSQL(new StringBuilder("UPDATE favorites SET intent = REPLACE(intent,?,?) WHERE intent LIKE '%").append("component=org.adw.launcher/.CustomShirtcutActivity;").append("%';").toString(), new String[]{"component=org.adw.launcher/.CustomShirtcutActivity;", ""});

        db.execSQL(new StringBuilder("UPDATE favorites SET intent = REPLACE(intent,?,?) WHERE intent LIKE '%").append("action=org.mirobex.launcher.action.launcheraction").append("%';").toString(), new String[]{"action=org.mirobex.launcher.action.launcheraction", "action=org.adw.actions.launcheraction"});
        db.execSQL(new StringBuilder("UPDATE favorites SET intent = REPLACE(intent,?,?) WHERE intent LIKE '%").append("component=org.mirobex.launcher/.CustomShirtcutActivity;").append("%';").toString(), new String[]{"component=org.mirobex.launcher/.CustomShirtcutActivity;", ""});

    }
    
    /**
     * Matches intents that contain any of three old action strings. Each match is rebuilt from its
     * semicolon-separated parts, keeping parts 0, 3 and 4 with the new action placed after part 0.
     */
    static void migrateLauncherActions(ContentResolver cr, Uri targetUri) {
        Cursor cur;
        ContentValues cv;
        String[] parts;
        String updatedIntent;
        
        cur = cr.query(targetUri, 
                new String[] { "_id", "intent" }, 
                new StringBuilder("intent")
                    .append(" LIKE '%").append("action=com.android.launcher.action.launcheraction")
                    .append("%' OR ").append("intent")
                    .append(" LIKE '%").append("action=org.mirobex.launcher.action.launcheraction")
                    .append("%' OR ").append("intent")
                    .append(" LIKE '%").append("action=org.adw.launcher.action.launcheraction")
                    .append("%'")
                    .toString(),
                null, 
                null);
        // Any exception ends the loop and is caught. Examples are an intent with fewer than five
        // parts or a null cursor. Rows updated before that point keep their new intent, and a
        // non-null cursor is still closed.
        try {
            int idIndex = cur.getColumnIndexOrThrow("_id");
            int intentIndex = cur.getColumnIndexOrThrow("intent");
            while (cur.moveToNext()) {
                // Example:
                // "#Intent;action=org.adw.launcher.action.launcheraction;component=c;i.k=4;end"
                // splits into five parts and becomes
                // "#Intent;action=org.adw.actions.launcheraction;i.k=4;end". Parts 1 and 2, and
                // anything after part 4, are dropped.
                parts = cur.getString(intentIndex).split(";");
                updatedIntent = new StringBuilder(parts[0])
                                  .append(';').append("action=").append("org.adw.actions.launcheraction")
                                  .append(';').append(parts[3])
                                  .append(';').append(parts[4])
                                  .toString();
                cv = new ContentValues();
                cv.put("intent", updatedIntent);
                cr.update(targetUri, cv, "_id = ?", new String[] { cur.getString(idIndex) });
            }
        } catch (Exception e) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

}
