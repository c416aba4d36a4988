/*
 * Implements the home screen search bar: a frame holding a search button and a voice button, whose
 * clicks, keys and long presses are routed to a Launcher. setLauncher must run after inflation and
 * before any click or key event. onFinishInflate finds the containers that updatePlate styles, and
 * the click and key paths call the launcher directly. A click on the voice container starts a web
 * voice search, and any other click asks the launcher to open search. Two custom animations slide
 * and fade the bar, with distance and duration both taken from getWidgetTop.
 */
package org.adw.launcherlib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.mirobex.launcher.R;

public class Search extends FrameLayout implements View.OnClickListener, View.OnKeyListener, 
        View.OnLongClickListener {
	
	private final String tag =  "SearchWidget";
	
    /**
     * These four fields hold the last values given to setSearchState; notifyLauncher passes them
     * unchanged to the launcher.
     */
    private boolean globalSearch;
    private String query;
    private Bundle appData;
    private boolean showSearchPlate = false;
    private boolean selectAll;
    private Launcher launcher;
    /**
     * Read from the SearchWidget_plateStyle attribute, defaulting to 1, and handed to
     * ActionBarController when the plate is styled.
     */
    private int plateStyle = 1;
    private int widgetOffset;
    private View searchButtonContainer;
	private View voiceButtonContainer;
	private ImageView searchButton;
	private ImageView voiceButton;
	private Animation hideAnimation;
	/**
	 * The same intent instance serves both the resolve check that decides voice button visibility
	 * and the launch itself.
	 */
	private Intent voiceSearchIntent;

    public Search(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Search(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        
        TypedArray a;
        
        // The TypedArray is recycled right after the one read, since these arrays are pooled by
        // the framework.
        a = context.obtainStyledAttributes(attrs, StyleableResources.SearchWidget, 0, 0);
        plateStyle = a.getInt(R.styleable.SearchWidget_plateStyle, 1);
        a.recycle();

        // Nine density-independent pixels converted to pixels, e.g. density 1.5 gives round(13.5)
        // = 14.
        widgetOffset = Math.round(context.getResources().getDisplayMetrics().density * 9);
        final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        // Show keeps its end transform (fillAfter) and hide keeps its start transform
        // (fillBefore). Both listeners clear the animation when it ends, and only the hide
        // listener sets the view GONE.
        showAnimation = new ShowAnimation();
        showAnimation.setFillBefore(false);
        showAnimation.setFillAfter(true);
        showAnimation.setInterpolator(interpolator);
        showAnimation.setAnimationListener(new ShowAnimationListener());
        hideAnimation = new HideAnimation();
        hideAnimation.setFillBefore(true);
        hideAnimation.setFillAfter(false);
        hideAnimation.setInterpolator(interpolator);
        hideAnimation.setAnimationListener(new HideAnimationListener());
        voiceSearchIntent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        voiceSearchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
    }
    
    @Override
    public void onClick(View v) {
    	// Identity comparison: only the voice container starts voice search. The search container
    	// and the frame itself both fall through to launcher.onSearchRequested.
    	if (v == voiceButtonContainer) {
    		launchVoiceSearch();
    	} else {
    		launcher.onSearchRequested();
    	}
    }

	private void launchVoiceSearch() {
		try {
            // If no recognizer activity exists, only a warning is logged and the click has no
            // visible effect.
            getContext().startActivity(voiceSearchIntent);
        } catch (ActivityNotFoundException e) {
            Log.w(tag, "Could not find voice search activity");
        }
	}

    /**
     * Stores the state and forwards it to launcher.startSearch straight away.
     */
    public final void setSearchState(String query, boolean globalSearch, Bundle appSearchData, boolean selectAll) {
        this.query = query;
        this.globalSearch = globalSearch;
        appData = appSearchData;
        this.selectAll = selectAll;
        notifyLauncher();
    }

    final void notifyLauncher() {
        launcher.startSearch(query, globalSearch, appData, selectAll);
    }

    public final void cancelShowAnimation() {
        // Clears only when the running animation is the show one, so a hide in progress finishes
        // and still sets the view GONE.
        if (getAnimation() == showAnimation) clearAnimation();
    }
    /**
     * Package-visible so other launcher code can start it; cancelShowAnimation compares against it
     * by identity.
     */
    Animation showAnimation;
    
    /**
     * With INITIAL_SCALE 1 the vertical scale stays at 1, so only position and alpha change. At
     * interpolated time t the bar is shifted up by getWidgetTop()*t, with alpha 0.05+0.95t.
     * Example: a widget top of 120 px at t 0.5 gives a 60 px upward shift and alpha 0.525.
     */
    private class ShowAnimation extends Animation {
    	private static final float INITIAL_SCALE = 1f;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            float scale = INITIAL_SCALE + (1f - INITIAL_SCALE) * interpolatedTime;
            float y = (getWidgetTop()) * interpolatedTime;

            t.getMatrix().setTranslate(0,  -y);
            t.getMatrix().preScale(1, scale, getWidth()/2, 0);
            t.setAlpha(0.05f + 0.95f*interpolatedTime);
        }

        /**
         * Sets the duration in ms to getWidgetTop in px, e.g. 120 px gives 120 ms. The duration
         * changes only when this is called, so it follows layout moves only if called again.
         */
        public void updateDuration(){
        	this.setDuration(getAnimationDuration());
        }
    }
    
    private class ShowAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation a) {
            setVisibility(VISIBLE);
        }
        @Override
        public void onAnimationEnd(Animation a) {
            clearAnimation();
        }
        @Override
        public void onAnimationRepeat(Animation a) { }
    }
    
    /**
     * Mirror of the show animation. The vertical scale grows from 0 to 1 about the top centre, the
     * bar is shifted down by getWidgetTop()*t, and alpha falls from 1 to 0.05.
     */
    private class HideAnimation extends Animation {

    	private static final float INITIAL_SCALE = 0f;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            float scale = INITIAL_SCALE + (1f - INITIAL_SCALE) * interpolatedTime;
            float y = (- getWidgetTop()) * interpolatedTime;

            t.getMatrix().setTranslate(0, -y);
            t.getMatrix().preScale(1, scale, getWidth()/2, 0);
            t.setAlpha(1 - 0.95f*interpolatedTime);
        }

        public void updateDuration(){
        	this.setDuration(getAnimationDuration());
        }
        
    }
    
    private class HideAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation a) {
        }
        @Override
        public void onAnimationEnd(Animation a) {
            clearAnimation();
            setVisibility(GONE);
        }
        @Override
        public void onAnimationRepeat(Animation a) { }
    }
    
	/**
	 * Reuses the widget's top offset in pixels as milliseconds, so a bar placed further down
	 * animates for longer.
	 */
	private int getAnimationDuration() {
		
		return getWidgetTop();
	}
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // System keys and D-pad keys return false so the framework keeps its default handling,
        // such as focus moves. Other keys go to the launcher according to their action, and any
        // other action returns false.
        if (event.isSystem())
        	return false;
        
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
            keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
            keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
            keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        	return false;
        
        switch(event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            return launcher.onKeyDown(keyCode, event);
        case KeyEvent.ACTION_UP:
            return launcher.onKeyUp(keyCode, event);
        case KeyEvent.ACTION_MULTIPLE:
            return launcher.onKeyMultiple(keyCode, event.getRepeatCount(), event);
        }

        return false;
   }

    @Override
    public boolean onLongClick(View v) {
        // A long press on either button is handled as a long press on the whole bar.
        return performLongClick();
    }

    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		searchButton = (ImageView)findViewById(WidgetResourceIds.search_button);
		voiceButton = (ImageView)findViewById(WidgetResourceIds.voice_button);
		searchButtonContainer = findViewById(WidgetResourceIds.search_button_container);
		voiceButtonContainer = findViewById(WidgetResourceIds.voice_button_container);
		// Only the search container forwards key events. The frame itself also takes clicks, and
		// those open search.
		searchButtonContainer.setOnKeyListener(this);
		searchButtonContainer.setOnClickListener(this);
		voiceButtonContainer.setOnClickListener(this);
		this.setOnClickListener(this);
		searchButtonContainer.setOnLongClickListener(this);
		voiceButtonContainer.setOnLongClickListener(this);
		
		// Skipped in edit mode, so the package manager lookup runs only inside a real app.
		if (!isInEditMode()) {
			updateVoiceButtonVisibility();
		}
	}
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    private void updateVoiceButtonVisibility() {
    	// The voice container is shown only when some activity resolves the web voice search
    	// intent as a default match; otherwise it is GONE.
    	boolean visible = getContext().getPackageManager().resolveActivity(voiceSearchIntent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    	voiceButtonContainer.setVisibility(visible?VISIBLE:GONE);
	}

    public final void setLauncher(Launcher launcher, boolean showSearchPlate) {
        this.launcher = launcher;
        this.showSearchPlate = showSearchPlate;
        updatePlate();
    }
    
    private void updatePlate() {
    	// The plate is looked up here, and ActionBarController styles it together with the
    	// containers and buttons found in onFinishInflate.
    	final View plate = findViewById(WidgetResourceIds.search_plate);
    	ActionBarController.getInstance(getContext()).styleSearchWidget(this.showSearchPlate, this.voiceButtonContainer, searchButtonContainer, voiceButton, searchButton, plate, plateStyle);
	}

	final int getWidgetTop() {
        // Needs at least one child. The result sums this view's top, the first child's top and
        // widgetOffset, e.g. 100 + 6 + 14 = 120 px.
        return getTop() + getChildAt(0).getTop() + widgetOffset;
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn only while VISIBLE, so an INVISIBLE bar draws none of them.
        if (getVisibility() == VISIBLE)
            super.dispatchDraw(canvas);
    }
}
