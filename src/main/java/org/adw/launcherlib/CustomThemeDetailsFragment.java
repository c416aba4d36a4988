package org.adw.launcherlib;

/** Details of the custom theme ("ADW.Custom theme"), which has no info page. */
public class CustomThemeDetailsFragment extends DetailsFragment {
}
