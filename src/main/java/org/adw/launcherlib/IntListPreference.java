/*
 * Stores the chosen value as an int: string entry values are parsed on write, and the stored int
 * is turned back into a string on read.
 */
package org.adw.launcherlib;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/** A list preference for settings stored as int (its entry values are decimal numbers). */
public class IntListPreference extends ListPreference {
	public IntListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean persistString(String value) {
		// A non-numeric entry value throws NumberFormatException here.
		return persistInt(Integer.parseInt(value));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		// Example: with nothing stored, a null default reads as 0 and a default of 3 reads as 3; a
		// stored 5 reads as 5 whatever the default.
		return String.valueOf(getPersistedInt(defaultReturnValue == null ? 0 : Integer.parseInt(defaultReturnValue)));
	}
}
