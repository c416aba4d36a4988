package org.mirobex.launcher;

/**
 * Holds no constants; view ids are passed as plain integers.
 */
public final class R$id {}
