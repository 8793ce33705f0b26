/*
 * Builds frame-by-frame animations from bitmaps decoded one at a time, not from an animation-list
 * resource, and frees those bitmaps afterwards. get decodes numbered raw resources into a list
 * that the caller owns. add copies the bitmap frames from that list that are still usable into an
 * AnimationDrawable. cleanup recycles the bitmaps, clears the list and then calls
 * OutOfMemoryHandler.handle. Because add skips recycled bitmaps, an animation built after cleanup
 * gets no frames from that list.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.util.ArrayList;

/*
 * animation-list가 아닌 bitmapdrawable 을 frame 별로 add하여 라이프사이클을 관리하는 class
 * 
 */
public class AnimationManager {

	/*
	 * add frame
	 */
	public static void add(ArrayList<Drawable> listDrawable, AnimationDrawable animDrawable, int duration) {
		// A null list adds nothing; animDrawable itself is not null-checked, so it must be
		// non-null whenever the list has frames.
		if (listDrawable == null)
			return;

		for (Drawable d : listDrawable) {
			if (d instanceof BitmapDrawable) {
				BitmapDrawable tmp = (BitmapDrawable)d;
				Bitmap tmpBitmap = tmp.getBitmap();

				// Recycled or missing bitmaps are skipped so a list already passed through cleanup
				// never adds dead frames; drawables that are not BitmapDrawable are ignored
				// entirely.
				if (tmpBitmap == null || tmpBitmap.isRecycled())
					continue;

				animDrawable.addFrame(tmp, duration);
			}
		}
	}

	/*
	 * Bitmap cleanup
	 */
	public static void cleanup(ArrayList<Drawable> listDrawable) {
		if (listDrawable == null)
			return;

		for (Drawable d : listDrawable) {
			// Every drawable, bitmap or not, is detached from its callback before its bitmap is
			// recycled.
			d.setCallback(null);

			// Animation 사용할 BitmapDrawable 은 모두 release
			if (d instanceof BitmapDrawable) {
				BitmapDrawable tmp = (BitmapDrawable)d;
				Bitmap tmpBitmap = tmp.getBitmap();
				if (tmpBitmap != null && !tmpBitmap.isRecycled())
					tmpBitmap.recycle();
			}
		}
		// Clearing leaves the caller's list empty and ready to be refilled by get.
		listDrawable.clear();
		
		OutOfMemoryHandler.handle();
	}

	/*
	 * Drawable 에 Animation Frame 에 사용될 Drawable 로 입력하는곳
	 */
	public static void get(Context context, ArrayList<Drawable> list, String prefix, int start, int end) {
		int resId;

		// The range is inclusive: prefix "f", start 1 and end 3 load the resources named f1, f2
		// and f3.
		for(int i=start; i<=end; i++) {
			resId = Global.getResId(context, prefix + i);
			// Out-of-memory errors and any exception while opening or decoding are swallowed, so a
			// bad frame is just left out and the list can end up shorter than end - start + 1.
			try (InputStream is = context.getResources().openRawResource(resId)) {
				Bitmap bitmap = BitmapFactory.decodeStream(is);

				if (bitmap != null)
					list.add(new MyBitmapDrawable(context.getResources(), bitmap));
			} catch (OutOfMemoryError e) {
			} catch (Exception e) {
			}		
		}
	}	
}
