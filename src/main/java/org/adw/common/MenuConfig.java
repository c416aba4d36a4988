/*
 * Lets the user reorder menu entries by dragging and toggle each entry's checked state by tapping.
 * The caller passes a JSON array of item objects in an intent extra. Each object becomes a
 * MenuConfigItem in an adapter backing a DDListView. A drop moves an item within the adapter, and
 * a click flips its checked flag. When back is pressed, the current order is returned as two
 * parallel JSON arrays, one of item ids and one of checked flags.
 */
package org.adw.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MenuConfig extends Activity implements AdapterView.OnItemClickListener, DDListView.DropListener {
	/**
	 * Extra keys for the incoming configuration and the two result arrays; a caller must use the
	 * same strings.
	 */
	private static String EXTRA_CONFIGURATION="com.commonsware.cwac.custmenu.CONFIGURATION";
	private static String EXTRA_RESULT="com.commonsware.cwac.custmenu.RESULT";
	private static String EXTRA_RESULT_HIDDEN="com.commonsware.cwac.custmenu.RESULT_HIDDEN";
	
	public static String KEY_ITEM_ID = "itemId";
	public static String KEY_TITLE = "title";
	public static String KEY_CHECKED = "checked";

	
    private ArrayAdapter adapter=null;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        DDListView lv = new DDListView(this);
        setContentView(lv);

        String currentConfig = getIntent().getStringExtra(EXTRA_CONFIGURATION);
                
        // Without a configuration the activity finishes at once. Since adapter stays null, the
        // back key then returns no result.
        if (currentConfig != null) {
        	try{
        		ArrayList<MenuConfigItem> items = new ArrayList<MenuConfigItem>(); 
        		JSONArray config = new JSONArray(currentConfig);
        		for(int i = 0;i<config.length();i++){
        			JSONObject jitem = config.getJSONObject(i);
        			MenuConfigItem item = new MenuConfigItem(this, jitem);
        			items.add(item);
        		}
        		adapter = new MenuConfigAdapter(this,this,items);
        		lv.setAdapter(adapter);
        	} catch (Throwable t) {
      	      Log.e("MenuConfig", "Exception in configuration", t);
      	      showError(t);
          }
        }else
        	finish();
        lv.setDropListener(this);
        lv.setOnItemClickListener(this);
    }

    // Returns the reordered item ids and their checked states when leaving with the back key, if a
    // configuration was read
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && adapter != null) {
          try {
            JSONStringer resultIds = new JSONStringer();
            // Both arrays are filled in one loop, so index i in each refers to the same item.
            JSONStringer resultHiden = new JSONStringer();
            resultIds.array();
            resultHiden.array();
            for(int i=0;i<adapter.getCount();i++){
            	MenuConfigItem item = (MenuConfigItem)adapter.getItem(i);
            	resultHiden.value(item.checked);
            	resultIds.value(item.itemId);
            }
            Intent result=new Intent();
            
            result.putExtra(EXTRA_RESULT, resultIds.endArray().toString());
            result.putExtra(EXTRA_RESULT_HIDDEN, resultHiden.endArray().toString());
            
            setResult(RESULT_OK, result);
          } catch (Throwable t) {
            Log.e("MenuConfig", "Exception in setting result", t);
            showError(t);
          }
        }

        // The superclass call still handles back and closes the activity after the result has been
        // set.
        return(super.onKeyDown(keyCode, event));
    }

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
    	MenuConfigItem item = (MenuConfigItem)adapter.getItem(position);
    	// notifyDataSetChanged redraws the rows so the new checked state shows.
    	item.checked = !item.checked; 
        adapter.notifyDataSetChanged();
	}

    @Override
    public final void onDrop(int from, int to) {
		// Removes the item, then inserts it at to. This matches DDListView's slot numbering, which
		// already accounts for the removed row; for example, moving from 1 to 3 leaves the item at
		// index 3.
		MenuConfigItem item = (MenuConfigItem)adapter.getItem(from);
		adapter.remove(item);
		adapter.insert(item, to);
	}

    private void showError(Throwable t) {
      new AlertDialog.Builder(this).setTitle("Exception!")
                                   .setMessage(t.toString())
                                   .setPositiveButton("OK", null)
                                   .show();
    }
}
