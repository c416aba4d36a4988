package org.mirobex.launcher;

/**
 * Holds no constants; integer values are passed as plain integers.
 */
public final class R$integer {}
