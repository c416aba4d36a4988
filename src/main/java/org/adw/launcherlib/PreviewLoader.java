/*
 * Callers hand in a request and the page that shows it; the bitmap comes from the cache or is read
 * from the pack's resources, cached and set on the page, all on the calling thread. Two parallel
 * lists hold deferred work while paused, and the same index in both is one job.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Reads a theme pack's preview drawables into pages, through the image cache. While paused,
 * requests wait and are served when it resumes.
 */
public class PreviewLoader {
	private final Context context;
	private final String packageName;
	/**
	 * May stay null; then every call reads from resources and nothing is kept.
	 */
	private BitmapCache imageCache;
	private boolean paused;
	private final ArrayList<PreviewRequest> pendingRequests = new ArrayList<PreviewRequest>();
	private final ArrayList<PreviewPage> pendingPages = new ArrayList<PreviewPage>();

	public PreviewLoader(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	public void setImageCache(BitmapCache imageCache) {
		this.imageCache = imageCache;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		// Drains in arrival order and re-checks paused on each pass, so a pause set during a load
		// stops the drain.
		while (!this.paused && !pendingRequests.isEmpty()) {
			load(pendingRequests.remove(0), pendingPages.remove(0));
		}
	}

	public void loadPreview(PreviewRequest request, PreviewPage page) {
		if (paused) {
			pendingRequests.add(request);
			pendingPages.add(page);
		} else {
			load(request, page);
		}
	}

	public Bitmap getCachedPreview(PreviewRequest request) {
		return imageCache != null ? imageCache.get(request.getKey()) : null;
	}

	private void load(PreviewRequest request, PreviewPage page) {
		Bitmap bitmap = getCachedPreview(request);
		if (bitmap == null) {
			bitmap = readPreview(request.previewId);
			// A missing drawable leaves the page as it was and caches nothing, so a later request
			// tries again.
			if (bitmap == null) {
				return;
			}
			if (imageCache != null) {
				imageCache.put(request.getKey(), bitmap);
			}
		}
		page.setHolderDrawable(new BitmapDrawable(context.getResources(), bitmap));
		page.updateHolder();
	}

	private Bitmap readPreview(int previewId) {
		final Drawable drawable;
		try {
			// Reads from the package given to the constructor; the request's package only forms
			// the cache key.
			final Resources r = context.getPackageManager().getResourcesForApplication(packageName);
			drawable = r.getDrawable(previewId);
		} catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no fixed size report -1, so each side is raised to at least 1 pixel; a
		// ColorDrawable thus becomes a 1x1 bitmap.
		final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
