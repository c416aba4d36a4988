/*
 * Shows a list of bundled dock images and returns the chosen one to the caller as a content URI.
 * The clicked row's position indexes dockIconIds. That resource id becomes the last path segment
 * of a CustomDocksProvider URI, which the provider later resolves back to the raw resource.
 */
package org.adw.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class CustomDocksActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * onItemClick indexes this array by the clicked position, so the order of rows in the list
     * decides which id is returned.
     */
    int[] dockIconIds = {
            R.drawable.dockicon_navbar,
            R.drawable.dockicon_navbar_land,
            R.drawable.dockicon_statusbar,
            R.drawable.dockicon_statusbar_land,
            R.drawable.dockicon_holo,
            R.drawable.dockicon_eos_icons,
            R.drawable.dockicon_kone_icons,
            R.drawable.dockicon_web_icons
        };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        CustomDocksAdapter adImgAd = new CustomDocksAdapter(this);
        list.setAdapter(adImgAd);
        list.setOnItemClickListener(this);
        setContentView(list);
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view,
            int position, long rowId) {
        // For example, an id of 42 yields contentUri followed by "/42".
        Intent idIntent = new Intent(null, Uri.withAppendedPath(CustomDocksProvider.contentUri, String.valueOf(dockIconIds[position])));
        this.setResult(RESULT_OK, idIntent);
        finish();
    }
}
