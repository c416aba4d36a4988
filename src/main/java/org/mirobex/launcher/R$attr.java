package org.mirobex.launcher;

/**
 * Holds no constants; attribute values are listed in R$styleable instead.
 */
public final class R$attr {}
