package org.mirobex.launcher;

/**
 * Holds no constants; drawables are loaded by name from theme resources.
 */
public final class R$drawable {}
