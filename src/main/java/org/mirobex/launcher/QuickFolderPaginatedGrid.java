/*
 * Adapts the horizontally paginated apps view to the Drawer and DragSource roles that QuickDrawer
 * uses, passing most calls straight to the superclass. The changes on the way: setCurrentPage
 * always passes page 0, setWrapAround and setFastScroll go to the enable methods, and text
 * filtering, drop results and layout-change notices are ignored.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;

public class QuickFolderPaginatedGrid extends PaginatedHAppsView
		implements DragSource, Drawer{
	
	@SuppressWarnings("unused")
	private DragController dragController;
	private Launcher launcher;
	
	public QuickFolderPaginatedGrid(Context context){
		this(context,null);
	}
	
	/**
	 * Starts on page 0 and then calls initialize, a step the other quick-folder grids in this
	 * document do not take.
	 */
	public QuickFolderPaginatedGrid(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.setCurrentPage(0);
		this.initialize();
	}
	
	@Override
	protected final void onLayoutChanged(boolean finishedAnimation){		
		
	}
	/**
	 * Empty, so the superclass's version does not run on inflation from XML.
	 */
	@Override
	protected void onFinishInflate(){
		
	}
	
	@Override
	public boolean isOpaque(){       
        return super.isOpaque();     
    }
	
	@Override
	public final void setFlingEnabled(boolean set) {
		super.setFlingEnabled(set);
	}
	
	@Override
	public final void setSmoothScroll(boolean b) {
		super.setSmoothScroll(b);
	}

	@Override
	public final void setPageIndicatorShown(boolean show) {
		super.setPageIndicatorShown(show);
	}
	
	@Override
	public final void setAdapter(ArrayAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	@Override
	public void clearTextFilter() {
	}
	
	@Override
	public final void setSelection(int position) {
		super.setSelection(position);
	}
	
	@Override
	public final void setDragController(DragController dragger) {
		dragController=dragger;
	}
	
	/**
	 * Nothing to do here; QuickDrawer is the drag source it registers and handles the drop itself.
	 */
	@Override
	public final void onDropCompleted(View target, boolean success) {
	}
	
	@Override
	public final void refreshAdapter() {
		// Skipped while no adapter is set; otherwise the adapter must be an ApplicationsAdapter
		// for the cast to hold.
		if(getAdapter()!=null)
			((ApplicationsAdapter)getAdapter()).refresh();
	}
	
	@Override
	public final void setLauncher(Launcher launcher) {
		this.launcher=launcher;
	}
	
	@Override
	public void setNumColumns(int numColumns){
		super.setNumColumns(numColumns);
	}
	
	@Override
	public final void setPageSpacing(int layoutSpacing){
		super.setPageSpacing(layoutSpacing);
	}
	
	@Override
	public final void setCurrentPage(int currentPage) {
		// Any page number passed in is replaced by 0.
		super.setCurrentPage(0);
	}
	
	@Override
	public final void setGutter(int spacing) {
		super.setGutter(spacing);
	}
	
	@Override
	public final void setWrapAround(boolean wrap) {
		super.enableWrapAround(wrap);
	}
	
	@Override
	public final void setFastScroll(boolean b) {
		super.enableFastScroll(b);
	}
	@Override
	public void setTextFilterEnabled(boolean b){}
}
