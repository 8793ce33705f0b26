/*
 * TextView used as the clock. The constructor fixes its look. Each of the three setters stores its
 * value and re-renders, so they may be called in any order. Nothing is shown until setTime gives a
 * non-null time. The AM/PM marker comes from the device clock at render time, not from the given
 * time string.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Clock face: the time in large white figures, followed by AM or PM in 12-hour mode.
 */
public class TimeView extends TextView {

	/**
	 * Indexed by the time-24 setting: 0 the 12-hour pattern, 1 the 24-hour one.
	 */
	public static String[] sStrTimeFormat = { "hh:mm", "HH:mm" };

	private String mTimeFormat;
	private boolean mIsTime24;
	private String mTime;

	public TimeView(Context context, String familyName, int style) {
		super(context);
		setTypeface(Typeface.create(familyName, style));
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 72);
		setSingleLine();
	}

	/**
	 * An "A" in the format stands for the AM/PM marker.
	 */
	public void setTimeFormat(String format) {
		mTimeFormat = format;
		updateText();
	}

	public void setTime24(boolean isTime24) {
		mIsTime24 = isTime24;
		updateText();
	}

	public void setTime(String time) {
		mTime = time;
		updateText();
	}

	private void updateText() {
		if (mTime == null) {
			return;
		}
		// The marker is shown only in 12-hour mode with an "A" in the format. For example, "hh:mm
		// A" with time "07:05" in the morning shows "07:05 AM", while in 24-hour mode the same
		// call shows just "07:05".
		if (!mIsTime24 && mTimeFormat != null && mTimeFormat.contains("A")) {
			boolean am = Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM;
			setText(mTime + (am ? " AM" : " PM"));
		} else {
			setText(mTime);
		}
	}

	public void onDestroy() {
		// With mTime null, later setter calls render nothing until setTime is called again.
		mTime = null;
		mTimeFormat = null;
	}
}
