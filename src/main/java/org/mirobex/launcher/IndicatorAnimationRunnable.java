/*
 * Restarts the page-indicator toast animation on the indicator. The first run loads it and
 * registers the indicator as its listener; later runs cancel an unfinished one through ADWWrapper.
 */
package org.mirobex.launcher;

import android.view.animation.AnimationUtils;

import org.adw.common.ADWWrapper;

final class IndicatorAnimationRunnable implements Runnable {

    private DesktopIndicator indicator;
	
    IndicatorAnimationRunnable(DesktopIndicator indicator)
    {
    	this.indicator = indicator;
    }
    
    @Override
    public final void run()
	{
		if(indicator.animation == null)
		{
			indicator.animation = AnimationUtils.loadAnimation(indicator.getContext(), R.anim.page_indicator_toast);
			indicator.animation.setAnimationListener(indicator);
		}
		else            
		{
			try
			{
				// A NoSuchMethodError from this cancel is ignored, and the animation restarts
				// anyway.
				if (indicator.animation.hasEnded() == false)
					ADWWrapper.cancelAnimation(indicator.animation);
			}
			catch(NoSuchMethodError e)
			{
				// ignore
			}
		}
		indicator.startAnimation(indicator.animation);
	}
}
