/*
 * Draws one shortcut tile on the lock screen. With AppInfo data, the tile shows the scaled app
 * icon, an optional name and a cancel badge. With null data, it shows an "add" placeholder. Touch
 * shows or hides a highlight overlay, and long press reports (0, true, null) to the callback. A
 * click on the tile does one of three things: opens the app picker, launches the app through
 * Global.sendUnlockWithIntent, or reports to the callback, depending on the data and the badge's
 * visibility. switchCancelViewVisiable starts and stops a wobble and shows or hides the badge. The
 * badge starts visible, so an app tile only launches after switchCancelViewVisiable(false) has
 * hidden the badge.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.view;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.fairyland.getjar.R;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.AppListMultiple;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.Global;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.IAppViewClickCallback;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.MyProvider;

import java.util.Random;

public class AppView extends FrameLayout implements View.OnTouchListener, View.OnClickListener,
        View.OnLongClickListener {

    private Context mContext = null;

    private ImageView mAppTouchBgView = null;

    private ImageView mAppIconView = null;

    private ImageView mAppIconCancelView = null;

    private LinearLayout mAppIconNameLinearLayout = null;

    private AppInfo mAppData;

    private TextView mAppIconViewTextView = null;

    private IAppViewClickCallback mLongClickCallback;

    private ContentResolver mContentResolver;

    public AppView(Context context, boolean isDisplayName, AppInfo data,
            IAppViewClickCallback longClickCallback) {
        super(context);
        mContext = context;
        mAppData = data;
        mLongClickCallback = longClickCallback;
        mContentResolver = mContext.getContentResolver();
        setBackgroundResource(R.drawable.lock_two_bg);

        LayoutParams params = null;

        mAppTouchBgView = new ImageView(mContext);
        params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        mAppTouchBgView.setImageResource(R.drawable.lock_two_touch_bg);
        addView(mAppTouchBgView, params);
        // Hides the overlay at once so the tile starts without a pressed look. The overlay already
        // exists here, so the null check in switchTouchChange passes.
        switchTouchChange(false);

        mAppIconNameLinearLayout = new LinearLayout(context);
        mAppIconNameLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mAppIconNameLinearLayout.setGravity(Gravity.CENTER);
        params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER;

        mAppIconView = new ImageView(mContext);
        if (mAppData != null) {
            // The icon side is 46/480 of RootView.sRealWidth. A width of 720 gives 46*720/480 = 69
            // px. RootView.sRealWidth must be set and the AppInfo icon must be non-null before
            // construction, or createScaledBitmap throws.
            mAppIconView.setImageBitmap(Bitmap.createScaledBitmap(mAppData.getmIcon(),
                    (int) (46.0f * RootView.sRealWidth / 480),
                    (int) (46.0f * RootView.sRealWidth / 480), true));
        } else {
            mAppIconView.setImageResource(R.drawable.app_add);
        }
        mAppIconNameLinearLayout.addView(mAppIconView);
        // The placeholder tile gets an empty label when names are shown.
        if (isDisplayName) {
            mAppIconViewTextView = new TextView(mContext);
            mAppIconViewTextView.setTextColor(Color.WHITE);
            mAppIconViewTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            mAppIconViewTextView.setMaxLines(1);
            mAppIconViewTextView.setSingleLine();
            if (mAppData != null) {
                mAppIconViewTextView.setText(mAppData.getmAppName());
            }
            mAppIconViewTextView.setGravity(Gravity.CENTER);
            mAppIconNameLinearLayout.addView(mAppIconViewTextView);
        }
        addView(mAppIconNameLinearLayout, params);

        // Only app tiles get the cancel badge. Its click listener is this view, so onClick sees an
        // ImageView for badge taps.
        if (mAppData != null) {
            mAppIconCancelView = new ImageView(mContext);
            mAppIconCancelView.setImageResource(R.drawable.app_cancel);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            mAppIconCancelView.setOnClickListener(this);
            addView(mAppIconCancelView, params);
        }
        // onTouch returns false, so after the highlight is shown the normal click and long-click
        // handling still runs.
        setOnTouchListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * Uses a random pivot inside the tile and a period of 100..129 ms (nextInt(30) gives 0..29).
     * This keeps neighbouring tiles from wobbling in step. The swing is ±1 degree, repeated
     * forever in reverse.
     */
    private void startShake() {
        Random random = new Random();
        float startx = random.nextFloat();
        float starty = random.nextFloat();
        int time = random.nextInt(30) + 100;
        Animation rotateAnimation = new RotateAnimation(-1, 1, Animation.RELATIVE_TO_SELF, startx,
                Animation.RELATIVE_TO_SELF, starty);
        rotateAnimation.setDuration(time);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setInterpolator(mContext, android.R.anim.accelerate_decelerate_interpolator);
        // Drops any shake already running before starting the new one.
        clearAnimation();
        startAnimation(rotateAnimation);
    }

    private void stopShake() {
        clearAnimation();
    }

    /**
     * INVISIBLE keeps the badge's layout space, so the tile does not shift. Placeholder tiles have
     * no badge but still shake.
     */
    public void switchCancelViewVisiable(boolean start) {
        if (start) {
            startShake();
            if (mAppIconCancelView != null) {
                mAppIconCancelView.setVisibility(View.VISIBLE);
            }
        } else {
            stopShake();
            if (mAppIconCancelView != null) {
                mAppIconCancelView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void switchTouchChange(boolean down) {
        if (mAppTouchBgView != null) {
            if (down) {
                mAppTouchBgView.setVisibility(View.VISIBLE);
            } else {
                mAppTouchBgView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * View销毁
     */
    public void onDestroy() {
        // Detaches the displayed bitmap before AppInfo recycles its icon. This is done only for
        // app tiles, because the placeholder shows a resource image.
        if (mAppIconView != null) {
            if (mAppData != null) {
                mAppIconView.setImageBitmap(null);
            }
        }
        if (mAppData != null) {
            mAppData.onDestroy();
        }
    }

    /**
     * Returns null for the placeholder tile.
     */
    public String getClassName() {
        return mAppData != null ? mAppData.getmClassName() : null;
    }

    /**
     * 启动应用列表
     */
    private void startAppList(Context context) {
        // Sets the provider flag to "1" before the picker opens, so a later query on MyProvider
        // reads "1".
        ContentValues val = new ContentValues();
        val.put("f_comeback", "1");
        mContentResolver.insert(MyProvider.CONTENT_URI, val);
        Intent intent = new Intent();
        intent.setClass(context, AppListMultiple.class);
        intent.setAction("com.evrotia.goscreenlock.theme.fairyland.getjar.data.AppListMultiple");
        // Starting an activity from a context that may not be an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action is not masked, so pointer-down and pointer-up events fall to the default
        // branch and leave the overlay unchanged.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                switchTouchChange(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                switchTouchChange(false);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The only ImageView that uses this listener is the cancel badge. A badge tap reports (1,
        // false, this) so the callback knows which tile was dismissed.
        if (v instanceof ImageView) {
            if (mLongClickCallback != null) {
                mLongClickCallback.onLongClick(1, false, this);
            }
        } else {
            // A tap on the placeholder opens the app picker.
            if (mAppData == null) {
                startAppList(mContext);
            } else {
                // A hidden badge means normal mode: the tile vibrates if the setting is on, then
                // unlocks and launches the stored package and class. A visible badge instead
                // reports (0, false, null).
                if (mAppIconCancelView != null
                        && mAppIconCancelView.getVisibility() != View.VISIBLE) {
                    if (mAppData != null) {
                        if (Global.sLockerSettingBean.ismIsquake()) {
                            Global.getvibrator(mContext);
                        }
                        Global.sendUnlockWithIntent(mContext, null, mAppData.getmPackageName(),
                                mAppData.getmClassName());
                    }
                } else {
                    if (mLongClickCallback != null) {
                        mLongClickCallback.onLongClick(0, false, null);
                    }
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mLongClickCallback != null) {
            mLongClickCallback.onLongClick(0, true, null);
        }
        // Returning true consumes the long press, so no click follows when the finger lifts.
        return true;
    }

}
