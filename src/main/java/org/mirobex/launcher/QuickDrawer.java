/*
 * Shows a folder's items as a popup grid beside an anchor view, with an arrow pointing at the
 * anchor. The constructor inflates the popup, builds the grid class chosen in settings and fills
 * it from the given adapter. showIn then measures the popup against the parent, places it above or
 * below the anchor, aims the arrow and starts the entry animation. The grid reports back through
 * the listener methods here: launchItem opens an item, startDrag hands its icon to the drag layer
 * and closes the popup, and onDropCompleted later removes a moved item and refreshes the anchor's
 * icon. dismiss clears the launcher and drag layer references, so methods that use them need the
 * popup still open.
 */
package org.mirobex.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

public class QuickDrawer extends FrameLayout implements View.OnClickListener, DragSource, OnAppDrawerListener{
	
	/**
	 * Set by startDrag and read by onDropCompleted, which arrives after dismiss has already run.
	 */
	private IconItemInfo draggedItem;
	/**
	 * Anchor bounds in the parent's coordinates when passed to the constructor; when null, showIn
	 * works them out from the anchor view's screen position.
	 */
	private Rect anchorRect;
	private View anchorView;
	private final LayoutInflater inflater;
	private final ImageView upArrow;
	private final ImageView downArrow;
	private final View popupView;
	private AppDrawerView grid;
	/**
	 * Picks the branch in startPopupAnimation; the constructor sets it to 5 and no other line here
	 * assigns it, so the position-based case is the one that runs.
	 */
	private int animationStyle;
	private OnDismissListener dismissListener;
	private Launcher launcher;
	private float density;
	private DragLayer dragLayer;
	private boolean inFolder = false;
	
	public QuickDrawer(Launcher launcher, DragLayer layer, View anchorView, ArrayAdapter data, boolean insideFolder,Rect rect) {
        super(launcher);
        anchorRect = rect;
        density = launcher.getResources().getDisplayMetrics().density;
        setFocusable(true);
        setOnClickListener(this);
        this.anchorView=anchorView;
        this.launcher=launcher;
        this.inFolder=insideFolder;
        dragLayer=layer;
        inflater = (LayoutInflater) launcher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with this frame as parent for its layout params but not attached,
        // then added by hand, so showIn can later set its margins inside this frame.
        int layoutId = 2130903094;
        popupView=inflater.inflate(layoutId, this, false);
        addView(popupView);
        upArrow = (ImageView) popupView.findViewById(2131099707);
        downArrow = (ImageView) popupView.findViewById(2131099706);
        FrameLayout panel=(FrameLayout)popupView.findViewById(2131099705);
        // grid implementation picked in the settings
        int chosenStyle = AlmostNexusSettingsHelper.getQuickDrawerStyle(launcher);
        // Styles 0 to 3 each pick a grid class; any other value falls back to the same paginated
        // grid as 0.
        switch(chosenStyle){
        case 0:
        	grid=new QuickFolderPaginatedGrid(launcher);
        	break;
        case 1:
        	grid=new QuickFolderPaginatedFlingGrid(launcher);
        	break;
        case 2:
        	grid=new QuickFolderVerticalGrid(launcher);
        	break;
        case 3:
        	grid=new QuickFolderVerticalPaginatedGrid(launcher);
        	break;
        default:
        	grid=new QuickFolderPaginatedGrid(launcher);
        	break;
        }
        panel.addView(grid,new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        applyThemeDrawables(panel, downArrow,upArrow);
        ((Drawer)grid).setLauncher(launcher);
        // Column count comes from an integer resource; list mode is always on, grid mode unless
        // the settings disable it.
        grid.setNumColumns(getResources().getInteger(2131361816));
        grid.setListMode(true);
        if(!AlmostNexusSettingsHelper.isQuickDrawerGridDisabled(launcher))
        	grid.setGridMode(true);
        grid.setAdapter(data);  
        // The grid is shown at once, without its opening animation.
        grid.animateIn(false);
        grid.setPageIndicatorShown(false);
        // This popup becomes the grid's OnAppDrawerListener, which is how launchItem, startDrag
        // and onItemFocused below get called.
        grid.setDrawerListener(this);
        animationStyle=5;
    }
	/**
	 * Loads the popup background and arrow images from the theme package named in settings; with
	 * the default theme name, or when that package is not installed and res stays null, the
	 * layout's own drawables stay.
	 */
	private void applyThemeDrawables(View panelView, ImageView upArrow, ImageView downArrow){
        String theme= AlmostNexusSettingsHelper.getThemePackageName(getContext(), "ADW.Default theme");
        Resources res = null;
        if(!theme.equals("ADW.Default theme")){
        	PackageManager pm = getContext().getPackageManager();
        	try {
				res = pm.getResourcesForApplication(theme);			
			} catch (PackageManager.NameNotFoundException e) {
				res = null;
			}
    	}
        if (res != null){
        	Launcher.loadThemeResource(res,theme, "qa_popup", panelView,0);
        	Launcher.loadThemeResource(res,theme, "qa_arrow_up", upArrow,1);
        	Launcher.loadThemeResource(res,theme, "qa_arrow_down", downArrow,1);
    	}
	}
	/**
	 * The parent must already be laid out, since its width and height decide where the popup goes.
	 */
	public final void showIn(ViewGroup parent){
		boolean needsReverse = false;
		Rect anchorRect;
        if (this.anchorRect != null) {
            anchorRect = this.anchorRect;
        } else {
            // Converts the anchor's screen position into the parent's coordinates: anchor at (300,
            // 900) and parent at (0, 100) give a top-left of (300, 800).
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
            parent.getLocationOnScreen(location);
            anchorRect.offset(-location[0], -location[1]);
        }
        
        final int parentWidth = parent.getWidth();
        final int parentHeight = parent.getHeight();
        // Example in a 480x800 parent: an anchor from 600 to 680 leaves 600 pixels above and 120
        // below, so the popup goes above with up to 600 pixels of height.
        final int anchorTop = anchorRect.top;
        final int anchorBottom = parentHeight - anchorRect.bottom;
        // show the popup above the anchor when there is more room there
        needsReverse = anchorTop > anchorBottom;

        popupView.getPaddingBottom();
        popupView.getPaddingTop();

        final int availableWidth = parentWidth;
        final int availableHeight;
        final int popupTopDistance;
        if (needsReverse) {
            availableHeight = anchorRect.top;
            popupTopDistance = 0;
        } else {
            availableHeight = parentHeight - anchorRect.bottom;
            popupTopDistance = anchorRect.bottom;
        }   
		popupView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// AT_MOST lets the popup wrap its content while never exceeding the parent's width or the
		// space on its chosen side.
		int widthSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST);
		int heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
		popupView.measure(widthSpec, heightSpec);
		
		int arrowHeight=0;

    	if(needsReverse){
    		arrowHeight=upArrow.getMeasuredHeight();
    	}
    	else{
    		arrowHeight=downArrow.getMeasuredHeight();
    	}
    	popupView.measure(widthSpec, heightSpec);
    	int desiredHeight =  popupView.getMeasuredHeight();
    		
        		
    	final int measuredWidth = popupView.getMeasuredWidth();
    	// Centres the popup on the anchor, then clamps it inside the parent: anchor centre 140 and
    	// popup width 300 give -10, raised to 0; centre 400 gives 250, and 250 + 300 > 480 moves
    	// it to 180.
    	int xPos = anchorRect.left + anchorRect.width() / 2 - measuredWidth / 2;
        xPos = xPos >= 0 ? xPos : 0;
        xPos = xPos + measuredWidth > parentWidth ? parentWidth - measuredWidth : xPos;
        final int anchorHeight = anchorRect.height();
        int yPos;
        // Above the anchor the popup's bottom meets the anchor's top, so height 400 with anchor
        // top 600 gives yPos 200; a popup not shorter than that space gets popupTopDistance, which
        // is 0 when reversed.
        if (needsReverse && desiredHeight < anchorTop) {
            yPos = anchorTop - desiredHeight;
        }
        else {
            yPos = popupTopDistance;
        }

        final LayoutParams scrollLp = (LayoutParams) grid.getLayoutParams();
        final int desiredScrollViewHeight =grid.getMeasuredHeight();
        scrollLp.height = desiredScrollViewHeight;

        // Relative to the popup's left edge: anchor centre 140 with xPos 0 puts the arrow centre
        // at 140.
        int arrowPos = anchorRect.centerX() - xPos;
        positionArrow(needsReverse ? 2131099707 : 2131099706, arrowPos);
        startPopupAnimation(parentWidth,anchorRect.centerX(), needsReverse);
		// Filling the parent makes the empty area around the popup part of this view, so taps
		// there reach onClick.
		parent.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The margins go into the params object set before measuring; the layout pass that follows
		// adding this view places the popup at (xPos, yPos).
		FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams)popupView.getLayoutParams();
		lp.topMargin=yPos;
		lp.leftMargin=xPos;
		lp.gravity=Gravity.TOP|Gravity.LEFT;
		grid.requestFocus();		
	}
    /**
     * arrowX is the left edge of an arrow centred on the hotspot, using the down arrow's measured
     * width, so the popup must already be measured.
     */
    private void startPopupAnimation(int parentWidth,int hotspotX, boolean reversed) {
        int anim=0;
        int arrowX=hotspotX - downArrow.getMeasuredWidth() /2;
        switch(animationStyle){
        case 1:
        	anim = reversed ? 2130968589 : 2130968586;
        	popupView.startAnimation(
                    AnimationUtils.loadAnimation(getContext(), anim));
        	break;
        case 2:
        	anim = reversed ? 2130968590 : 2130968587;
        	popupView.startAnimation(
                    AnimationUtils.loadAnimation(getContext(), anim));
        	break;
        case 3:
        	anim = reversed ? 2130968588 : 2130968585;
        	popupView.startAnimation(
                    AnimationUtils.loadAnimation(getContext(), anim));
        	break;
        case 4:
        	anim = reversed ? 2130968592 : 2130968591;
        	popupView.startAnimation(
                    AnimationUtils.loadAnimation(getContext(), anim));
        	break;
        // With parentWidth 480 the bounds are 120 and 360: arrowX up to 120 counts as left, 121 to
        // 359 as middle, 360 or more as right, each with its own pair of animations for the two
        // directions.
        case 5:
        	// pick the animation by where the arrow sits: left quarter, middle or right quarter
        	if(arrowX<=parentWidth/4){
        		anim = reversed ? 2130968586 : 2130968589;
        		popupView.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), anim));
        	}
        	else if(arrowX>parentWidth/4 && arrowX<parentWidth/4*3){
        		anim = reversed ? 2130968585 : 2130968588;
        		popupView.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), anim));
        	}
        	else{
        		anim = reversed ? 2130968587 : 2130968590;
        		popupView.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), anim));
        	}
        	break;
        default:
        	break;
        }
    }
    /**
     * whichArrow is compared with the down arrow's view id and any other value shows the up arrow;
     * the hidden one is INVISIBLE, not GONE, so it keeps its space, and both are centred with the
     * down arrow's width.
     */
    private void positionArrow(int whichArrow, int requestedX) {

        View showArrow = (whichArrow == 2131099706) ? downArrow : upArrow;
        
        final View hideArrow = (whichArrow == 2131099706) ? upArrow : downArrow;
        
        final int arrowWidth = downArrow.getMeasuredWidth();

        showArrow.setVisibility(View.VISIBLE);
            
        final ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();
            
        param.leftMargin = requestedX - arrowWidth / 2;
        hideArrow.setVisibility(View.INVISIBLE);
    }
	@Override
	public final void onDropCompleted(View target, boolean success) {
		// A failed drop leaves the adapter alone; this runs after dismiss, so it uses only grid
		// and anchorView, which dismiss leaves set.
		if(success){
			if(draggedItem!=null){
				grid.getAdapter().remove(draggedItem);
				if(anchorView instanceof FolderIcon){
					((FolderIcon)anchorView).refreshFolderIcon();
				}
				else if(anchorView instanceof CustomFolderIcon){
					((CustomFolderIcon)anchorView).refreshCustomIcon();
				}
			}
		}
	}
	@Override
	public final void onItemFocused(IconItemInfo item, Rect rect) {}
	/**
	 * Called from onClick, launchItem and startDrag; the listener fires once and is cleared, and
	 * removal happens only while attached, so a second call changes nothing visible.
	 */
	public final void dismiss() {
        launcher=null;
        dragLayer=null;
        if(dismissListener!=null)
        	dismissListener.onDismiss();
        dismissListener=null;
        if(this.getParent()!=null)
        	((ViewGroup)this.getParent()).removeView(this);
	}
	@Override
	public void onClick(View v) {
		dismiss();
	}
	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		return grid.requestFocus(direction, previouslyFocusedRect);
	}
	public final void setOnDismissListener(OnDismissListener listener) {
        dismissListener=listener;
	}
	@Override
	public final void launchItem(IconItemInfo item, Rect destRect) {
		// Only ApplicationInfo items are opened and others get a toast; either way the popup
		// closes, after openItem because dismiss nulls launcher.
		if(item instanceof ApplicationInfo)
			launcher.openItem(anchorView, destRect, item);
		else
			Toast.makeText(getContext(), "NOT SHORTCUT", Toast.LENGTH_SHORT).show();
		dismiss();
	}
	@Override
	public final void setSlideOffset(float offset) {}
	@Override
	public final void startDrag(IconItemInfo dragInfo) {
		// Outside touch mode or on a locked desktop no drag starts and the popup stays open.
		if(!isInTouchMode() || launcher.isDesktopLocked()){
			return;
		}
		try{
			draggedItem=dragInfo;
	        // A fresh ImageView sized and laid out to the icon's intrinsic size, so it has bounds
	        // without any parent.
	        final ImageView dragView = new ImageView(launcher);
            dragView.setImageDrawable(dragInfo.icon);
            dragView.setLayoutParams(new WindowManager.LayoutParams(dragInfo.icon.getIntrinsicWidth(), dragInfo.icon.getIntrinsicHeight()));
            dragView.layout(0, 0, dragInfo.icon.getIntrinsicWidth(), dragInfo.icon.getIntrinsicHeight());
	        // This popup is named as drag source so onDropCompleted gets the result; closing the
	        // drawer and dismissing come after, since dismiss nulls dragLayer and launcher.
	        dragLayer.startDrag(dragView,this, dragInfo, 0,false);
	        launcher.closeDrawer();
			dismiss();
		}catch(Exception e){
			
		}
	}

	/**
	 * Told once, from dismiss, that the popup has closed.
	 */
	public interface OnDismissListener{
		public abstract void onDismiss();
	}
}
