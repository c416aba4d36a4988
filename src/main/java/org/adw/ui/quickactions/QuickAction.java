/*
 * Popup window holding a horizontal row of text buttons added with addActionItem; show measures
 * the row and places it over a rectangle relative to the anchor's window.
 */
package org.adw.ui.quickactions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A row of actions popped up over an item. */
public class QuickAction extends PopupWindow {

	private final View anchor;
	private final LinearLayout actions;

	public QuickAction(View anchor) {
		super(anchor.getContext());
		this.anchor = anchor;
		Context context = anchor.getContext();
		actions = new LinearLayout(context);
		actions.setBackgroundColor(0xE0202020);
		setContentView(actions);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup window itself gets a transparent background drawable, so only the row's colour
		// shows.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		// Focusable lets the popup receive key events such as back; together with outside
		// touchability, touches outside it close it.
		setFocusable(true);
	}

	public void addActionItem(CharSequence title, Drawable icon, View.OnClickListener listener) {
		TextView item = new TextView(anchor.getContext());
		// 8 dp in pixels, e.g. 24 px at density 3.
		int padding = (int) (8 * anchor.getResources().getDisplayMetrics().density);
		item.setPadding(padding, padding, padding, padding);
		item.setGravity(Gravity.CENTER);
		item.setTextColor(Color.WHITE);
		item.setText(title);
		// The icon sits above the title.
		item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		item.setOnClickListener(listener);
		actions.addView(item);
	}

	/** Shows the actions centred above r, which is in the anchor's root coordinates. */
	public void show(Rect r) {
		// Measured unconstrained so the row's natural size is known before the window is placed.
		actions.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Centred on r: a centre of 500 and a row 300 wide give x 350; a negative x is clamped to
		// 0.
		int x = r.centerX() - actions.getMeasuredWidth() / 2;
		// The row goes above r, clamped to 0 at the top, so it may overlap r when r is near the
		// top.
		int y = Math.max(0, r.top - actions.getMeasuredHeight());
		showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
	}
}
