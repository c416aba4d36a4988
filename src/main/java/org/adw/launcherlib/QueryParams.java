/*
 * The URI is parsed once in the constructor into final fields ready for a database call; the
 * one-argument form adds no selection.
 */
package org.adw.launcherlib;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * The table, selection and arguments of a launcher provider URI:
 * content://&lt;authority&gt;/&lt;table&gt; or content://&lt;authority&gt;/&lt;table&gt;/&lt;id&gt;.
 * An item URI selects its row by _id (and by the given selection, if any).
 */
class QueryParams {
	final String table;
	final String selection;
	final String[] selectionArgs;

	QueryParams(Uri uri, String where, String[] args) {
		List<String> segments = uri.getPathSegments();
		table = segments.get(0);
		if (segments.size() == 1) {
			selection = where;
			selectionArgs = args;
		} else {
			// Example: .../favorites/5 with "container=?" and ["1"] gives "_id=? AND
			// (container=?)" and ["5", "1"]; the id goes first to match the first placeholder, and
			// the brackets keep an OR in the caller's clause inside the AND.
			selection = TextUtils.isEmpty(where) ? "_id=?" : "_id=? AND (" + where + ")";
			int count = args == null ? 0 : args.length;
			selectionArgs = new String[count + 1];
			selectionArgs[0] = segments.get(1);
			if (count > 0) {
				System.arraycopy(args, 0, selectionArgs, 1, count);
			}
		}
	}

	QueryParams(Uri uri) {
		this(uri, null, null);
	}
}
