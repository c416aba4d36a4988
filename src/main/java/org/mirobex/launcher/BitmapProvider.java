/*
 * Lets callers take a drawable's backing bitmap without knowing its class.
 */
package org.mirobex.launcher;

import android.graphics.Bitmap;

/** A drawable that holds its image as a bitmap. */
interface BitmapProvider {
    Bitmap getBitmap();
}
