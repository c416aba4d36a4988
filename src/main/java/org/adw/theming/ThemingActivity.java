/*
 * Hosts the theme picker: a ThemeListFragment list pane and a details pane that holds a
 * DetailsFragment for the chosen theme. A boolean resource decides between one pane and two. In
 * single-pane mode, switchPane slides the list out and the details in, or back again, based on
 * selectedItem; the saved state keeps that selection across recreation. onThemeSelected and
 * showDetails replace the details fragment, and updateActionButtons keeps the apply and overflow
 * buttons in line with whether details are showing.
 */
package org.adw.theming;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import org.adw.launcherlib.BaseActivity;
import org.adw.launcherlib.BitmapCache;
import org.adw.launcherlib.BoolResourceIds;
import org.adw.launcherlib.CustomThemeDetailsFragment;
import org.adw.launcherlib.DetailsFragment;
import org.adw.launcherlib.DetailsPostRunnable;
import org.adw.launcherlib.DimenResourceIds;
import org.adw.launcherlib.DisplayUtils;
import org.adw.launcherlib.LayoutResourceIds;
import org.adw.launcherlib.PaneSlideInListener;
import org.adw.launcherlib.PaneSlideOutListener;
import org.adw.launcherlib.StringIds;
import org.adw.launcherlib.ThemeDetailsFragment;
import org.adw.launcherlib.ThemeInfo;
import org.adw.launcherlib.ThemeSelectionListener;
import org.adw.launcherlib.WidgetResourceIds;
import android.support.v4.app.FragmentTransaction;
import org.adw.theming.fragments.ThemeListFragment;

/**
 * This activity shows a list of installed ADW theme packs. With two panes, a
 * details fragment shows the selected theme next to the list.
 */
public class ThemingActivity extends BaseActivity implements ThemeSelectionListener {
    /**
     * True when the has_two_panes resource is false; only then do the panes slide and hide each
     * other.
     */
    private boolean singlePane;
    private View listView;
    private View detailsView;
    /**
     * Position of the selected theme, or -1 for none; in single-pane mode it decides which pane is
     * shown.
     */
    private int selectedItem = -1;
    /**
     * Slide distance in pixels for the pane animations, taken from the list_size dimension.
     */
    private int listSize;
    /**
     * Theme name from the launching intent; it preselects a theme only when no saved selection
     * exists.
     */
    private String themeName;

    /**
     * Static entry points that reach the private updateActionButtons and an animated switchPane
     * from an activity reference.
     */
    public static void refreshActionButtons(ThemingActivity activity) {
        activity.updateActionButtons();
    }

    public static void animateSwitchPane(ThemingActivity activity) {
        activity.switchPane(true);
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to every view created
        // afterwards.
        setTheme(DisplayUtils.getActivityTheme());
        super.onCreate(savedInstanceState);

        themeName = getIntent().getStringExtra("org.adw.launcher.theme.NAME");

        listSize = getResources().getDimensionPixelSize(DimenResourceIds.list_size);
        singlePane = !getResources().getBoolean(BoolResourceIds.has_two_panes);

        if (savedInstanceState != null) {
            selectedItem = savedInstanceState.getInt("selected_item", -1);
        }
        setContentLayout(LayoutResourceIds.theming_layout);
        listView = findViewById(WidgetResourceIds.theming_list);
        detailsView = findViewById(WidgetResourceIds.theming_details);
        // Arranges the panes for the restored selection without animation; in two-pane mode this
        // only updates the action buttons.
        switchPane(false);
    }

    /** {@inheritDoc} */
    @Override
    public final void onAttachFragment(final Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ThemeListFragment) {
            // A restored position takes priority over the intent's theme name; with neither, the
            // list gets no preselection.
            if (selectedItem != -1) {
                ((ThemeListFragment) fragment).setPendingSelection(selectedItem);
            } else if (themeName != null) {
                ((ThemeListFragment) fragment).setSelectedTheme(themeName);
            }
        } else if (fragment instanceof DetailsFragment && !singlePane) {
            // In two-pane mode the buttons are refreshed as soon as a details fragment attaches.
            updateActionButtons();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putInt("selected_item", selectedItem);
        super.onSaveInstanceState(outState);
    }

    /** {@inheritDoc} */
    @Override
    public final void onThemeSelected(final int position, final ThemeInfo theme) {
        selectedItem = position;
        showDetails(position, theme);

    }

    private void switchPane(boolean animate) {
        View list = listView;
        View details = detailsView;
        updateActionButtons();
        // Panes move only in single-pane mode. With a selection, over 350 ms the list slides from
        // 0 to -listSize while the details slide from listSize to 0, so a listSize of 400 moves
        // the list to -400. The details pane is made visible first so it can be seen sliding in.
        // Without a selection the motion is reversed and the list is shown first.
        if (selectedItem != -1) {
            if (singlePane) {
                if (animate) {
                    ObjectAnimator a1 = ObjectAnimator.ofFloat(list, "translationX", new float[] { 0f, -listSize });
                    ObjectAnimator a2 = ObjectAnimator.ofFloat(details, "translationX", new float[] { listSize, 0f });
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(a1, a2);
                    set.setDuration(350);
                    set.setInterpolator(new DecelerateInterpolator(2));
                    set.addListener(new PaneSlideOutListener(this, list));
                    details.setVisibility(View.VISIBLE);
                    set.start();
                } else {
                    // Without animation the panes are simply shown or hidden. The buttons are
                    // updated again because the first call ran before visibility changed.
                    list.setAnimation(null);
                    list.setVisibility(View.GONE);
                    details.setVisibility(View.VISIBLE);
                    updateActionButtons();
                }
            }
        } else {
            if (singlePane) {
                if (animate) {
                    ObjectAnimator a1 = ObjectAnimator.ofFloat(list, "translationX", new float[] { -listSize, 0f });
                    ObjectAnimator a2 = ObjectAnimator.ofFloat(details, "translationX", new float[] { 0f, listSize });

                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(a1, a2);
                    set.setDuration(350);
                    set.setInterpolator(new DecelerateInterpolator(2));
                    set.addListener(new PaneSlideInListener(this));
                    list.setVisibility(View.VISIBLE);
                    set.start();
                } else {
                    list.setVisibility(View.VISIBLE);
                    details.setVisibility(View.GONE);
                    updateActionButtons();
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In single-pane mode with details showing, back returns to the list; otherwise it
            // closes the activity. Other keys return false.
            if (singlePane) {
                if (selectedItem != -1) {
                    selectedItem = -1;
                    switchPane(true);
                    handled = true;
                }
            }
            if (!handled) {
                finish();
                handled = true;
            }
        }
        return handled;
    }

    private void showDetails(int position, final ThemeInfo theme) {
        final DetailsFragment df = (DetailsFragment) getSupportFragmentManager().findFragmentById(
                WidgetResourceIds.theming_details);
        // When the details fragment already shows this position, no new fragment is made, and in
        // single-pane mode the details pane slides in again.
        if (df != null && df.getPosition() == position) {
            if (singlePane && df.getPosition() == position) {
                selectedItem = position;
                switchPane(true);
            }
        } else {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final DetailsFragment details;
            // This package name selects the custom-theme details fragment; every other theme gets
            // ThemeDetailsFragment.
            if ("ADW.Custom theme".equals(theme.getPackageName())) {
                details = new CustomThemeDetailsFragment();
            } else {
                details = new ThemeDetailsFragment();
            }
            final Bundle args = new Bundle();
            args.putSerializable(ThemeDetailsFragment.ARG_THEME, theme);
            args.putInt(ThemeDetailsFragment.ARG_POSITION, position);
            details.setArguments(args);
            ft.replace(WidgetResourceIds.theming_details, details);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
            // The commit runs asynchronously, and the DetailsPostRunnable posted on the details
            // view runs in a later message.
            detailsView.post(new DetailsPostRunnable(this));
        }
    }

    /**
     * Applies the theme
     * 
     * @param v - apply button
     */
    public void applyTheme(View v) {
        DetailsFragment detailsFragment = (DetailsFragment) getSupportFragmentManager().findFragmentById(
                WidgetResourceIds.theming_details);
        // Does nothing when there is no details fragment; otherwise the activity finishes right
        // after applying the theme.
        if (detailsFragment != null) {
            detailsFragment.applyTheme();
            finish();
        }
    }

    /**
     * Shows theme details
     * 
     * @param v - details button
     */
    public void showInfo(View v) {
        DetailsFragment detailsFragment = (DetailsFragment) getSupportFragmentManager().findFragmentById(
                WidgetResourceIds.theming_details);
        if (detailsFragment != null) {
            detailsFragment.showInfo(v);
        }
    }

    /**
     * Returns back to list
     * 
     * @param v - Up arrow back button.
     */
    public void back(View v) {
        // Same routing as the back key.
        if (singlePane) {
            if (selectedItem != -1) {
                selectedItem = -1;
                switchPane(true);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Starts Market with a list of available themes
     * 
     * @param v
     */
    public void getThemes(View v) {
        // Opens a market search. If no app handles it, or starting it is refused, a short toast is
        // shown, and a refusal is also logged.
        Uri uri = Uri.parse("market://search?q=ADWTheme");
        Intent i = new Intent(Intent.ACTION_VIEW).setData(uri);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    this,
                    StringIds.activity_not_found,
                    Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(
                    this,
                    StringIds.activity_not_found,
                    Toast.LENGTH_SHORT).show();
            Log.e("ADW", "Launcher does not have the permission to launch " + i, e);
        }
    }

    private void updateActionButtons() {

        DetailsFragment detailsFragment = (DetailsFragment) getSupportFragmentManager().findFragmentById(
                WidgetResourceIds.theming_details);
        View themeApplyView = findViewById(WidgetResourceIds.actionbar_compat_apply);
        View overflowView = findViewById(WidgetResourceIds.actionbar_compat_overflow);
        View activeDetails = findViewById(WidgetResourceIds.theming_details);
        // Apply is shown only while a details fragment exists and its container is visible.
        // Overflow also needs a ThemeDetailsFragment, so the custom-theme fragment hides it.
        // Button views that are absent from the layout are skipped.
        if (detailsFragment != null && activeDetails != null && activeDetails.getVisibility() == View.VISIBLE) {
            if (themeApplyView != null) {
                themeApplyView.setVisibility(View.VISIBLE);
            }
            if (detailsFragment instanceof ThemeDetailsFragment) {
                if (overflowView != null) {
                    overflowView.setVisibility(View.VISIBLE);
                }
            } else {
                if (overflowView != null) {
                    overflowView.setVisibility(View.GONE);
                }
            }
        } else {
            if (themeApplyView != null) {
                themeApplyView.setVisibility(View.GONE);
            }
            if (overflowView != null) {
                overflowView.setVisibility(View.GONE);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroy() {
        // The themes image cache is cleared only when the activity is really finishing, not when
        // it is recreated for a configuration change.
        if (isFinishing()) {
            BitmapCache.getInstance(this, "themes_image_cache").clear();
        }
        super.onDestroy();
    }
}
