/*
 * Lets launcher code use newer platform APIs while still running on older releases. One group of
 * methods looks up the target API by reflection and swallows every lookup or invocation exception,
 * so a missing API becomes a no-op or a default value. The other group compares
 * Build.VERSION.SDK_INT with HONEYCOMB and only then forwards to ADWHoneyComb; its queries return
 * false on older versions. getDrawableForDensity uses reflection first and decodes the bitmap by
 * hand when the reflective call fails. No state is kept between calls.
 */
package org.adw.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.mirobex.launcher.ApplicationInfo;
import org.mirobex.launcher.Launcher;

public class ADWWrapper {
	// The following methods use reflection so they fail silently on platform versions lacking the API
	public static void setSourceBounds(Intent i, Rect r){
		try {
			// Looks the method up by name and parameter types. A NoSuchMethodException lands in
			// the outer catch, so on a release without this method the intent gets no source
			// bounds.
			Method setSourceBounds = Intent.class.getMethod("setSourceBounds", new Class<?>[]{ Rect.class });
		    try {
		        setSourceBounds.invoke(i, new Object[] { r });
		    } catch (IllegalArgumentException e) {
		    } catch (IllegalAccessException e) {
		    } catch (InvocationTargetException e) {
		    }
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		}
	}

	public static void cancelAnimation(Animation a){
        Method cancel;
		// The method is resolved on every call rather than cached, so each cancel costs one
		// reflective lookup.
		try {
			cancel = Animation.class.getMethod("cancel");
			try {
			    cancel.invoke(a);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		} catch (SecurityException e1) {
		} catch (NoSuchMethodException e1) {
		}
	}

	public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim){
        Method overridePendingTransition;
		try {
			overridePendingTransition = Activity.class.getMethod("overridePendingTransition", new Class<?>[]{int.class, int.class});
			try {
			    overridePendingTransition.invoke(activity, enterAnim, exitAnim);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		} catch (SecurityException e1) {
		} catch (NoSuchMethodException e1) {
		}
	}
	
	public static boolean isEventCanceled(KeyEvent event){
		Method isCanceled;
		// Starts as false, so a missing method or a failed invoke reports the event as not
		// canceled.
		Boolean ret=false;
		try {
			isCanceled = KeyEvent.class.getMethod("isCanceled");
			try {
			    // invoke returns the primitive boolean boxed as a Boolean, which is why the cast
			    // is needed.
			    ret = (Boolean)isCanceled.invoke(event);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		} catch (SecurityException e1) {
		} catch (NoSuchMethodException e1) {
		}
		return ret;
	}
	
	public static MaskFilter createClipTable(){
		MaskFilter f=null;
		try {
			// The class is loaded by name and its method is invoked as static, so the receiver
			// argument is ignored. Any Throwable, including a missing class, leaves f null, and
			// callers must handle a null filter.
			Class c = Class.forName("android.graphics.TableMaskFilter");
			Method m = c.getMethod("CreateClipTable", new Class<?>[]{int.class, int.class});
			f = (MaskFilter)m.invoke(c, new Object[]{0,30});
		} catch (Throwable e) {
		}
		return f;
	}

	public static void showAsAction(MenuItem item){
		// The SDK_INT check keeps ADWHoneyComb from being reached before HONEYCOMB. Below that
		// version the call does nothing.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			ADWHoneyComb.showAsAction(item);
	}
	public static void invalidateMenu(Launcher launcher){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			ADWHoneyComb.invalidateMenu(launcher);
	}

	public static void setHardwareLayer(View v){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			ADWHoneyComb.setHardwareLayer(v);
	}
	public static boolean isViewHardwareAccelerated(View v){
		// Returns false below HONEYCOMB without touching ADWHoneyComb.
		return Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB ? ADWHoneyComb.isViewHardwareAccelerated(v) : false;
	}
	public static boolean isCanvasHardwareAccelerated(Canvas c){
		return Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB ? ADWHoneyComb.isCanvasHardwareAccelerated(c) : false;
	}
	public static void hideActionBarTitle(Launcher l){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			ADWHoneyComb.hideActionBarTitle(l);
	}
	public static Drawable getDrawableForDensity(Resources res, int drawableId){
		Drawable drawable = null;
        try {
                        // Requests the high-density variant whatever the device density is. Any
                        // failure, including the method being absent, drops to the manual path
                        // below.
                        Method getDrawableForDensity = Resources.class.getMethod("getDrawableForDensity", new Class<?>[]{int.class, int.class});
                        drawable = (Drawable) getDrawableForDensity.invoke(res, new Object[]{drawableId, DisplayMetrics.DENSITY_HIGH});
        } catch (Throwable e) {
            // Fallback: temporarily switch to hdpi density to decode the high density bitmap
            final DisplayMetrics metrics = res.getDisplayMetrics();
            final float originalDensity = metrics.density;
            // 1.5 is DENSITY_HIGH (240) divided by DENSITY_MEDIUM (160), so resources resolve as
            // they would on a high-density screen.
            metrics.density = 1.5f;
            res.updateConfiguration(res.getConfiguration(), metrics);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTargetDensity = DisplayMetrics.DENSITY_HIGH;
            Bitmap bitmap = BitmapFactory.decodeResource(res, drawableId, options);
            // The decoded pixels keep their high-density size while the bitmap is tagged as medium
            // density.
            bitmap.setDensity(DisplayMetrics.DENSITY_MEDIUM);
            // Puts the caller's density back and reapplies the configuration, so later resource
            // lookups are not affected by the temporary switch.
            metrics.density = originalDensity;
            res.updateConfiguration(res.getConfiguration(), metrics);
            // The drawable is built without Resources, so its target density is the default medium
            // density. That matches the tag set above, and the intrinsic size equals the decoded
            // pixel size.
            drawable = new BitmapDrawable(bitmap);
        }
        return drawable;
    }
	public static void setActionBarVisible(Launcher l, boolean v){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			ADWHoneyComb.setActionBarVisible(l,v);
	}
	public static boolean isActionBarShowing(Launcher l){
		return Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB ? ADWHoneyComb.isActionBarShowing(l) : false;
	}
	public static void bindActionBarButton(Launcher l, ApplicationInfo app){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			ADWHoneyComb.bindActionBarButton(l, app);
	}
}
