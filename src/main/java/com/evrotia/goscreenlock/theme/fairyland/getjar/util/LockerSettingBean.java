/*
 * Holds the lock screen settings as plain mutable fields, each read and written through its own
 * getter and setter. The call and SMS counts are the only values checked: their setters clamp the
 * input to 0..99. Every other setter stores its value unchanged. Fields keep Java defaults (false,
 * 0 or null) until a setter runs, so mDateFormatStr and mThemeNameStr read as null before they are
 * set. The shown AppView reads ismIsquake through Global.sLockerSettingBean when it decides
 * whether to vibrate.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

public class LockerSettingBean {

    private boolean mIsDisplayDate;

    /**
     * Stays null until setmDateFormatStr is called, so callers that format dates with it must
     * allow for null.
     */
    private String mDateFormatStr;

    // 选择是否锁屏时播放音效
    private boolean mIslocksound;

    // 选择是否解锁时播放音效
    private boolean mIsunlocksound;

    private String mThemeNameStr;

    /**
     * When true, AppView calls Global.getvibrator before it launches an app from a tile.
     */
    private boolean mIsquake;

    private int mTime24Int;

    private int mBatteryStateInt;

    private int mBatteryLevelInt;

    private int mLockBGInt;

    private int mMusicModeInt;

    private boolean mIsFullScreen;

    /**
     * Stays within 0..99 once set, because setmCallInt clamps its input. It is 0 before any set.
     */
    private int mCallInt;

    private int mSMSInt;

    public boolean ismIsDisplayDate() {
        return mIsDisplayDate;
    }

    public void setmIsDisplayDate(boolean mIsDisplayDate) {
        this.mIsDisplayDate = mIsDisplayDate;
    }

    public String getmDateFormatStr() {
        return mDateFormatStr;
    }

    public void setmDateFormatStr(String mDateFormatStr) {
        this.mDateFormatStr = mDateFormatStr;
    }

    public boolean ismIslocksound() {
        return mIslocksound;
    }

    public void setmIslocksound(boolean mIslocksound) {
        this.mIslocksound = mIslocksound;
    }

    public boolean ismIsunlocksound() {
        return mIsunlocksound;
    }

    public void setmIsunlocksound(boolean mIsunlocksound) {
        this.mIsunlocksound = mIsunlocksound;
    }

    public String getmThemeNameStr() {
        return mThemeNameStr;
    }

    public void setmThemeNameStr(String mThemeNameStr) {
        this.mThemeNameStr = mThemeNameStr;
    }

    public boolean ismIsquake() {
        return mIsquake;
    }

    public void setmIsquake(boolean mIsquake) {
        this.mIsquake = mIsquake;
    }

    public int getmTime24Int() {
        return mTime24Int;
    }

    public void setmTime24Int(int mTime24Int) {
        this.mTime24Int = mTime24Int;
    }

    public int getmCallInt() {
        return mCallInt;
    }

    /**
     * Clamps rather than rejects. For example, -5 is stored as 0, 150 as 99, and 42 as 42.
     */
    public void setmCallInt(int mCallInt) {
        if (mCallInt < 0) {
            this.mCallInt = 0;
        } else if (mCallInt > 99) {
            this.mCallInt = 99;
        } else {
            this.mCallInt = mCallInt;
        }
    }

    public int getmSMSInt() {
        return mSMSInt;
    }

    /**
     * Uses the same clamp as setmCallInt. For example, -1 is stored as 0 and 100 as 99.
     */
    public void setmSMSInt(int mSMSInt) {
        if (mSMSInt < 0) {
            this.mSMSInt = 0;
        } else if (mSMSInt > 99) {
            this.mSMSInt = 99;
        } else {
            this.mSMSInt = mSMSInt;
        }
    }

    public int getmBatteryStateInt() {
        return mBatteryStateInt;
    }

    /**
     * Unlike the call and SMS counts, any int is accepted here with no range check.
     */
    public void setmBatteryStateInt(int mBatteryStateInt) {
        this.mBatteryStateInt = mBatteryStateInt;
    }

    public int getmBatteryLevelInt() {
        return mBatteryLevelInt;
    }

    public void setmBatteryLevelInt(int mBatteryLevelInt) {
        this.mBatteryLevelInt = mBatteryLevelInt;
    }

    public int getmLockBGInt() {
        return mLockBGInt;
    }

    public void setmLockBGInt(int mLockBGInt) {
        this.mLockBGInt = mLockBGInt;
    }

    public boolean ismIsFullScreen() {
        return mIsFullScreen;
    }

    public void setmIsFullScreen(boolean mIsFullScreen) {
        this.mIsFullScreen = mIsFullScreen;
    }

    public int getmMusicModeInt() {
        return mMusicModeInt;
    }

    public void setmMusicModeInt(int mMusicModeInt) {
        this.mMusicModeInt = mMusicModeInt;
    }

}
