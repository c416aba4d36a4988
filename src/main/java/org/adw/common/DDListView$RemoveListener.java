package org.adw.common;

/**
 * Declares no methods, so an implementation receives no callbacks.
 */
public interface DDListView$RemoveListener {
}
