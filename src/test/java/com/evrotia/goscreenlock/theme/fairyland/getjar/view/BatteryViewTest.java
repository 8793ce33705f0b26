/*
 * Robolectric tests of BatteryView inside RootView on a 480x800 mdpi screen. With batterystate 1
 * the ring, child 2, is shown in place of the unlock panel, child 1. It draws the level as a
 * percentage and follows monitor events. A state of 0 hides it, and so does a release on its
 * centre. Drawn text is captured by a Canvas that records each drawText call.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class BatteryViewTest {

	/** The texts that one frame of the view draws. */
	private static List<String> drawnTexts(View view) {
		final List<String> texts = new ArrayList<String>();
		// The override records each string before drawing it; the bitmap only needs to be big
		// enough for the view.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		};
		view.draw(canvas);
		return texts;
	}

	@Test
	public void ringShowsInPlaceOfTheUnlockPanelAndFollowsTheLevel() {
		RootView root = Host.start(Host.settings("batterystate", 1, "batterylevel", 40));
		BatteryView battery = (BatteryView) root.getChildAt(2);
		View unlock = root.getChildAt(1);
		assertEquals(View.VISIBLE, battery.getVisibility());
		assertEquals(View.INVISIBLE, unlock.getVisibility());
		assertTrue(drawnTexts(battery).contains("40%"));

		Host.monitor(root, "batterylevel", 75);
		// The angle is the level's share of a full turn: 75% of 360 degrees is 270.
		assertEquals(270, battery.mLevelAngle);
		assertTrue(drawnTexts(battery).contains("75%"));

		Host.monitor(root, "batterystate", 0);
		// The state change animates, so the animation is run to its end before visibility is
		// checked.
		Host.endAnimation(battery);
		assertEquals(View.INVISIBLE, battery.getVisibility());
		assertEquals(View.VISIBLE, unlock.getVisibility());

		Host.monitor(root, "batterystate", 1);
		Host.endAnimation(battery);
		assertEquals(View.VISIBLE, battery.getVisibility());
		assertEquals(View.INVISIBLE, unlock.getVisibility());
	}

	@Test
	public void ringIsHiddenWhenBatteryStateIsZero() {
		RootView root = Host.start(Host.settings("batterystate", 0));
		assertEquals(View.INVISIBLE, root.getChildAt(2).getVisibility());
		assertEquals(View.VISIBLE, root.getChildAt(1).getVisibility());
	}

	@Test
	public void releaseOnTheCentreIconHidesTheRingAndShowsTheUnlockPanel() {
		RootView root = Host.start(Host.settings("batterystate", 1, "batterylevel", 40));
		BatteryView battery = (BatteryView) root.getChildAt(2);
		// A lone release near the corner, with no press before it, starts no animation.
		Host.touch(battery, MotionEvent.ACTION_UP, 10, 10);
		assertEquals(null, battery.getAnimation());

		// A press and release at the view's centre land on the centre icon.
		Host.touch(battery, MotionEvent.ACTION_DOWN, battery.mWidth / 2, battery.mHeight / 2);
		Host.touch(battery, MotionEvent.ACTION_UP, battery.mWidth / 2, battery.mHeight / 2);
		Host.endAnimation(battery);
		assertEquals(View.INVISIBLE, battery.getVisibility());
		assertEquals(View.VISIBLE, root.getChildAt(1).getVisibility());
	}
}
