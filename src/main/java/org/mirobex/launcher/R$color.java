package org.mirobex.launcher;

/**
 * Holds no constants; nothing here reads colour values through it.
 */
public final class R$color {}
