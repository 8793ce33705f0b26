/*
 * Makes an app "installed" in Robolectric's package manager for a package name. Its launcher
 * activity is named package + ".Main", it is labelled with the package name, and its icon id 1
 * maps to an 8x8 BitmapDrawable. The ResolveInfo is registered as an answer to the MAIN plus
 * LAUNCHER query, so launcher queries list it. It is also returned, so tests can store it
 * directly.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * Installs launcher apps, each with a BitmapDrawable icon, in Robolectric's package manager.
 */
public class TestApps {

	public static ResolveInfo install(Context context, String packageName) {
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = packageName;
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = packageName;
		activity.name = packageName + ".Main";
		activity.nonLocalizedLabel = packageName;
		// Id 1 is the key the icon drawable is registered under; tests re-register the same key to
		// swap the icon.
		activity.icon = 1;
		activity.applicationInfo = app;
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = packageName;
		pkg.applicationInfo = app;
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		pm.installPackage(pkg);
		pm.addDrawableResolution(packageName, 1, new BitmapDrawable(context.getResources(),
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = activity;
		// Each call adds one more answer to the same query, so apps are listed in install order.
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
				info);
		return info;
	}
}
