/*
 * Lets a TextView act as a HolderView by keeping the held drawable in its left compound slot.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Extension of {@link TextView} that allows to access and manage drawables
 */
class TextViewContainer extends TextView implements HolderView {

    public TextViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewContainer(Context context) {
        super(context);
    }

    @Override
    public Drawable getHolderDrawable() {
        return getCompoundDrawables()[0];
    }

    @Override
    public void setHolderDrawable(Drawable drawable) {
        // Sizes the drawable to a square of the device icon size and sets it as the only compound
        // drawable, which clears the top, right and bottom slots. getHolderDrawable reads it back
        // from index 0, the left slot.
        final int iconSize = DeviceUtils.getIconSize();
        drawable.setBounds(0, 0, iconSize, iconSize);
        setCompoundDrawables(drawable, null, null, null); 
    }
}
