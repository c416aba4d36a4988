/*
 * Provides a folder icon view that never accepts dropped items. A static factory inflates its
 * layout and applies the folder's image, tag, text size, text and label colours, shadow colour and
 * label visibility.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class LiveFolderIcon extends FolderIcon {
    public LiveFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveFolderIcon(Context context) {
        super(context);
    }

    /**
     * If the item has no icon, the image is loaded from the folder icon source configured in
     * ActionBarController and iconLoaded is set to true. That drawable is not stored back on
     * folderInfo. Otherwise the existing icon is used. The image sits above the label, and clicks
     * go to the launcher.
     */
    static LiveFolderIcon createLiveFolderIcon(int resId, Launcher launcher, ViewGroup group,
                                               ShortcutInfo folderInfo, int textSize, int textColor, 
                                               int labelColor, boolean showText, int effectsColor) {
        final LiveFolderIcon icon = (LiveFolderIcon)
                LayoutInflater.from(launcher).inflate(resId, group, false);
        final Drawable navImage;
        
        if (folderInfo.icon == null) {
            navImage = IconHelper.loadDrawable(ActionBarController.getInstance(launcher).getFolderIconSource(), launcher);
            folderInfo.iconLoaded = true;
        } else {
            navImage = folderInfo.icon;
        }
        
        icon.setCompoundDrawablesWithIntrinsicBounds(null, navImage, null, null);
        icon.setTag(folderInfo);
        icon.setTextSize(textSize);
        icon.setTextColor(textColor);
        icon.setShadowColor(effectsColor);
        icon.setLabelColor(labelColor);
        icon.setTextVisible(showText);
        icon.setOnClickListener(launcher);
        return icon;
    }

    /**
     * Drop handling is disabled and every override here is final: nothing is accepted and the drag
     * callbacks do nothing, so subclasses cannot turn drops back on.
     */
    @Override
    public final boolean acceptsDrop(int x, int y, Object dragData) {
        return false;
    }

    @Override
    public final boolean acceptDrop(DragObject dragObject, int x, int y, int w, int h, Object dragData) {
        return false;
    }

    @Override
    public final void onDragEnter(DragObject dragObject, int x, int y, int w, int h, Object dragData) {
    }

    @Override
    public final void onDragOver(DragObject dragObject, int x, int y, int w, int h, Object dragData) {
    }

    @Override
    public final void onDragExit(DragObject dragObject, int x, int y, int w, int h, Object dragData) {
    }
}
