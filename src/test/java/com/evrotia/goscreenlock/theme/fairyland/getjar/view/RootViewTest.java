package com.evrotia.goscreenlock.theme.fairyland.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class RootViewTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	/** Starts RootView as the locker host does. */
	private RootView start(Bundle settings) {
		RootView root = new RootView(mContext);
		root.onStart(settings);
		root.onResume();
		return root;
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	@Test
	public void showsTheCurrentTimeIn24HourForm() {
		Bundle settings = new Bundle();
		settings.putInt("istime24", 1);
		String before = now("HH:mm");
		RootView root = start(settings);
		TextView time = (TextView) ((ClockTimeDateCallSms) root.getChildAt(0)).getChildAt(1);
		assertTrue(time.getText().toString(),
				Arrays.asList(before, now("HH:mm")).contains(time.getText().toString()));
	}
}
