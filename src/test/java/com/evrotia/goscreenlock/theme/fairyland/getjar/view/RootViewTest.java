/*
 * Robolectric tests of RootView driven through Host. They cover the clock's time in 24- and
 * 12-hour form with its marker and date format, the settings stored in Global.sLockerSettingBean
 * with counts kept in 0..99, and the screen size taken from fullscreen mode. They also cover
 * refresh on time tick, the next-alarm line, missed call and SMS counts, the background slice
 * chosen by time of day, and cleanup on pause and destroy. Time checks accept the minute before or
 * after the action.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Time;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.fairyland.getjar.R;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.Global;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.LockerSettingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class RootViewTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The text shows the time taken before the action or the time now. */
	private static void assertNow(String before, String pattern, String suffix, TextView view) {
		String text = view.getText().toString();
		// The minute can change between taking "before" and reading the view, so either value
		// passes, which keeps the test from failing at a minute boundary.
		assertTrue(text, text.equals(before + suffix) || text.equals(now(pattern) + suffix));
	}

	private static ClockTimeDateCallSms clock(RootView root) {
		// The clock group's children are, by index: alarm line, time, date, and a row of the two
		// counts.
		return (ClockTimeDateCallSms) root.getChildAt(0);
	}

	private static TextView child(RootView root, int index) {
		return (TextView) clock(root).getChildAt(index);
	}

	private static TextView count(RootView root, int index) {
		return (TextView) ((LinearLayout) clock(root).getChildAt(3)).getChildAt(index);
	}

	@Test
	public void showsTheCurrentTimeIn24HourForm() {
		String before = now("HH:mm");
		RootView root = Host.start(Host.settings("istime24", 1));
		assertNow(before, "HH:mm", "", child(root, 1));
	}

	@Test
	public void onStartStoresSettingsAndSizesTheTheme() {
		Host.start(Host.settings("isfullscreen", true, "call", 150, "sms", -3, "isquake", true,
				"dateformat", "MM/dd", "batterylevel", 42));
		LockerSettingBean bean = Global.sLockerSettingBean;
		// Out-of-range counts are clamped: call 150 becomes 99 and sms −3 becomes 0.
		assertEquals(99, bean.getmCallInt());
		assertEquals(0, bean.getmSMSInt());
		assertTrue(bean.ismIsquake());
		assertEquals("MM/dd", bean.getmDateFormatStr());
		assertEquals(42, bean.getmBatteryLevelInt());
		// Music mode was not given, so it defaults to 1.
		assertEquals(1, bean.getmMusicModeInt());
		// With isfullscreen true, the theme keeps the full 480x800.
		assertEquals(480, RootView.sRealWidth);
		assertEquals(800, RootView.sRealHeight);

		// Without isfullscreen, the height loses the status bar, and the counts clamp again: −1
		// becomes 0 and 120 becomes 99.
		Host.start(Host.settings("call", -1, "sms", 120));
		assertEquals(0, Global.sLockerSettingBean.getmCallInt());
		assertEquals(99, Global.sLockerSettingBean.getmSMSInt());
		assertTrue(Global.statusBarHeight > 0);
		assertEquals(800 - Global.statusBarHeight, RootView.sRealHeight);
	}

	@Test
	public void showsThe12HourTimeWithItsMarkerAndTheGivenDateFormat() {
		String before = now("hh:mm");
		String beforeDate = now("MM/dd");
		RootView root = Host.start(Host.settings("istime24", 0, "dateformat", "MM/dd"));
		String marker = Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? " AM" : " PM";
		assertNow(before, "hh:mm", marker, child(root, 1));
		// The date is followed by nine spaces and the short weekday name.
		assertNow(beforeDate, "MM/dd", "         " + now("EE"), child(root, 2));
	}

	@Test
	public void timeAndDateRefreshOnTimeTick() {
		RootView root = Host.start(Host.settings("istime24", 1));
		child(root, 1).setText("old");
		child(root, 2).setText("old");
		String before = now("HH:mm");
		// With no dateformat setting, the date uses yyyy-MM-dd, then the same nine spaces and
		// weekday.
		String beforeDate = now("yyyy-MM-dd         EE");
		// Idling delivers the tick, which must overwrite the "old" texts.
		mApp.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		Host.idle();
		assertNow(before, "HH:mm", "", child(root, 1));
		assertNow(beforeDate, "yyyy-MM-dd         EE", "", child(root, 2));
	}

	@Test
	public void showsTheNextAlarmAndHidesItsLineWithoutOne() {
		Settings.System.putString(mApp.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED,
				"Wed 7:00");
		RootView root = Host.start(Host.settings());
		assertEquals("Wed 7:00", child(root, 0).getText().toString());
		assertEquals(View.VISIBLE, child(root, 0).getVisibility());

		// An empty alarm string hides the line once onResume reads it again.
		Settings.System.putString(mApp.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "");
		root.onResume();
		assertEquals(View.INVISIBLE, child(root, 0).getVisibility());
	}

	@Test
	public void showsMissedCallAndSmsCountsAndFollowsEvents() {
		RootView root = Host.start(Host.settings("call", 2, "sms", 5));
		// Trimmed because the call count's text carries extra spaces around the number.
		assertEquals("2", count(root, 0).getText().toString().trim());
		assertEquals(View.VISIBLE, count(root, 0).getVisibility());
		assertEquals("5", count(root, 1).getText().toString());
		assertEquals(View.VISIBLE, count(root, 1).getVisibility());

		Host.monitor(root, "sms", 7);
		assertEquals("7", count(root, 1).getText().toString());
		Host.monitor(root, "call", 0);
		// The two counts hide differently at zero: the call count goes GONE and the SMS count
		// INVISIBLE.
		assertEquals(View.GONE, count(root, 0).getVisibility());
		Host.monitor(root, "sms", 0);
		assertEquals(View.INVISIBLE, count(root, 1).getVisibility());
		Host.monitor(root, "call", 4);
		assertEquals("4", count(root, 0).getText().toString());
	}

	@Test
	public void backgroundIsTheSliceOfLongBgForTheTimeOfDay() {
		Time time = new Time();
		time.setToNow();
		RootView root = Host.start(Host.settings());
		Bitmap slice = ((BitmapDrawable) root.getBackground()).getBitmap();
		assertEquals(480, slice.getWidth());
		assertEquals(800, slice.getHeight());

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap whole = BitmapFactory.decodeResource(mApp.getResources(), R.drawable.long_bg, options);
		// The day is shifted so that 06:00 maps to the left edge. At 12:30 this gives ((12 + 18) %
		// 24) × 60 + 30 = 390 minutes, and 390 / 1440 of the image width. The start is clamped so
		// that a 480-pixel slice stays inside the image.
		int minutes = ((time.hour + 18) % 24) * 60 + time.minute;
		int start = Math.min((int) (minutes / 1440f * whole.getWidth()), whole.getWidth() - 480);
		int expected = whole.getPixel(start, 400);
		int actual = slice.getPixel(0, 400);
		// Red and blue may differ by up to 2, allowing for rounding when the slice is drawn.
		assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) <= 2
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) <= 2);
	}

	@Test
	public void pauseStopsTheBatterySweepAndDestroyFreesWhatRootViewHolds() throws Exception {
		RootView root = Host.start(Host.settings("batterystate", 1, "batterylevel", 90));
		BatteryView battery = (BatteryView) root.getChildAt(2);
		// Lets the sweep start, then polls up to 2 s, because mX moves off the main thread.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		for (int i = 0; i < 200 && battery.mX == 0; i++) {
			Thread.sleep(10);
		}
		assertTrue(battery.mX > 0);
		root.onPause();
		// After pause, the sweep stops and mX is back at 0 within 100 ms.
		Thread.sleep(100);
		assertEquals(0, battery.mX);

		Bitmap background = ((BitmapDrawable) root.getBackground()).getBitmap();
		root.onDestroy();
		// Destroy recycles the background bitmap, drops the battery icon and unregisters the
		// time-tick receiver.
		assertTrue(background.isRecycled());
		assertNull(battery.mIconBitmap);
		for (ShadowApplication.Wrapper wrapper : shadowOf(mApp).getRegisteredReceivers()) {
			assertFalse(wrapper.getIntentFilter().hasAction(Intent.ACTION_TIME_TICK));
		}

		// A RootView started after destroy gets a new background bitmap, not the recycled one.
		RootView again = Host.start(Host.settings("istime24", 1));
		assertFalse(((BitmapDrawable) again.getBackground()).getBitmap().isRecycled());
	}
}
