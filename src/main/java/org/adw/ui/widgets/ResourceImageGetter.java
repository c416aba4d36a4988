/*
 * Resolves each image source name from HTML to a drawable resource of the app's own package, with
 * bounds set to its intrinsic size, or to null when no drawable has that name.
 */
package org.adw.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

final class ResourceImageGetter implements Html.ImageGetter {

    private Context context;

    public ResourceImageGetter(Context context) {
	this.context = context.getApplicationContext();
    }

    @Override
    public final Drawable getDrawable(String source) {
	@SuppressWarnings("deprecation")
	int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
	Drawable d;
	if (id != 0) {
	    d = context.getResources().getDrawable(id);
	    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	}
	else {
	    d = null;
	}
	return d;
    }
}
