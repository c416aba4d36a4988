/*
 * A ListPopupWindow subclass that shows itself again when its adapter changes while visible, can
 * move focus to its list, and offers a static helper that finds the width of the widest row.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

/** The action bar's drop-down menu. */
public class ListPopupMenu extends ListPopupWindow {

	public ListPopupMenu(Context context, int defStyleAttr) {
		// Passes a null attribute set, so only the given style attribute shapes the popup.
		super(context, null, defStyleAttr);
	}

	/** Back to a plain modal menu: a touch outside dismisses it. */
	public void reset() {
		setModal(true);
		// The menu never needs the soft keyboard, so it neither resizes nor moves for one.
		setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Given after show: show again so the popup is sized to the rows.
		if (isShowing())
			show();
	}

	public void focusMenu() {
		// The list exists only after show, so before that this method does nothing.
		ListView list = getListView();
		if (list != null)
			list.requestFocus();
	}

	/** The widest row of the adapter, measured in parent. */
	public static int measureContentWidth(ListAdapter adapter, ViewGroup parent) {
		int width = 0;
		View view = null;
		// Measuring with an unspecified size lets each row report its natural width.
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			// The previous row's view is passed back as convertView, so an adapter that recycles
			// builds at most one view; an empty adapter returns 0.
			view = adapter.getView(i, view, parent);
			view.measure(unspecified, unspecified);
			width = Math.max(width, view.getMeasuredWidth());
		}
		return width;
	}
}
