/*
 * Declares a public class with no members, state or behavior.
 */
package org.adw.common;

public class ADWThemeWrapper {
}
