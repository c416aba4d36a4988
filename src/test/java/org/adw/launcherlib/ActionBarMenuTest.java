/*
 * Tests the launcher's action bar on a fully set-up Launcher activity. menuButton walks the view
 * tree for the view tagged -255 under ViewIds.TAG_ACTIONBAR. The first test reopens the popup once
 * for each of its four items, records each title and the activity it starts, and then compares
 * them. The second test stores app groups before and after launch, and checks that a pause and
 * resume rebuilds the tabs and that tapping one makes its group current.
 */
package org.adw.launcherlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mirobex.launcher.Launcher;
import org.mirobex.launcher.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActionBarMenuTest {

	/**
	 * Depth-first, parent before its children, returning the first match or null.
	 * Integer.valueOf(-255).equals compares by value and is false when the view has no such tag.
	 */
	private static View menuButton(View v) {
		if (Integer.valueOf(-255).equals(v.getTag(ViewIds.TAG_ACTIONBAR)))
			return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = menuButton(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void eachMenuItemOpensWhatItsNameSays() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
		DragLayer layer = (DragLayer) launcher.findViewById(R.id.drag_layer);
		String[] titles = new String[4];
		Intent[] started = new Intent[4];
		// Picking an item closes the popup, so every round clicks the button again to reopen it
		// before reading the item at that position.
		for (int position = 0; position < 4; position++) {
			menuButton(layer).performClick();
			ShadowLooper.idleMainLooper();
			// The title is read before the click, because the click leaves layer.popupMenu null,
			// as the next assertion checks.
			titles[position] = ((PopupMenuItem) layer.popupMenu.getListView().getAdapter().getItem(position)).title;
			layer.popupMenu.performItemClick(position);
			ShadowLooper.idleMainLooper();
			assertNull(layer.popupMenu);
			// getNextStartedActivity removes the intent from the recorded queue, so each round
			// sees only what its own item started.
			started[position] = shadowOf(launcher).getNextStartedActivity();
		}
		assertEquals(launcher.getString(R.string.menu_group_config), titles[0]);
		assertEquals(launcher.getString(R.string.menu_adw_settings), titles[3]);
		// Items 0 and 1 both open the same activity class, while item 2 carries a Settings action
		// and no component.
		assertEquals("org.adw.activities.ADWManageAppGroups", started[0].getComponent().getClassName());
		assertEquals("org.adw.activities.ADWManageAppGroups", started[1].getComponent().getClassName());
		assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, started[2].getAction());
		assertEquals("org.adw.activities.ADWSettingsActivity", started[3].getComponent().getClassName());
	}

	/** All apps, then the stored groups, the current one selected; shown anew on return; a tap makes a group current. */
	@Test
	public void tabsAreTheAppGroups() {
		// The group manager is a per-application instance, so groups added here are the ones the
		// launcher reads.
		AppGroupManager groups = AppGroupManager.getInstance(RuntimeEnvironment.getApplication());
		// Games is made current before launch, so the initial tab selection can be checked.
		groups.setCurrentGroup(groups.addGroup("Games"));
		ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup().visible();
		// Work is added after setup, so its tab can only appear if the pause and resume rebuild
		// the tabs.
		int work = groups.addGroup("Work");
		launcher.pause().resume();
		ArrayList<View> found = new ArrayList<View>();
		launcher.get().findViewById(R.id.drag_layer).findViewsWithText(found, "Work", View.FIND_VIEWS_WITH_TEXT);
		// The tab strip is found as the parent of the view showing Work, not by an id.
		ViewGroup tabs = (ViewGroup) found.get(0).getParent();
		// Three tabs: the all-apps entry, then Games, then Work. Index 1 is selected because Games
		// was the current group.
		assertEquals(3, tabs.getChildCount());
		assertEquals(launcher.get().getString(R.string.app_group_all), ((TabView) tabs.getChildAt(0)).getText().toString());
		assertEquals("Games", ((TabView) tabs.getChildAt(1)).getText().toString());
		assertTrue(tabs.getChildAt(1).isSelected());
		found.get(0).performClick();
		assertEquals(work, groups.getCurrentGroup().getId());
	}
}
