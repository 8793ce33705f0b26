/*
 * Robolectric tests of AnimationManager's frame handling. add keeps only drawables that hold a
 * live bitmap. cleanup recycles MyBitmapDrawable bitmaps and empties the list. get adds nothing
 * for names that resolve to no drawable. Each frame is a new 4x4 bitmap, because only the
 * drawable's type and recycled state matter here.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AnimationManagerTest {

	private final Resources mResources = RuntimeEnvironment.getApplication().getResources();

	private static Bitmap bitmap() {
		return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void addSkipsFramesThatAreNotBitmapsOrAreRecycled() {
		Bitmap recycled = bitmap();
		recycled.recycle();
		ArrayList<Drawable> frames = new ArrayList<Drawable>();
		frames.add(new BitmapDrawable(mResources, bitmap()));
		frames.add(new ColorDrawable(0xff00ff00));
		frames.add(new BitmapDrawable(mResources, recycled));
		AnimationDrawable animation = new AnimationDrawable();
		AnimationManager.add(frames, animation, 100);
		// Of the bitmap frame, the colour frame and the recycled frame, only the first survives,
		// and it keeps position 0.
		assertEquals(1, animation.getNumberOfFrames());
		assertEquals(frames.get(0), animation.getFrame(0));
	}

	@Test
	public void cleanupRecyclesAndEmptiesTheList() {
		Bitmap frame = bitmap();
		ArrayList<Drawable> frames = new ArrayList<Drawable>();
		frames.add(new MyBitmapDrawable(mResources, frame));
		AnimationManager.cleanup(frames);
		// Both effects are checked: the bitmap the list held is recycled, and the list itself is
		// cleared.
		assertTrue(frame.isRecycled());
		assertTrue(frames.isEmpty());
	}

	@Test
	public void getAddsNothingForNamesThatHaveNoDrawable() {
		ArrayList<Drawable> frames = new ArrayList<Drawable>();
		// No drawable carries this name, so the lookup gives id 0 and no frame is added, whatever
		// range is asked for.
		AnimationManager.get(RuntimeEnvironment.getApplication(), frames, "no_such_frame", 1, 3);
		assertTrue(frames.isEmpty());
	}
}
