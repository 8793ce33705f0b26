/*
 * Draws a battery-level ring around a centred star icon and switches the screen between itself and
 * the unlock view. onStart must run before any drawing, because it sizes everything from
 * RootView's real screen size and loads the icon. onResume reads the provider's comeback flag and
 * the battery setting to pick which view shows. updateBatteryState animates the switch and starts
 * or stops a background thread that grows mX, so onDraw sweeps the arc up to the level angle.
 * Releasing a touch on the icon hides this view.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.view;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.fairyland.getjar.R;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.Global;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.ILockView;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.MyProvider;

public class BatteryView extends View implements ILockView, View.OnTouchListener {

	private ContentResolver mContentResolver;
	private Thread mThread;

	Context mContext = null;
	UnlockView mUnlockView = null;

	Paint mPaint = null;
	Bitmap mIconBitmap = null;
	RectF mRectF = null;
	PorterDuffXfermode mPorterDuffXfermode = null;

	int mLevelAngle = 0;
	/**
	 * Current sweep angle in degrees. The sweep thread writes it and onDraw reads it on the UI
	 * thread, hence volatile.
	 */
	volatile int mX = 0;

	int mOutRadius = 0;
	int mInRadius = 0;

	int mIconLength = 0;
	int mWidth = 0;
	int mHeight = 0;

	// Written by the UI thread and read by the sweep thread
	private volatile boolean mIsInvalidating = false;

	public BatteryView(Context context, UnlockView unlockView) {
		super(context);
		mContext = context;
		mUnlockView = unlockView;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.rgb(249, 245, 126));
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setTextSize(Global.dip2px(10));
		mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
		mRectF = new RectF();
		mContentResolver = mContext.getContentResolver();
	}

	@Override
	public void onStart() {
		Log.i("ldj", "onStart");
		updateBatteryLevel();

		// Sizes scale from a 480x800 design. For example, a 720-wide screen gives an icon side of
		// (int)(75*720/480+0.5)=113, an outer radius of 255 and an inner radius of 240, and a
		// 1280-high screen gives a view height of 640.
		mIconLength = (int) (75f * RootView.sRealWidth / 480f + 0.5f);
		mWidth = RootView.sRealWidth;
		mHeight = (int) (400f * RootView.sRealHeight / 800f + 0.5f);
		mOutRadius = (int) (170f * RootView.sRealWidth / 480f + 0.5f);
		mInRadius = (int) (160f * RootView.sRealWidth / 480f + 0.5f);
		mRectF.set((mWidth >> 1) - mOutRadius, (mHeight >> 1) - mOutRadius,
				(mWidth >> 1) + mOutRadius, (mHeight >> 1) + mOutRadius);

		mIconBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.lock_star);
		mIconBitmap = Bitmap.createScaledBitmap(mIconBitmap, mIconLength,
				mIconLength, true);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth,
				mHeight);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		params.bottomMargin = (int) (117f * RootView.sRealHeight / 800f + 0.5f);
		setLayoutParams(params);

		setOnTouchListener(this);
	}

	@Override
	public void onResume() {
		// The flag is read from the first column of the first row. If the query returns no cursor,
		// the method returns and both views keep their visibility.
		Cursor cursor = mContentResolver.query(MyProvider.CONTENT_URI, null,
				null, null, null);
		if (null == cursor) {
			return;
		}
		try {
			cursor.moveToFirst();
			// "1" means the user came back from the unlock view: show it and reset the flag
			if (cursor.getString(0).equals("1")) {
				setVisibility(View.INVISIBLE);
				if (null != mUnlockView) {
					mUnlockView.setVisibility(View.VISIBLE);
					mUnlockView.showAll();
				}
				ContentValues values = new ContentValues();
				values.put("f_comeback", "0");
				mContentResolver.insert(MyProvider.CONTENT_URI, values);
			} else {
				// Visibility is set directly here, so the show and hide calls inside
				// updateBatteryState return early without animating. That call only starts or
				// stops the sweep.
				if (Global.sLockerSettingBean.getmBatteryStateInt() == 1) {
					setVisibility(View.VISIBLE);
					if (null != mUnlockView) {
						mUnlockView.setVisibility(View.INVISIBLE);
					}
				} else {
					setVisibility(View.INVISIBLE);
					if (null != mUnlockView) {
						mUnlockView.setVisibility(View.VISIBLE);
					}
				}
				updateBatteryState();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
	}

	@Override
	public void onPause() {
		stopReflushTime();
	}

	@Override
	public void onDestroy() {
		if (null != mIconBitmap) {
			if (!mIconBitmap.isRecycled()) {
				mIconBitmap.recycle();
			}
			mIconBitmap = null;
		}
	}

	public void updateBatteryState() {
		if (Global.sLockerSettingBean.getmBatteryStateInt() == 1) {
			showThisView();
			// Waits 200 ms, the length of the show animation, so the ring starts filling about
			// when the view is back at full size.
			postDelayed(new Runnable() {

				@Override
				public void run() {
					startReflushTime();
				}
			}, 200);

		} else {
			hideThisView();
			stopReflushTime();
		}
	}

	public void updateBatteryLevel() {
		// Maps 0–100 percent onto 0–360 degrees with rounding. For example, 50 gives 180 and 33
		// gives (int)(118.8+0.5)=119.
		mLevelAngle = (int) (Global.sLockerSettingBean.getmBatteryLevelInt()
				/ 100f * 360 + 0.5f);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// The icon is drawn before the offscreen layer, so the DST_OUT cut below cannot erase
			// it. The recycled check covers draws that happen after onDestroy.
			if (null != mIconBitmap && !mIconBitmap.isRecycled()) {
				canvas.drawBitmap(mIconBitmap,
						(mWidth >> 1) - (mIconLength >> 1),
						(mHeight >> 1) - (mIconLength >> 1), mPaint);
			}

			// An offscreen layer keeps the DST_OUT inner circle from clearing anything except the
			// circle and arc drawn into this layer.
			int layerID = canvas.saveLayer(0, 0, mWidth, mHeight, null,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			// The one paint draws the icon, ring and text, so its alpha, xfermode and shadow are
			// each set back after use.
			mPaint.setAlpha(50);
			canvas.drawCircle(mWidth >> 1, mHeight >> 1, mOutRadius, mPaint);

			mPaint.setAlpha(255);
			// The arc starts at 90 degrees, the bottom, and runs clockwise, clamped to the level.
			// For example, at level 180 the arc stays full while mX goes from 183 to 210, about
			// ten 30 ms frames, before it restarts from 0.
			if (mX > mLevelAngle) {
				canvas.drawArc(mRectF, 90, mLevelAngle, true, mPaint);
			} else {
				canvas.drawArc(mRectF, 90, mX, true, mPaint);
			}
			// cut out the inner circle so only the battery ring remains
			mPaint.setXfermode(mPorterDuffXfermode);
			canvas.drawCircle(mWidth >> 1, mHeight >> 1, mInRadius, mPaint);
			mPaint.setXfermode(null);

			canvas.restoreToCount(layerID);

			canvas.save();
			// Rotating about the centre by the level angle moves the text, which is anchored at
			// the bottom of the inner circle, to the end of the arc.
			canvas.rotate(mLevelAngle, mWidth >> 1, mHeight >> 1);
			mPaint.setShadowLayer(Global.dip2px(2), 0, 0,
					Color.rgb(132, 104, 6));
			canvas.drawText(Global.sLockerSettingBean.getmBatteryLevelInt()
					+ "%", mWidth >> 1, (mHeight >> 1) + mInRadius, mPaint);
			mPaint.setShadowLayer(0, 0, 0, 0);
			canvas.restore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startReflushTime(){
		if (RootView.sIsScreenLightup && !mIsInvalidating && mThread == null) {
			mThread = new Thread() {
				public void run() {
					super.run();
					while (mIsInvalidating && !Thread.interrupted()) {
						try {
							// Each 30 ms step adds 3 degrees. postInvalidate is used because this
							// loop is not on the UI thread.
							mX += 3;
							if (mX > mLevelAngle + 30) {
								mX = 0;
							}
							postInvalidate();
							Thread.sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
							Thread.currentThread().interrupt();
							mX = 0;
							mIsInvalidating = false;
							mThread = null;
							break;
						}
					}
				}
			};
			// Set before start() so the loop's first check of mIsInvalidating already sees true.
			mIsInvalidating = true;
			mX = 0;
			mThread.start();
		}
	}

	private void stopReflushTime() {
		// Clearing the flag ends the loop at its next check, and the interrupt wakes it from
		// sleep. Resetting mX makes the next sweep start empty.
		mX = 0;
		mIsInvalidating = false;
		if (null != mThread) {
			mThread.interrupt();
			mThread = null;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Consumes every event. Only a release or cancel inside the icon's square hides the view.
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (event.getX() >= (mWidth >> 1) - (mIconLength >> 1)
					&& event.getX() <= (mWidth >> 1) + (mIconLength >> 1)
					&& event.getY() >= (mHeight >> 1) - (mIconLength >> 1)
					&& event.getY() <= (mHeight >> 1) + (mIconLength >> 1)) {
				hideThisView();
			}
		}
		return true;
	}

	private void hideThisView() {
		if (getVisibility() == View.INVISIBLE) {
			return;
		}
		// Shrinks to the icon's share of the view (for example 113/720, about 0.16), pivoting on
		// the top-left corner. Visibility changes only when the animation ends.
		Animation anim = new ScaleAnimation(1f, (mIconLength * 1f) / mWidth,
				1f, (mIconLength * 1f) / mHeight, Animation.ABSOLUTE,
				0, Animation.ABSOLUTE, 0);
		anim.setDuration(200);
		anim.setInterpolator(mContext,
				android.R.anim.accelerate_decelerate_interpolator);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
				setVisibility(INVISIBLE);
				if (null != mUnlockView) {
					mUnlockView.setVisibility(View.VISIBLE);
				}
			}
		});
		clearAnimation();
		startAnimation(anim);
	}

	private void showThisView() {
		if (getVisibility() == View.VISIBLE) {
			return;
		}
		// The reverse of hideThisView: grows from icon size to full size, then hides the unlock
		// view.
		Animation anim = new ScaleAnimation((mIconLength * 1f) / mWidth, 1f,
				(mIconLength * 1f) / mHeight, 1f, Animation.ABSOLUTE,
				0, Animation.ABSOLUTE, 0);
		anim.setDuration(200);
		anim.setInterpolator(mContext,
				android.R.anim.accelerate_decelerate_interpolator);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
				setVisibility(VISIBLE);
				if (null != mUnlockView) {
					mUnlockView.setVisibility(View.INVISIBLE);
				}
			}
		});
		clearAnimation();
		startAnimation(anim);
	}
}
