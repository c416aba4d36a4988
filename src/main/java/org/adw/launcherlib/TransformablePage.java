/*
 * Contract a pager reads so each page supplies its own alpha and scale.
 */
package org.adw.launcherlib;

/** A pager page with its own alpha and scale. */
public interface TransformablePage {
	float getPageAlpha();

	float getPageScale();
}
