package org.mirobex.launcher;

public final class R {}
