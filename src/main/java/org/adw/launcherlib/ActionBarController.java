/*
 * Applies the launcher's colours and the platform's drawables to action bar views, tabs and the
 * search widget. One instance is kept for the process, built from the application context so that
 * no activity is held. Every method reads its resources through that context at call time. The
 * search widget and tab methods reuse applyButtonStyle for their pressed highlight.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Styles the launcher's action bar, its tabs and the search bar. */
public class ActionBarController {

	private static ActionBarController instance;

	private final Context context;

	private ActionBarController(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context decides the instance, and the contexts of later callers are
	 * ignored.
	 */
	public static ActionBarController getInstance(Context context) {
		if (instance == null)
			instance = new ActionBarController(context.getApplicationContext());
		return instance;
	}

	public void applyBackground(View v) {
		v.setBackgroundColor(context.getResources().getColor(ColorIds.actionbar_background));
	}

	public Drawable getMenuIcon() {
		return context.getResources().getDrawable(android.R.drawable.ic_menu_more);
	}

	/** A button of the action bar (pressed highlight) or a plain one. */
	public void applyButtonStyle(View v, boolean actionBar) {
		// Resource 0 removes any background, which leaves the view plain.
		v.setBackgroundResource(actionBar ? android.R.drawable.list_selector_background : 0);
	}

	public void styleSearchWidget(boolean showPlate, View voiceContainer, View searchContainer,
			ImageView voiceButton, ImageView searchButton, View plate, int plateStyle) {
		Resources res = context.getResources();
		// The plate gets the search plate colour only when it is shown and plateStyle is non-zero;
		// colour 0 makes it transparent.
		if (plate != null)
			plate.setBackgroundColor(showPlate && plateStyle != 0 ? res.getColor(ColorIds.search_plate) : 0);
		if (searchButton != null)
			searchButton.setImageResource(android.R.drawable.ic_menu_search);
		if (voiceButton != null)
			voiceButton.setImageResource(android.R.drawable.ic_btn_speak_now);
		// The containers, unlike the buttons and the plate, are styled without a null check, so
		// callers must pass both.
		applyButtonStyle(searchContainer, true);
		applyButtonStyle(voiceContainer, true);
	}

	public void themeTabBackground(View tab) {
		applyButtonStyle(tab, true);
	}

	public void themeTabText(View tab) {
		((TextView) tab).setTextColor(context.getResources().getColor(ColorIds.tab_text));
	}

	public void themeConfigTabBackground(View tab) {
		tab.setBackgroundColor(context.getResources().getColor(ColorIds.actionbar_background));
	}

	public void themeConfigTabText(View tab) {
		// Config tabs use the same text colour as normal tabs; only their background differs.
		themeTabText(tab);
	}
}
