/*
 * Tests the theme's unlock panel under Robolectric. Each test starts a RootView through Host with
 * chosen settings and takes the UnlockView from it. It then drives the view with clicks and touch
 * releases. Results are read from four places: view visibility, the last unlock broadcast (its
 * target Intent rides in Global.EXTRA_INTENT), the shadow vibrator, and the stored app list and
 * the value in MyProvider. Robolectric gives each test a fresh application, so no test depends on
 * what another stored or sent.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goscreenlock.theme.fairyland.getjar.util.AppListMultiple;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.DataBaseHandler;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.Global;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.MyProvider;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class UnlockViewTest {

	/**
	 * The per-test application, used as the source for sent broadcasts, system services and the
	 * content resolver.
	 */
	private final Application mApp = RuntimeEnvironment.getApplication();

	private static UnlockView unlockView(RootView root) {
		// Index 1 of the root's children must be the UnlockView, or this cast throws
		// ClassCastException. The last test checks index 2 as a separate view.
		return (UnlockView) root.getChildAt(1);
	}

	/** The Intent that the last unlock broadcast carries, after checking that one was sent. */
	private Intent lastUnlockTarget() {
		// Only the newest broadcast is examined. With no broadcast at all, get(-1) throws
		// IndexOutOfBoundsException instead of failing an assertion.
		List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
		Intent unlock = sent.get(sent.size() - 1);
		assertEquals(Global.ACTION_UNLOCK, unlock.getAction());
		// This gives null when the broadcast carries no Intent extra, which is what a release on
		// the first row produces.
		return unlock.getParcelableExtra(Global.EXTRA_INTENT);
	}

	/**
	 * A press and release at one point with no move between them, so the view sees a tap at (x,
	 * y).
	 */
	private static void release(View view, float x, float y) {
		Host.touch(view, MotionEvent.ACTION_DOWN, x, y);
		Host.touch(view, MotionEvent.ACTION_UP, x, y);
	}

	private String comeback() {
		// This reads column 0 of the first row. moveToFirst's result is not checked, so an empty
		// cursor makes getString throw.
		Cursor cursor = mApp.getContentResolver().query(MyProvider.CONTENT_URI, null, null, null, null);
		cursor.moveToFirst();
		String value = cursor.getString(0);
		cursor.close();
		return value;
	}

	@Test
	public void starTapOpensAndClosesThePanel() {
		UnlockView unlock = unlockView(Host.start(Host.settings()));
		assertEquals(View.INVISIBLE, unlock.mAllLockLayout.getVisibility());
		unlock.mLockStarView.performClick();
		assertEquals(View.VISIBLE, unlock.mAllLockLayout.getVisibility());
		unlock.mLockStarView.performClick();
		// Closing the panel is animated, so the animation must be finished before INVISIBLE can be
		// seen; opening shows the panel at once.
		Host.endAnimation(unlock.mAllLockLayout);
		assertEquals(View.INVISIBLE, unlock.mAllLockLayout.getVisibility());
	}

	@Test
	public void releaseOnARowAsksTheHostToUnlockWithItsIntent() {
		UnlockView unlock = unlockView(Host.start(Host.settings("isquake", true)));
		View rows = unlock.mOneLockLayout;
		// The rows are split into five equal bands, and each release below lands on a band's
		// centre, band * (i + 0.5). For a height of 400 the bands are 80 tall and the centres are
		// 40, 120, 200, 280 and 360.
		float band = rows.getHeight() / 5f;
		release(rows, 150, band / 2);
		assertNull(lastUnlockTarget());
		// With isquake true, each row release vibrates for 50 ms.
		assertEquals(50, shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
		release(rows, 150, band * 1.5f);
		assertTrue(lastUnlockTarget().getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
		release(rows, 150, band * 2.5f);
		assertEquals(Intent.ACTION_DIAL, lastUnlockTarget().getAction());
		release(rows, 150, band * 3.5f);
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, lastUnlockTarget().getAction());

		// The count is taken here so later releases can be shown to send nothing. At x = 10 the
		// middle of row 1 sends no broadcast.
		int sent = shadowOf(mApp).getBroadcastIntents().size();
		release(rows, 10, band * 1.5f);
		assertEquals(sent, shadowOf(mApp).getBroadcastIntents().size());

		// The fifth band sends nothing and opens the second panel; a second release there closes
		// it again, animated.
		release(rows, 150, band * 4.5f);
		assertEquals(sent, shadowOf(mApp).getBroadcastIntents().size());
		assertEquals(View.VISIBLE, unlock.mLockOneTwo.getVisibility());
		assertEquals(View.VISIBLE, unlock.mTwoLockScroll.getVisibility());
		release(rows, 150, band * 4.5f);
		Host.endAnimation(unlock.mTwoLockScroll);
		assertEquals(View.INVISIBLE, unlock.mTwoLockScroll.getVisibility());
	}

	@Test
	public void releaseDoesNotVibrateWithQuakeOff() {
		UnlockView unlock = unlockView(Host.start(Host.settings("isquake", false)));
		// height / 10 is the centre of the first of the five bands.
		release(unlock.mOneLockLayout, 150, unlock.mOneLockLayout.getHeight() / 10f);
		assertEquals(0, shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
	}

	@Test
	public void storedAppsShowAsTilesThatLaunchAndDelete() {
		new DataBaseHandler(mApp).insertDateBase(TestApps.install(mApp, "com.example.notes"));
		RootView root = Host.start(Host.settings());
		UnlockView unlock = unlockView(root);
		// One stored app gives two children: its tile plus the add tile that the last test clicks
		// at index 0.
		assertEquals(2, unlock.mTwoLockLayout.getChildCount());
		AppView tile = (AppView) unlock.mTwoLockLayout.getChildAt(0);
		// Child 2 of a tile is its delete badge, shown by a long click.
		View badge = tile.getChildAt(2);

		tile.performClick();
		assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"),
				lastUnlockTarget().getComponent());

		tile.performLongClick();
		assertEquals(View.VISIBLE, badge.getVisibility());
		tile.performClick();
		assertEquals(View.INVISIBLE, badge.getVisibility());
		tile.performLongClick();
		// Pausing the root hides a badge that a long click left showing.
		root.onPause();
		assertEquals(View.INVISIBLE, badge.getVisibility());

		tile.performLongClick();
		badge.performClick();
		assertEquals(1, unlock.mTwoLockLayout.getChildCount());
		// Once the last app is deleted, the query returns null, not an empty list.
		assertNull(new DataBaseHandler(mApp).queryAllFromFilter());
	}

	@Test
	public void tenAppsLeaveNoAddTileUntilOneIsDeleted() {
		DataBaseHandler db = new DataBaseHandler(mApp);
		for (int i = 0; i < 10; i++) {
			db.insertDateBase(TestApps.install(mApp, "com.example.app" + i));
		}
		UnlockView unlock = unlockView(Host.start(Host.settings()));
		// Ten apps fill the layout with their tiles and leave no add tile.
		assertEquals(10, unlock.mTwoLockLayout.getChildCount());
		AppView tile = (AppView) unlock.mTwoLockLayout.getChildAt(0);
		tile.performLongClick();
		tile.getChildAt(2).performClick();
		// The count stays at 10 after a delete because nine tiles remain and the add tile comes
		// back.
		assertEquals(10, unlock.mTwoLockLayout.getChildCount());
		assertEquals(9, db.queryAllFromFilter().size());
	}

	@Test
	public void addTileOpensThePickerAndTheNextResumeShowsThePanel() {
		RootView root = Host.start(Host.settings("batterystate", 1));
		UnlockView unlock = unlockView(root);
		// The provider holds "0" until the add tile is clicked. The click sets it to "1" and
		// starts AppListMultiple.
		assertEquals("0", comeback());
		unlock.mTwoLockLayout.getChildAt(0).performClick();
		assertEquals("1", comeback());
		assertEquals(AppListMultiple.class.getName(),
				shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

		// On the resume after the picker, the "1" makes the panel open with its second layout
		// visible and hides the root's child 2. The value is then reset to "0".
		root.onResume();
		assertEquals(View.VISIBLE, unlock.getVisibility());
		assertEquals(View.VISIBLE, unlock.mAllLockLayout.getVisibility());
		assertEquals(View.VISIBLE, unlock.mTwoLockScroll.getVisibility());
		assertEquals(View.INVISIBLE, root.getChildAt(2).getVisibility());
		assertEquals("0", comeback());
	}
}
