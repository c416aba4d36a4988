/*
 * Plain holder for one theme's metadata; toString gives the title, or the label when no title was
 * found.
 */
package org.adw.activities;

final class ThemeInfo {
   String authorLink;
   String authorName;
   String developerName;
   String description;
   String label;
   String packageName;
   int previewResId;
   String title;

   public final String toString() {
      return this.title != null?this.title:this.label;
   }
}
