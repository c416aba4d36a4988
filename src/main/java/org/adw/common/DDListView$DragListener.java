package org.adw.common;

/**
 * Declares no methods. DDListView only tests a field of this type for null.
 */
public interface DDListView$DragListener {
}
