/*
 * Serves dock images and builds custom ones. As a provider it only answers file opens:
 * openAssetFile turns the URI's first path segment into a resource id and returns that raw
 * resource. query, insert, delete and update do nothing, and getType reports a generic image type.
 * createDockImages is a separate static helper. It reads an image from any content URI and scales
 * it to a strip as wide as the screen's shorter side and 56 dp tall. It writes a portrait PNG and
 * a rotated landscape PNG into the app's files directory, then reports the outcome with a toast.
 */
package org.adw.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.InputStream;

public class CustomDocksProvider extends ContentProvider
{

    public static final Uri contentUri = Uri.parse("content://org.adw.launcher.providers.CustomDocksProvider");

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    // The first path segment is the resource id of the dock image
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) {
        AssetFileDescriptor fd = null;
        // A URI with no path, such as contentUri itself, yields null rather than an error.
        if (uri.getPathSegments().size()>0){
	        try {
	            // A non-numeric segment or an unknown resource id throws, the exception is
	            // swallowed, and the caller gets null.
	            final int id = Integer.valueOf(uri.getPathSegments().get(0));
	            Resources res = getContext().getResources();
	            fd = res.openRawResourceFd(id);
	        }catch (Throwable t) {}
        }
        return fd;
    }
    
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
    
    public static void createDockImages(Context context, Uri uri, String filePrefix)  {
    	
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    // Uses the shorter side of the screen. For example, a 480x800 display gives 480 in either
	    // orientation.
	    int docksize; 
	    if(dm.widthPixels>dm.heightPixels)
	    	docksize=dm.heightPixels;
	    else
	    	docksize=dm.widthPixels;
	    
	    float density = dm.density;
	    
	    try{
	        // Converts 56 dp to pixels; for example, density 1.5 gives 84.
	        int dockheight = (int)(56.0f*density);
	
	        InputStream is = context.getContentResolver().openInputStream(uri);
	 
	        BitmapFactory.Options bo = new BitmapFactory.Options();
	        // The first pass reads only the image dimensions. It consumes the stream, so the
	        // stream is reopened for the real decode.
	        bo.inJustDecodeBounds = true;
	        BitmapFactory.decodeStream(is, null, bo);
	        is.close();
	
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        // Truncated integer ratio of source width to docksize. For example, a 1920-wide image
	        // with docksize 480 gives 4. An image narrower than docksize gives 0, which the
	        // decoder treats as 1.
	        options.inSampleSize = (int) ((float)bo.outWidth / docksize);
	        options.inScaled = true;
	        // Declaring the source as medium density with the screen density as target makes the
	        // decoder scale by densityDpi/160 on top of the sampling.
	        options.inDensity = DisplayMetrics.DENSITY_MEDIUM;
	        Rect outPadding = new Rect();
	        options.inTargetDensity = dm.densityDpi;
	        
	        is = context.getContentResolver().openInputStream(uri);
	        Bitmap px = BitmapFactory.decodeStream(is, outPadding, options);
	        is.close();
	        if(px!=null){
		        // Forces the size to docksize by dockheight, so the source's aspect ratio is not
		        // kept.
		        Bitmap bm = Bitmap.createScaledBitmap(px, docksize, dockheight, true);
		
		        FileOutputStream out = new FileOutputStream(context.getFilesDir().getAbsolutePath()+"/"+filePrefix+"_portrait.png");
		        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		        out.flush();
		        out.close();
		        
		        // Landscape version is the portrait image rotated
		        Matrix matrix = new Matrix();
		        // Rotating by -90 turns the wide strip into a tall one, dockheight wide and
		        // docksize high.
		        matrix.postRotate(-90);
		        bm = Bitmap.createBitmap(bm, 0, 0, docksize, dockheight, matrix, true);
		        px.recycle();
		        
		        out = new FileOutputStream(context.getFilesDir().getAbsolutePath()+"/"+filePrefix+"_landscape.png");
		        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		        out.flush();
		        out.close();
		        bm.recycle();
		        Toast.makeText(context, R.string.custom_dock_added, Toast.LENGTH_SHORT).show();
	        }else{
	    		Toast.makeText(context, R.string.custom_dock_failure, Toast.LENGTH_SHORT).show();
	        }
	    } catch (Throwable e) {
	    	// Any failure, such as an unreadable URI or a file write error, ends here with the
	    	// same failure toast as a null decode.
	    	e.printStackTrace();
    		Toast.makeText(context, R.string.custom_dock_failure, Toast.LENGTH_SHORT).show();
	    }
    }
    
}
