/*
 * getAdapter lists Action objects whose getIntent puts the action's value in EXTRA_BINDINGVALUE on
 * an ACTION_LAUNCHERACTION intent. When the Launcher opens such an intent, openItem hands it to
 * perform, which switches on that value. Only the app-drawer action exists here.
 */
package org.mirobex.launcher;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher actions: what the Launcher does when it opens an intent with action
 * ACTION_LAUNCHERACTION and the int extra EXTRA_BINDINGVALUE (the database's "Apps" shortcut is
 * one), and the list of them that the launcher-actions screen offers as shortcuts.
 */
public final class LauncherActions {
	public static final String ACTION_LAUNCHERACTION = "org.adw.actions.launcheraction";
	public static final String EXTRA_BINDINGVALUE = "DefaultLauncherAction.EXTRA_BINDINGVALUE";
	/** Opens the app drawer, or closes it when it is open. */
	public static final int ACTION_APP_DRAWER = 4;

	/**
	 * Actions read their labels through this activity, so each list is tied to the activity it was
	 * built for.
	 */
	final Activity launcher;

	private LauncherActions(Activity launcher) {
		this.launcher = launcher;
	}

	/** The actions, listed for the given activity. */
	public static ListAdapter getAdapter(Activity activity) {
		LauncherActions actions = new LauncherActions(activity);
		List<Action> items = new ArrayList<Action>();
		// actions.new binds each Action to this LauncherActions, which is how getLabel reaches the
		// activity.
		items.add(actions.new Action(ACTION_APP_DRAWER, R.string.launcher_action_app_drawer, R.drawable.all_apps_button));
		return new LauncherActionsAdapter(actions, items);
	}

	/** Performs the intent's launcher action; false when the intent is no launcher action. */
	public static boolean perform(Launcher launcher, Intent intent) {
		if (!ACTION_LAUNCHERACTION.equals(intent.getAction()))
			return false;
		// A missing extra reads as 0, which matches no case. Unknown values still return true, so
		// openItem neither launches the intent nor shows a toast.
		switch (intent.getIntExtra(EXTRA_BINDINGVALUE, 0)) {
		case ACTION_APP_DRAWER:
			launcher.toggleDrawer();
			break;
		}
		return true;
	}

	public class Action {
		private final int value;
		private final int label;
		private final int icon;

		Action(int value, int label, int icon) {
			this.value = value;
			this.label = label;
			this.icon = icon;
		}

		public CharSequence getLabel() {
			return launcher.getString(label);
		}

		public int getIconResource() {
			return icon;
		}

		/** The intent that performs this action when the Launcher opens it. */
		public Intent getIntent() {
			// The action's value is the intent's only payload; the label and icon stay in the
			// list.
			return new Intent(ACTION_LAUNCHERACTION).putExtra(EXTRA_BINDINGVALUE, value);
		}
	}
}
