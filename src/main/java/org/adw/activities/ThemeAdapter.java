/*
 * List adapter over ThemeInfo entries that renders each row from the theme_item layout. Recycled
 * rows are reused through a view holder kept in the row's tag. Each row shows the theme's preview
 * image, loaded from the theme's own package resources. A null list counts as empty.
 */
package org.adw.activities;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import org.mirobex.launcher.R;

final class ThemeAdapter extends BaseAdapter {
   /**
    * Raw list whose entries are cast to ThemeInfo when read, so it must hold only ThemeInfo
    * objects.
    */
   private ArrayList items;

   public ThemeAdapter(ArrayList themeItems) {
      items = themeItems;
      notifyDataSetChanged();
   }

    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    public final ThemeInfo getItem(int i) {
        return items != null ? (ThemeInfo)items.get(i) : null;
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
       final ThemeInfo theme = (ThemeInfo)items.get(position);
       ThemeViewHolder viewHolder;

       if(convertView == null){
           final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
           convertView = inflater.inflate(R.layout.theme_item, parent, false);
           // The holder is created once per inflated row and kept as the view's tag, so recycled
           // rows skip the view lookups.
           viewHolder = new ThemeViewHolder(convertView);
           convertView.setTag(viewHolder);
       }
       else{
           viewHolder = (ThemeViewHolder)convertView.getTag();
       }

       // The preview image is tagged with the package it shows, so it is only reloaded when that changes
       final String currentPackage = theme.packageName;
       // This if governs the whole if/else below, so nothing is loaded when the image already
       // shows this package.
       if(!currentPackage.equals(viewHolder.previewImage.getTag()))

       if(theme.packageName.equals("ADW.Default theme") || theme.previewResId == 0){
             viewHolder.previewImage.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.default_preview));
             viewHolder.previewImage.setTag(theme.packageName);
       }
       else{
          try {
             // The preview drawable lives in the theme's package, so its Resources are fetched by
             // package name. If that fails, the error is printed and the tag is left unchanged, so
             // the next bind tries again.
             final Resources res = parent.getContext().getPackageManager().getResourcesForApplication(theme.packageName);
             final Drawable preview = res.getDrawable(theme.previewResId);
             viewHolder.previewImage.setImageDrawable(preview);
             viewHolder.previewImage.setTag(theme.packageName);
          } catch (Exception e) {
             e.printStackTrace();
          }
       }

       return convertView;
    }
}
