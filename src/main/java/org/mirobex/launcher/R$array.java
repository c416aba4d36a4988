package org.mirobex.launcher;

/**
 * Holds no constants; nothing here reads array values through it.
 */
public final class R$array {}
