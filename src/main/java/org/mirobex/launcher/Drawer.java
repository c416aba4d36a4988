/*
 * Lets the Launcher treat every drawer layout the same way. During setup it casts the inflated
 * view to Drawer and calls setLauncher, setAppsAdapter and animateOut(false), in that order. After
 * that, animateIn and animateOut open and close the drawer.
 */
package org.mirobex.launcher;

import android.view.View;
import android.widget.ArrayAdapter;

/**
 * An app drawer as the Launcher drives it (the five AllApps* styles and the quick-drawer grids).
 * The default bodies are for the setters that not every drawer has.
 */
interface Drawer {

    void setLauncher(Launcher launcher);

    void animateIn(boolean animate);

    void animateOut(boolean animate);

    void setIconsAnimated(boolean animated);

    void setAnimationDuration(int duration);

    void setAppsAdapter(ArrayAdapter adapter);

    void setPageMargin(int margin);

    void setPageWidth(int width);

    void clearTextFilter();

    void setTextFilterEnabled(boolean enabled);

    /**
     * These defaults do nothing, so callers may invoke them on any drawer; a drawer without the
     * feature ignores them.
     */
    default void setDragViewVisible(View view, boolean visible) {
    }

    default void refreshItems() {
    }

    default void refreshAdapter() {
    }

    default void setPageIndex(int index) {
    }

    default void setScrollEnabled(boolean enabled) {
    }

    default void setFastScroll(boolean enabled) {
    }

    default void setWrapAround(boolean wrap) {
    }

    default void setGutter(int spacing) {
    }
}
