/*
 * Static helpers and shared values for the lock screen views. The screen fields and the settings
 * bean are public and set from outside, while getStatusBarHeight stores its result in
 * statusBarHeight instead of returning it. setScale must run before dip2px, or conversions use a
 * density of 1. Most helpers use only the given Context: they look up resources, vibrate, query
 * launcher activities, or broadcast an unlock request that the host acts on. No helper holds the
 * Context after it returns.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Vibrator;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Screen sizes, settings and helpers shared by the lock screen views.
 */
public class Global {

	/**
	 * Broadcast that asks the locker host to unlock. EXTRA_INTENT, when present, is the Intent
	 * the host starts once unlocked.
	 */
	public static final String ACTION_UNLOCK = "com.evrotia.goscreenlock.theme.fairyland.getjar.ACTION_UNLOCK";
	public static final String EXTRA_INTENT = "intent";

	public static int sScreenWidth;
	public static int sScreenHeight;
	public static int statusBarHeight;
	public static LockerSettingBean sLockerSettingBean;

	/**
	 * Starts at 1, so dip2px returns the dip value itself, rounded, until setScale has run.
	 */
	private static float sDensity = 1f;

	public static void setScale(Context context) {
		sDensity = context.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(float dip) {
		// Adding 0.5 before the cast rounds positive results to the nearest pixel: at density 1.5,
		// 11 dip gives 16.5 + 0.5 = 17.0, so 17 px.
		return (int) (dip * sDensity + 0.5f);
	}

	public static void getStatusBarHeight(Context context) {
		// The id is looked up in the platform's "android" package; where it is missing,
		// getIdentifier gives 0 and the height is stored as 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * @return the id of the theme's drawable of that name, 0 where there is none
	 */
	public static int getResId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static void getvibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(50);
		}
	}

	/**
	 * Asks the host to unlock, then to start the messaging app ("sms"), the dialer ("phone"), the
	 * camera ("camera") or the given app's activity; with all three null it only unlocks.
	 */
	public static void sendUnlockWithIntent(Context context, String type, String packageName,
			String className) {
		Intent target = null;
		if ("sms".equals(type)) {
			// Built as a selector for the messaging category, so any app that handles messaging
			// can answer it.
			target = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
		} else if ("phone".equals(type)) {
			target = new Intent(Intent.ACTION_DIAL);
		} else if ("camera".equals(type)) {
			target = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		} else if (packageName != null && className != null) {
			target = new Intent(Intent.ACTION_MAIN);
			target.addCategory(Intent.CATEGORY_LAUNCHER);
			target.setClassName(packageName, className);
		}
		// The unlock broadcast is always sent; target only adds the extra.
		Intent unlock = new Intent(ACTION_UNLOCK);
		if (target != null) {
			// The flag lets the host start the target from a context that is not an Activity.
			target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			unlock.putExtra(EXTRA_INTENT, target);
		}
		context.sendBroadcast(unlock);
	}

	public static void collapseStatusbar(Context context) {
		try {
			// The service is reached by reflection, so any missing service or method, or refused
			// call, ends in the catch.
			Object service = context.getSystemService("statusbar");
			service.getClass().getMethod("collapsePanels").invoke(service);
		} catch (Exception e) {
			// The platform refused: the panel stays as it is.
		}
	}

	public static List<ResolveInfo> getLauncherApps(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Flags 0 apply no filter, so every activity that matches MAIN plus LAUNCHER is returned.
		return context.getPackageManager().queryIntentActivities(intent, 0);
	}

	public static String getDateTime(String format, Context context) {
		// context is not used; the current time is formatted in the default locale, and a bad
		// pattern throws IllegalArgumentException.
		return new SimpleDateFormat(format).format(new Date());
	}
}
