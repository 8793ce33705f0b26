/*
 * Passes the resources and bitmap straight to BitmapDrawable and adds no behaviour; its own type
 * is what marks theme-decoded frames.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable of a bitmap the theme decoded itself; its owner recycles the bitmap.
 */
public class MyBitmapDrawable extends BitmapDrawable {

	public MyBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
}
