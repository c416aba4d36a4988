/*
 * Builds the activity named by the screen property, prints a tree of its visible views, then draws
 * the decor view into a bitmap and saves it as a PNG. The qualifiers give a 360x640 dp window at
 * xxhdpi, which is 3x density and so 1080x1920 pixels. Native graphics mode is what makes drawing
 * produce real pixels.
 */
package org.mirobex.launcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts one screen under Robolectric, the program's host here, prints its visible views and writes
 * a PNG of its window: mvn -B test -Dtest=ScreenRunner [-Dscreen=fully.qualified.Activity].
 * Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenRunner {

	@Test
	public void show() throws Exception {
		String name = System.getProperty("screen", Launcher.class.getName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		Activity activity = Robolectric.buildActivity(type).setup().visible().get();
		// Idling the main looper runs posted work, so layout has settled before sizes are read.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		print(root, "");
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; the default screen gives
		// target/Launcher.png.
		File out = new File("target/" + type.getSimpleName() + ".png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("wrote " + out.getAbsolutePath());
	}

	/**
	 * Views that are not VISIBLE are skipped together with their whole subtree. Left and top are
	 * relative to the parent, so "[0,63 1080x1857]" means 63 px below the parent's top, 1080 wide
	 * and 1857 high.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		System.out.println(indent + view.getClass().getName() + id + " [" + view.getLeft() + "," + view.getTop()
				+ " " + view.getWidth() + "x" + view.getHeight() + "]");
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
