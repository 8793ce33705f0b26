/*
 * Builds the lock screen as a FrameLayout: construction writes screen metrics and a fresh settings
 * bean into Global, opens a region decoder over a long background image, and adds clock/call/SMS,
 * unlock and battery child views. The host drives it through onStart, onResume, onPause, onStop
 * and onDestroy, and each forwards to the children that exist. onStart copies host settings from a
 * Bundle into the shared Global.sLockerSettingBean, and onMonitor updates a single counter in it.
 * Each onResume crops a new background slice for the current time.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.fairyland.getjar.R;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.Global;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.LockerSettingBean;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.MyBitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class RootView extends FrameLayout {
	
	/**
	 * Width in pixels of each slice that setBg decodes from the background image.
	 */
	public static final int S_DEFAULT_WIDTH  = 480;
	public static final int S_DEFAULT_HEIGHT = 800;
	
	private Context mContext = null;
	private UnlockView mUnlockView;
	private ClockTimeDateCallSms mClockTimeDateCallSms;
	private BatteryView mBatteryView;
	
	/**
	 * Opened once in init and recycled in onDestroy; it stays null if opening the raw resource
	 * throws.
	 */
	private BitmapRegionDecoder mDecoder;
	private final Rect mRect = new Rect();
	/**
	 * Reused by every setBg call instead of allocating a new Time.
	 */
	Time mTimeNow;
	/**
	 * Holds the drawable currently set as background, so its bitmap can be recycled when replaced
	 * or on destroy.
	 */
	Drawable mDrawableMinute;
	
	/**
	 * True from onResume until onPause or onStop.
	 */
	public static boolean sIsScreenLightup = false;
	/**
	 * Set only by onStart with a non-null bundle: the screen size, minus the status bar unless
	 * full screen.
	 */
	public static int sRealWidth, sRealHeight;

	public RootView(Context context) {
		super(context);
		init(context);
	}

	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Global is filled before any child view is constructed.
		initGlobal();
		
		try (InputStream is = getResources().openRawResource(R.drawable.long_bg)) {
			mDecoder = BitmapRegionDecoder.newInstance(is, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mTimeNow = new Time();
		
		// FrameLayout draws children in the order they are added, so the battery view is on top
		// and the clock view at the bottom.
		addClockTimeDateCallSms();
		addUnlockView();
		addBatteryView();
	}

	private void initGlobal() {
		DisplayMetrics dMetrics = mContext.getResources().getDisplayMetrics();
    	Global.sScreenWidth = dMetrics.widthPixels;
    	Global.sScreenHeight = dMetrics.heightPixels;
    	Global.setScale(mContext);
    	Global.getStatusBarHeight(mContext);
		Global.sLockerSettingBean = new LockerSettingBean();
	}
	private void addClockTimeDateCallSms(){
		if (mClockTimeDateCallSms == null) {
			mClockTimeDateCallSms = new ClockTimeDateCallSms(mContext);
			addView(mClockTimeDateCallSms);
		}
	}
	private void addUnlockView() {
		if (mUnlockView == null) {
			mUnlockView = new UnlockView(mContext);
			addView(mUnlockView);
		}
	}

	private void addBatteryView() {
		if (mBatteryView == null) {
			// The battery view gets the unlock view, so addUnlockView must run before this.
			mBatteryView = new BatteryView(mContext, mUnlockView);
			addView(mBatteryView);
		}
	}

	/**
	 * A null bundle only makes the view visible; settings, real size and the children's onStart
	 * all need a bundle. Missing keys read as false, 0 or null, except musicmode, which defaults
	 * to 1.
	 */
	public void onStart(Bundle bundle) {
		setVisibility(VISIBLE);
		if (bundle != null) {
			Global.sLockerSettingBean.setmIsDisplayDate(bundle.getBoolean("isdisplaydate"));
			Global.sLockerSettingBean.setmDateFormatStr(bundle.getString("dateformat"));
			Global.sLockerSettingBean.setmIslocksound(bundle.getBoolean("islocksound"));
			Global.sLockerSettingBean.setmIsunlocksound(bundle.getBoolean("isunlocksound"));
			Global.sLockerSettingBean.setmThemeNameStr(bundle.getString("name"));
			Global.sLockerSettingBean.setmIsquake(bundle.getBoolean("isquake"));
			Global.sLockerSettingBean.setmTime24Int(bundle.getInt("istime24"));
			
			Global.sLockerSettingBean.setmCallInt(bundle.getInt("call"));
			Global.sLockerSettingBean.setmSMSInt(bundle.getInt("sms"));
			Global.sLockerSettingBean.setmBatteryStateInt(bundle.getInt("batterystate"));
			Global.sLockerSettingBean.setmBatteryLevelInt(bundle.getInt("batterylevel"));
			Global.sLockerSettingBean.setmLockBGInt(bundle.getInt("lockbg"));
			Global.sLockerSettingBean.setmIsFullScreen(bundle.getBoolean("isfullscreen"));
			Global.sLockerSettingBean.setmMusicModeInt(bundle.getInt("musicmode", 1));
			// Example: an 800-pixel-tall screen with a 38-pixel status bar gives sRealHeight 800
			// in full screen and 762 otherwise.
			if (Global.sLockerSettingBean.ismIsFullScreen()) {
				sRealWidth = Global.sScreenWidth;
				sRealHeight = Global.sScreenHeight;
			} else {
				sRealWidth = Global.sScreenWidth;
				sRealHeight = Global.sScreenHeight - Global.statusBarHeight;
			}

			if (mClockTimeDateCallSms != null) {
				mClockTimeDateCallSms.onStart();
			}
			if (mUnlockView != null) {
				mUnlockView.onStart();
			}
			if (mBatteryView != null) {
				mBatteryView.onStart();
			}
		}

	}

	/**
	 * Redecodes the background on every resume so the slice follows the clock.
	 */
	public void onResume() {
		sIsScreenLightup = true;
		setBg();
		if (mClockTimeDateCallSms != null) {
			mClockTimeDateCallSms.onResume();
		}
		if (mUnlockView != null) {
			mUnlockView.onResume();
		}
		if (mBatteryView != null) {
			mBatteryView.onResume();
		}
	}

	public void onPause() {
		sIsScreenLightup = false;
		if (mClockTimeDateCallSms != null) {
			mClockTimeDateCallSms.onPause();
		}
		if (mUnlockView != null) {
			mUnlockView.onPause();
		}
		if (mBatteryView != null) {
			mBatteryView.onPause();
		}
		
	}

	public void onStop() {
		sIsScreenLightup = false;
	}

	/**
	 * Calls onPause first so children are paused before being destroyed, then frees the background
	 * bitmap and the decoder.
	 */
	public void onDestroy() {
		onPause();
		if (mClockTimeDateCallSms != null) {
			mClockTimeDateCallSms.onDestroy();
		}
		if (mUnlockView != null) {
			mUnlockView.onDestroy();
		}
		if (mBatteryView != null) {
			mBatteryView.onDestroy();
		}
		if (mDrawableMinute != null) {
			if (mDrawableMinute instanceof BitmapDrawable) {
				Bitmap oldBitmap = ((BitmapDrawable) mDrawableMinute).getBitmap();
				if (oldBitmap != null && !oldBitmap.isRecycled()) {
					oldBitmap.recycle();
				}
			}
			mDrawableMinute = null;
		}
		if (mDecoder != null) {
			mDecoder.recycle();
		}
	}

	/**
	 * The param is stored in the shared bean before the matching child is told to refresh. Types
	 * other than the four handled change nothing but still trigger invalidate.
	 */
	public void onMonitor(Bundle bundle) {
		if (bundle != null) {
			String type = bundle.getString("type");
			int param = bundle.getInt("param");
			if (type.equals("call")) {
				Global.sLockerSettingBean.setmCallInt(param);
				if (mClockTimeDateCallSms != null) {
					mClockTimeDateCallSms.updateMisCallCount();
				}
			} else if (type.equals("sms")) {
				Global.sLockerSettingBean.setmSMSInt(param);
				if (mClockTimeDateCallSms != null) {
					mClockTimeDateCallSms.updateUnReadCount();
				}
			} else if (type.equals("batterystate")) {
				Global.sLockerSettingBean.setmBatteryStateInt(param);
				if (mBatteryView != null) {
					mBatteryView.updateBatteryState();
				}
			} else if (type.equals("batterylevel")) {
				Global.sLockerSettingBean.setmBatteryLevelInt(param);
				if (mBatteryView != null) {
					mBatteryView.updateBatteryLevel();
				}
			}

			invalidate();
		}
	}
	
	// Shows the slice of the long background that matches the time of day, with the day starting at 6:00.
	private void setBg() {
		int width = mDecoder.getWidth();
		int height = mDecoder.getHeight();
		int start = 0;
		
		mTimeNow.setToNow();
		
		// Shifts the clock so 6:00 maps to 0. Example: hour 3 becomes 21 and hour 8 becomes 2.
		int hour = mTimeNow.hour - 6 < 0 ? mTimeNow.hour - 6 + 24 : mTimeNow.hour - 6;
		int minute = mTimeNow.minute;
		
		// Float division gives the fraction of the day elapsed. Example: width 4800 at 12:00 gives
		// hour 6, 360/1440 = 0.25, start 1200.
		start = (int) (((hour * 60 + minute) / ((float) (60 * 24)))* width);
		
		// Keeps the slice inside the image. Example: at 5:50 the shifted time is 1430 minutes,
		// giving start 4766, so start is clamped to 4800 - 480 = 4320.
		if (start + S_DEFAULT_WIDTH > width) {
			start = width - S_DEFAULT_WIDTH;
		}
		mRect.set(start, 0, start + S_DEFAULT_WIDTH, height);
		Bitmap bp = mDecoder.decodeRegion(mRect, null);
		MyBitmapDrawable drawable = new MyBitmapDrawable(mContext.getResources(), bp);
		setBackgroundDrawable(drawable);
		// The old bitmap is recycled only after the new background is installed, so the view never
		// draws a recycled bitmap.
		if (mDrawableMinute != null) {
			if (mDrawableMinute instanceof BitmapDrawable) {
				Bitmap oldBitmap = ((BitmapDrawable) mDrawableMinute).getBitmap();
				if (oldBitmap != null && !oldBitmap.isRecycled()) {
					oldBitmap.recycle();
				}
			}
			mDrawableMinute = null;
		}
		mDrawableMinute = drawable;
	}
}
