package org.mirobex.launcher;

/**
 * Holds no constants; layouts are passed as plain integers.
 */
public final class R$layout {}
