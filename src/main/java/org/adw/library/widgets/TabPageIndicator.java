/*
 * A horizontally scrolling strip of tab views. Callers build the tab list with setTabs or
 * setTabsWithIcons, or with clearTabs and addTab followed by layoutTabs. Building the list creates
 * TabView children, attaches them to the inner LinearLayout and reselects the current tab.
 * setCurrentItem marks one child selected and posts a TabSelector runnable for it; the pending
 * runnable is kept in tabSelector so it can be cancelled on detach and posted again on attach.
 * onMeasure picks maxTabWidth from the tab count and width mode, and the static accessors read or
 * clear private fields of a given indicator.
 */
package org.adw.library.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.adw.launcherlib.TabClickListener;
import org.adw.launcherlib.TabInfo;
import org.adw.launcherlib.TabListener;
import org.adw.launcherlib.TabResourceIds;
import org.adw.launcherlib.TabSelector;
import org.adw.launcherlib.TabView;

/**
 * This widget implements the dynamic action bar tab behavior that can change across different
 * configurations or circumstances.
 */
public class TabPageIndicator extends HorizontalScrollView {
    /** Title text used when no title is given. */
    public static final CharSequence emptyTitle = "";

    /**
     * The only direct child of the scroll view; it holds the tab views in list order, so a child's
     * index equals the tab index given in setTabs.
     */
    private final LinearLayout tabLayout;

    /**
     * Stays null until setOnTabListener is called; it is read through getTabListener.
     */
    private TabListener tabListener;
    /**
     * Recomputed on every measure pass: -1 when there are more than two tabs without icons,
     * otherwise a pixel width. It is read through getMaxTabWidth.
     */
    private int maxTabWidth;
    /**
     * layoutTabs clamps this index to the last tab when the list shrinks, so it becomes -1 when
     * the list is empty.
     */
    private int selectedIndex;
    /**
     * The runnable last posted by scrollToTab, kept so that a newer selection can cancel it and
     * attach or detach can post or remove it.
     */
    private Runnable tabSelector;

    /**
     * One listener instance is shared by every tab view.
     */
    private final View.OnClickListener tabClickListener = new TabClickListener(this);
    /**
     * Holds the built tab views; the layout shows them only after layoutTabs runs.
     */
    private List<View> tabViews = new ArrayList<View>();

    private boolean hasIcons = false;
    /**
     * Static cache of the tab_min_width dimension in pixels, shared by all instances and loaded by
     * the first constructor call; -1 means it is not loaded yet.
     */
    private static int minTabWidth = -1;

    public static TabListener getTabListener(TabPageIndicator tabPageIndicator) {
        return tabPageIndicator.tabListener;
    }

    public static int getSelectedIndex(TabPageIndicator tabPageIndicator) {
        return tabPageIndicator.selectedIndex;
    }

    /**
     * Drops the reference to the pending selector without removing its callback, and always
     * returns null.
     */
    public static Runnable clearTabSelector(TabPageIndicator tabPageIndicator) {
        tabPageIndicator.tabSelector = null;
        return null;
    }

    public static boolean hasIcons(TabPageIndicator tabPageIndicator) {
        return tabPageIndicator.hasIcons;
    }

    public static int getMaxTabWidth(TabPageIndicator tabPageIndicator) {
        return tabPageIndicator.maxTabWidth;
    }

    /**
     * Creates tab indicator
     */
    public TabPageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (minTabWidth == -1) {
            minTabWidth = context.getResources().getDimensionPixelSize(
                    TabResourceIds.tab_min_width);
        }
        setHorizontalScrollBarEnabled(false);

        tabLayout = new LinearLayout(getContext());
        // A WRAP_CONTENT width lets the strip grow wider than the scroll view, which is what makes
        // it scroll horizontally.
        addView(tabLayout, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets whatever tabs has an icons or not.
     * 
     * @param useIcons - true in case tabs contains icons.
     */
    public void setIcons(final boolean useIcons) {
        hasIcons = useIcons;
    }

    /**
     * Clears internal tab list.
     */
    public final void clearTabs() {
        tabViews.clear();
    }

    /**
     * Adds tab to the list.
     * 
     * @param v - tab view
     */
    public final void addTab(final View v) {
        tabViews.add(v);
    }

    /**
     * Sets given list as the tabs list.
     * 
     * @param titles - tab list.
     */
    public void setTabs(final List<CharSequence> titles) {
        clearTabs();

        // Position i in the list becomes the index stored in the tab view; a null title is shown
        // as an empty string.
        for (int i = 0, n = titles.size(); i < n; i++) {
            CharSequence title = titles.get(i);
            if (title == null) {
                title = emptyTitle;
            }
            addTab(createTab(title, i));
        }
        layoutTabs();
    }

    /**
     * Sets given list of items that contains labels and icons as the tabs list.
     * 
     * @param titles - tab list.
     */
    public void setTabsWithIcons(final List<TabInfo> titles) {
        // Sets the icon flag before building so measuring uses the icon width rule; setTabs leaves
        // this flag as it was.
        hasIcons = true;
        clearTabs();

        for (int i = 0, n = titles.size(); i < n; i++) {
            CharSequence title = titles.get(i).getTitle();
            Drawable icon = titles.get(i).getIcon();
            if (title == null) {
                title = emptyTitle;
            }
            addTab(createTabWithIcon(title, i, icon));
        }
        layoutTabs();
    }

    /**
     * Creates tab indicator.
     */
    public TabPageIndicator(final Context context) {
        this(context, null);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An exact width means the strip should fill the viewport, so setFillViewport stretches
        // the content to at least the view's width.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;

        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setFillViewport(lockedExpanded);

        final int childCount = tabLayout.getChildCount();
        // With an exact or at-most width and two or more tabs: more than two tabs with icons get
        // 60% of the smaller of width and height (1000 by 100 gives 60); more than two without
        // icons get -1; exactly two get half the width (1000 gives 500). One tab, no tabs or an
        // unspecified width fall back to minTabWidth.
        if (childCount > 1
                && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                if (hasIcons) {
                    maxTabWidth = (int) (Math.min(widthSize, heightSize) * 0.6f);
                } else {
                    maxTabWidth = -1;
                }
            } else {
                maxTabWidth = widthSize / 2;
            }
        } else {
            maxTabWidth = minTabWidth;
        }

        // The width before and after super.onMeasure is compared so that a change in scrollable
        // size centres the selected tab again.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(selectedIndex);
        }
    }

    /**
     * Cancels any selector still waiting and posts a new one for the tab at tabIndex, so only the
     * latest selection runs.
     */
    private void scrollToTab(int tabIndex) {
        final View tabView = tabLayout.getChildAt(tabIndex);
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
        tabSelector = new TabSelector(this, tabView);
        post(tabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A selector saved while the view was detached is posted again, so the pending selection
        // still happens once the view is attached.
        if (tabSelector != null) {
            // Re-post the selector we saved
            post(tabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending callback but keeps the reference, so onAttachedToWindow can post it
        // again.
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
    }

    /**
     * Creates text tab.
     * 
     * @param title - tab title
     * @param index - tab index
     */
    public final View createTab(CharSequence title, final int index) {
        return createTabWithIcon(title, index, null);
    }

    /**
     * Builds one focusable TabView that shares the click listener; when an icon is given, it is
     * drawn left of the title at its intrinsic size.
     */
    private View createTabWithIcon(CharSequence title, final int index, Drawable icon) {
        final TabView tabView = new TabView(this, getContext());
        TabView.setIndex(tabView, index);
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);

        tabView.setText(title);
        if (icon != null) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        return tabView;
    }

    /**
     * Re-renders tab dynamically.
     */
    public final void layoutTabs() {
        // Every tab view is detached and re-added from tabViews, so changes made with addTab or
        // clearTabs appear only after this call.
        tabLayout.removeAllViews();

        final List<View> tabs = tabViews;
        final int tabCount = tabs.size();
        for (int i = 0, n = tabCount; i < n; i++) {
            View view = tabs.get(i);
            // More than two tabs keep their natural width and can scroll; one or two tabs get zero
            // width with weight 1, so they split the width equally.
            if (tabCount > 2) {
                tabLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT));
            } else {
                tabLayout.addView(view, new LinearLayout.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 1));
            }
        }
        // Example: with three tabs and index 4 selected, the index becomes 2; with an empty list
        // it becomes -1, which selects no child.
        if (selectedIndex >= tabCount) {
            selectedIndex = tabCount - 1;
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    /**
     * Sets currently active tab index.
     * 
     * @param item - index of the tab to be activate.
     */
    public void setCurrentItem(int item) {
        this.selectedIndex = item;

        final int tabCount = tabLayout.getChildCount();

        // Every child's selected flag is rewritten. Scrolling happens only when item matches a
        // child, so an out-of-range item clears the selection without scrolling.
        for (int i = 0, n = tabCount; i < n; i++) {
            final View child = tabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }

    /**
     * Sets tab listener that provides handling tab click event.
     * 
     * @param listener - tab listener
     */
    public void setOnTabListener(final TabListener listener) {
        this.tabListener = listener;
    }
}
