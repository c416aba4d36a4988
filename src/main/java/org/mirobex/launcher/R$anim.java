package org.mirobex.launcher;

/**
 * Holds no constants; animation values are passed as plain integers.
 */
public final class R$anim {}
