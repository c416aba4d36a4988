package org.mirobex.launcher;

/**
 * Holds no constants; nothing here reads style values through it.
 */
public final class R$style {}
