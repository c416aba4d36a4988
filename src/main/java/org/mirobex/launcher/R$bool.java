package org.mirobex.launcher;

/**
 * Holds no constants; nothing here reads boolean values through it.
 */
public final class R$bool {}
