/*
 * Carries one launchable app entry: its icon bitmap, display name, package name and class name.
 * AppView reads these to draw a tile and to launch the app. onDestroy releases the icon bitmap.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.view;

import android.graphics.Bitmap;

public class AppInfo {

    private Bitmap mIcon;

    private String mAppName;

    private String mPackageName;

    private String mClassName;

    public Bitmap getmIcon() {
        return mIcon;
    }

    public void setmIcon(Bitmap mIcon) {
        this.mIcon = mIcon;
    }

    public String getmAppName() {
        return mAppName;
    }

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getmClassName() {
        return mClassName;
    }

    public void setmClassName(String mClassName) {
        this.mClassName = mClassName;
    }

    public String getmPackageName() {
        return mPackageName;
    }

    public void setmPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    /**
     * Recycles the icon only if it is not already recycled, then drops the reference. A second
     * call does nothing because mIcon is already null, and getmIcon returns null afterwards.
     */
    public void onDestroy() {
        if (mIcon != null) {
            if (!mIcon.isRecycled()) {
                mIcon.recycle();
            }
            mIcon = null;
        }
    }
}
