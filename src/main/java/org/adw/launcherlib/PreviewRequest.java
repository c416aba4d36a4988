/*
 * A mutable pair whose getKey string, pack and id joined by a colon, names its cache entry.
 */
package org.adw.launcherlib;

/** One preview of a theme pack: the pack and the drawable id in its resources. */
public class PreviewRequest {
	public String packageName;
	public Integer previewId;

	String getKey() {
		return packageName + ":" + previewId;
	}
}
