package org.mirobex.launcher;

/**
 * Holds no constants; nothing here reads dimension values through it.
 */
public final class R$dimen {}
