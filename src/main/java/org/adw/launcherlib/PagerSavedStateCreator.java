/*
 * A raw-typed Parcelable creator that rebuilds DynamicPagedView.SavedState from a parcel and makes
 * arrays of that type.
 */
package org.adw.launcherlib;

import android.os.Parcel;
import android.os.Parcelable;

import org.adw.ui.adwpager.DynamicPagedView;

/** Reads a pager's saved state back from a parcel. */
public class PagerSavedStateCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return new DynamicPagedView.SavedState(in);
	}

	@Override
	public Object[] newArray(int size) {
		// The array slots start out null and are filled by the caller.
		return new DynamicPagedView.SavedState[size];
	}
}
