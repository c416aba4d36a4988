/*
 * A checkable list cell for one theme, showing its icon, title, author and five CheckedImageView
 * indicators of the parts the theme supports. onFinishInflate binds the child views by resource
 * id, so the setters only work on an instance inflated from a layout that contains those ids. The
 * cell's own checked flag becomes state_checked the same way it does in CheckedImageView, and each
 * support setter sets one indicator's checked state.
 */
package org.adw.theming;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.adw.launcherlib.HolderView;
import org.adw.launcherlib.WidgetResourceIds;
import org.adw.library.widgets.CheckedImageView;

/**
 * Simple theme holder widget.
 */
public class ThemeIcon extends RelativeLayout implements Checkable, HolderView {
    private boolean checked = false;
    private final int[] checkedState = { android.R.attr.state_checked };
    private ImageView holderImage;
    private TextView titleView;
    private TextView authorView;
    private CheckedImageView supportIconsView;
    private CheckedImageView supportDockView;
    private CheckedImageView supportSkinView;
    private CheckedImageView supportFoldersView;
    private CheckedImageView supportWallpaperView;
    /**
     * Icon bounds in pixels: 48 density-independent pixels scaled by the screen density, so 96 at
     * density 2.0.
     */
    private int holderSize;

    public ThemeIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSize(context);
    }

    public ThemeIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize(context);
    }

    public ThemeIcon(Context context) {
        super(context);
        initSize(context);
    }

    private void initSize(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        holderSize = (int) (48 * density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The casts require the layout to use CheckedImageView for the support ids; an id that is
        // not found leaves its field null, so the matching setter must not be called.
        holderImage = (ImageView) findViewById(WidgetResourceIds.theme_icon);
        titleView = (TextView) findViewById(WidgetResourceIds.theme_title);
        authorView = (TextView) findViewById(WidgetResourceIds.theme_author);
        supportDockView = (CheckedImageView) findViewById(WidgetResourceIds.theme_support_dock);
        supportIconsView = (CheckedImageView) findViewById(WidgetResourceIds.theme_support_icons);
        supportFoldersView = (CheckedImageView) findViewById(WidgetResourceIds.theme_support_folder);
        supportSkinView = (CheckedImageView) findViewById(WidgetResourceIds.theme_support_skin);
        supportWallpaperView = (CheckedImageView) findViewById(WidgetResourceIds.theme_support_wallpaper);
    }

    /**
     * Sets theme title
     * 
     * @param title
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Sets theme author
     * 
     * @param author
     */
    public void setAuthor(CharSequence author) {
        authorView.setText(author);
    }

    /**
     * Returns holder image
     * 
     * @return holder drawable
     */
    @Override
    public Drawable getHolderDrawable() {
        // Returns whatever the image view currently shows, which is null if no drawable has been
        // set on it.
        return holderImage.getDrawable();
    }

    /**
     * Sets holder image
     * 
     * @param loadImage
     */
    @Override
    public void setHolderDrawable(Drawable loadImage) {
        // Gives the drawable square bounds of holderSize before handing it to the image view;
        // loadImage must not be null.
        loadImage.setBounds(0, 0, holderSize, holderSize);
        holderImage.setImageDrawable(loadImage);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshDrawableState();
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The one extra slot leaves room to merge state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedState);
        }
        return drawableState;
    }

    /**
     * Indicates that theme supports icons
     * 
     * @param support
     */
    public void setSupporIcons(boolean support) {
        // Checked puts the icon-support indicator in its checked drawable state; the other support
        // setters do the same for their own indicators.
        supportIconsView.setChecked(support);
    }

    /**
     * Indicates that theme supports skin
     * 
     * @param support
     */
    public void setSupporSkin(boolean support) {
        supportSkinView.setChecked(support);
    }

    /**
     * Indicates that theme supports dock
     * 
     * @param support
     */
    public void setSupporDock(boolean support) {
        supportDockView.setChecked(support);
    }

    /**
     * Indicates that theme supports folders
     * 
     * @param support
     */
    public void setSupporFolders(boolean support) {
        supportFoldersView.setChecked(support);
    }

    /**
     * Indicates that theme supports wallpaper
     * 
     * @param support
     */
    public void setSupporWallpaper(boolean support) {
        supportWallpaperView.setChecked(support);
    }
}
