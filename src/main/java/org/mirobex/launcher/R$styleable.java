package org.mirobex.launcher;

/**
 * Each array's order fixes the index at which its entries are read, so entries must not be
 * reordered or removed without changing the code that reads them.
 */
public final class R$styleable {
	public static final int[] themeAttrs = {2130771968, 2130771999, 2130772000};
	private static int[] labelAttrs = {2130771978};
	private static int[] scrollAttrs = {2130771978, 2130771990, 2130771991};
	public static final int[] gridAttrs = {2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975,
			2130771976, 2130771977};
	private static int[] shadowAttrs = {2130771968};
	private static int[] badgeAttrs = {2130771968};
	public static final int[] pagerAttrs = {2130771992, 2130771993, 2130771994};
	public static final int[] flingAttrs = {2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984,
			2130771985, 2130771986, 2130771987, 2130771988, 2130771989};
	public static final int[] popupAttrs = {2130771968};
	public static final int[] iconAttrs = {2130771970, 2130771971, 2130771997, 2130771998};
	private static int[] marginAttrs = {2130771995, 2130771996};
	private static int[] tintAttrs = {2130771969};
}
