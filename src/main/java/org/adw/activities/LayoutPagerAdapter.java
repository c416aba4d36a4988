/*
 * Pager adapter whose pages are layout resources named by the strings in the array. Each name is
 * resolved in the app's own package when its page is created, inflated, and added to the
 * ViewPager. destroyItem removes the page again, and the page count is the array length.
 */
package org.adw.activities;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

final class LayoutPagerAdapter extends PagerAdapter {

    private String[] layouts;

    public LayoutPagerAdapter(String[] layouts) {
        this.layouts = layouts;
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ViewPager pager = (ViewPager) container;

        final Context context = container.getContext();

        String descriptor = layouts[position];

        // getIdentifier returns 0 when no layout of that name exists; that case yields a plain
        // TextView instead of an inflated page.
        final int layoutId = context.getResources().getIdentifier(
                descriptor, "layout", context.getPackageName());

        final View v;
        if (layoutId != 0) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false, so inflate returns the page itself rather than the pager; the
            // page is then added explicitly.
            v = inflater.inflate(layoutId, pager, false);
            // Inflated pages are added at index 0 and removed again by destroyItem().
            pager.addView(v, 0);
        } else {
            v = new TextView(context);
        }

        return v;
    }

    @Override
    public void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View container, Object obj) {
        return (container == obj);
    }

}
