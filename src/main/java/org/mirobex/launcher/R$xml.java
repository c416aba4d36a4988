package org.mirobex.launcher;

/**
 * Holds no constants; nothing here reads xml values through it.
 */
public final class R$xml {}
