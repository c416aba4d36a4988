/*
 * Lets an ImageView act as a HolderView by mapping the holder drawable directly onto the view's
 * image drawable.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Extension of {@link ImageView} that allows to access and manage drawables
 */
public class WidgetImageView extends ImageView implements HolderView {

    public WidgetImageView(Context context) {
        super(context);
    }

    public WidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Drawable getHolderDrawable() {
        return getDrawable();
    }
    
    @Override
    public void setHolderDrawable(Drawable drawable) {
        // Unlike TextViewContainer, no bounds are set here, because ImageView sizes the drawable
        // itself.
        setImageDrawable(drawable);
    }

}
