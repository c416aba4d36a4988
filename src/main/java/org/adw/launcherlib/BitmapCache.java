/*
 * Keeps named LRU caches of bitmaps for the whole process. getInstance hands back the same cache
 * for the same name, creating it on the first request. Each cache is limited by bytes, not by
 * entry count.
 */
package org.adw.launcherlib;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;

/** Named in-memory bitmap caches, shared by the screens that ask for the same name. */
public class BitmapCache {
	private static final HashMap<String, BitmapCache> CACHES = new HashMap<String, BitmapCache>();

	/**
	 * The budget is an eighth of the heap limit in bytes, so a 256 MB limit gives 32 MB per named
	 * cache; each bitmap counts by its byte size.
	 */
	private final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * Synchronised so that two threads asking for a new name get one shared cache; caches are
	 * never removed from the map.
	 */
	public static synchronized BitmapCache getInstance(HelperBaseActivity activity, String name) {
		BitmapCache cache = CACHES.get(name);
		if (cache == null) {
			cache = new BitmapCache();
			CACHES.put(name, cache);
		}
		return cache;
	}

	public Bitmap get(String key) {
		return bitmaps.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
	}

	public void clear() {
		bitmaps.evictAll();
	}
}
