/*
 * Serves this app's resources as image streams, chosen by the numeric resource id in the URI path.
 * openAssetFile and getType do the work; query, insert, delete and update do nothing and return
 * null or 0.
 */
package org.mirobex.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

public class CustomDocksProvider extends ContentProvider {
	public static final Uri contentUri = Uri
			.parse("content://org.adw.launcher.providers.CustomDocksProvider");

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as an image of any subtype.
		return "image/*";
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) {
		// Only the first path segment is used, parsed as a resource id; for example .../123 opens
		// resource 123. A non-numeric segment or an unknown resource is caught and gives null.
		if (uri.getPathSegments().size() > 0) {
			try {
				final int resId = Integer.valueOf(uri.getPathSegments().get(0));
				return getContext().getResources().openRawResourceFd(resId);
			} catch (Throwable ex) {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
