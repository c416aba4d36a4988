package org.mirobex.launcher;

/**
 * Holds no constants; nothing here reads string values through it.
 */
public final class R$string {}
