/*
 * Checks the dock pickers and CustomDocksProvider. A tapped list entry finishes the picker with a
 * result: a content URI made of the provider authority and a drawable resource id, or, when the
 * pick-resource extra is set, the package and resource names. It also checks that the pickers and
 * the provider are exported. Finally the provider must stream the chosen image, and
 * createDockImages must turn it into portrait and landscape PNG files and report the outcome in a
 * toast.
 */
package org.mirobex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import java.io.File;
import java.io.InputStream;
import org.adw.common.CustomDocksProvider;
import org.adw.common.MenuConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomDocksTest {

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.docks_list);
	}

	@Test
	public void docksScreenListsDocksAndReturnsTheTappedOne() {
		Activity activity = Robolectric.buildActivity(CustomDocksActivity.class).setup().visible().get();
		// The launcher's docks screen lists nine entries.
		assertEquals(9, list(activity).getAdapter().getCount());
		shadowOf(list(activity)).performItemClick(2);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The URI path is the numeric id of the drawable at list position 2.
		assertEquals("content://org.adw.launcher.providers.CustomDocksProvider/" + R.drawable.docks_hotseat1,
				shadowOf(activity).getResultIntent().getDataString());

		// With this extra set to true, the result names the resource instead of carrying a URI.
		Intent pick = new Intent().putExtra("org.adw.launcher.docks.ACTION_PICK_RESOURCE", true);
		activity = Robolectric.buildActivity(CustomDocksActivity.class, pick).setup().visible().get();
		shadowOf(list(activity)).performItemClick(4);
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("org.mirobex.launcher", result.getStringExtra("org.adw.launcher.docks.PACKAGE_NAME"));
		assertEquals("org.mirobex.launcher:drawable/docks_one_ice",
				result.getStringExtra("org.adw.launcher.docks.RESOURCE_NAME"));
	}

	@Test
	public void screensMadeForOtherAppsAndTheProviderAreExported() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		for (Class<?> screen : new Class<?>[] { CustomDocksActivity.class, org.adw.common.CustomDocksActivity.class, MenuConfig.class }) {
			// The class name is the assertion message, so a failure names the screen that is not
			// exported.
			assertTrue(screen.getName(), pm.getActivityInfo(new ComponentName("org.mirobex.launcher", screen.getName()), 0).exported);
		}
		assertTrue(pm.resolveContentProvider("org.adw.launcher.providers.CustomDocksProvider", 0).exported);
	}

	@Test
	public void commonDocksScreenReturnsAnImageTheProviderServesAndTurnsIntoDockFiles() throws Exception {
		Activity activity = Robolectric.buildActivity(org.adw.common.CustomDocksActivity.class).setup().visible().get();
		// The common screen's list has no id, so it is taken as the first child of the content
		// frame.
		ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(8, list.getAdapter().getCount());
		shadowOf(list).performItemClick(4);
		Uri uri = shadowOf(activity).getResultIntent().getData();
		assertEquals("content://org.adw.launcher.providers.CustomDocksProvider/" + R.drawable.dockicon_holo, uri.toString());

		// try-with-resources closes the provider's stream even if decoding fails.
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			Bitmap image = BitmapFactory.decodeStream(in);
			assertEquals(64, image.getWidth());
		}
		// "dock" is the file prefix, giving dock_portrait.png and dock_landscape.png in the files
		// directory.
		CustomDocksProvider.createDockImages(activity, uri, "dock");
		assertEquals(activity.getString(R.string.custom_dock_added), ShadowToast.getTextOfLatestToast());
		Bitmap portrait = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "dock_portrait.png").getPath());
		Bitmap landscape = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "dock_landscape.png").getPath());
		// The landscape image is the portrait one turned a quarter, so width and height swap.
		assertEquals(portrait.getWidth(), landscape.getHeight());
		assertEquals(portrait.getHeight(), landscape.getWidth());
		assertEquals(56, portrait.getHeight());

		// The path "nothing" is no resource id, so the provider cannot serve it and the failure
		// toast follows.
		CustomDocksProvider.createDockImages(activity,
				Uri.parse("content://org.adw.launcher.providers.CustomDocksProvider/nothing"), "bad");
		assertEquals(activity.getString(R.string.custom_dock_failure), ShadowToast.getTextOfLatestToast());
	}
}
