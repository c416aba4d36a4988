/*
 * An empty ApplicationDelegate implementation that adds no members of its own.
 */
package org.adw.launcherlib;

public class ExApplicationDelegate implements ApplicationDelegate {
}
