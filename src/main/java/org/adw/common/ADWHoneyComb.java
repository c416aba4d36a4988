/*
 * Calls menu item, action bar and hardware-acceleration APIs directly, and guards each one against
 * a null argument so callers can pass whatever they have. The query methods return false for null
 * input. ADWWrapper forwards here only after checking the platform version, so these API
 * references are reached only on HONEYCOMB or later.
 */
package org.adw.common;

import android.graphics.Canvas;
import android.view.MenuItem;
import android.view.View;

import org.adw.ui.ActionBarButton;
import org.mirobex.launcher.R;
import org.mirobex.launcher.ApplicationInfo;
import org.mirobex.launcher.Launcher;

public class ADWHoneyComb {
	/**
	 * Asks for the item to show in the action bar when there is room. Any exception from the call
	 * is swallowed, so a failure leaves the item unchanged.
	 */
	public static void showAsAction(MenuItem item){
		if(item!=null)
			try{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}catch(Exception e){
			}
	}
	public static void invalidateMenu(Launcher launcher){
		if(launcher!=null)
			launcher.invalidateOptionsMenu();
	}
	public static void setHardwareLayer(View v){
		if(v!=null)
			v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	public static boolean isViewHardwareAccelerated(View v){
		return v!=null ? v.isHardwareAccelerated() : false;
	}
	public static boolean isCanvasHardwareAccelerated(Canvas c){
		return c!=null ? c.isHardwareAccelerated() : false;
	}
	public static void hideActionBarTitle(Launcher launcher){
		if(launcher!=null)
			launcher.getActionBar().setDisplayShowTitleEnabled(false);
	}
	// true shows the action bar, false hides it
	public static void setActionBarVisible(Launcher launcher, boolean v){
		if(launcher!=null)
			if(v)
				launcher.getActionBar().show();
			else
				launcher.getActionBar().hide();
	}
	public static boolean isActionBarShowing(Launcher launcher){
		return launcher!=null ? launcher.getActionBar().isShowing() : false;
	}
	public static void bindActionBarButton(Launcher launcher, ApplicationInfo app){
		if(launcher!=null){
			// Requires that a custom view is already set on the action bar and that it holds an
			// ActionBarButton with this id. Neither the lookup result nor the cast is checked.
			ActionBarButton btn = (ActionBarButton)launcher.getActionBar().getCustomView().findViewById(R.id.action_bar_button);
			btn.bindApplication(launcher,app);
		}
	}
}
