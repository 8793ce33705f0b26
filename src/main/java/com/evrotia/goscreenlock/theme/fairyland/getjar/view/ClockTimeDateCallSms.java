/*
 * Shows a top-centred vertical stack on the lock screen: the next-alarm text, a TimeView, a date
 * line, and a row with the missed-call and unread-SMS counts. The values come from
 * Global.sLockerSettingBean and the system settings. The constructor builds the views and
 * registers a time-tick receiver that refreshes time and date on the UI thread, and onDestroy must
 * unregister it. onStart applies the 24-hour setting, fills every field and places the layout, and
 * onResume refreshes the alarm.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.fairyland.getjar.R;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.Global;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.ILockView;

public class ClockTimeDateCallSms extends LinearLayout implements ILockView {
	/**
	 * 闹钟显示
	 */
	TextView mClockView = null;
	/**
	 * 时间显示
	 */
	private TimeView mTimeView = null;
	/**
	 * 日期显示
	 */
	private TextView mDateView = null;
	private TextView mMisCallView;
	private TextView mUnReadSmsView;
	/**
	 * 上下文
	 */
	private Context mContext = null;

	/**
	 * 时间变化广播
	 */
	private BroadcastReceiver mReceiver = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public ClockTimeDateCallSms(Context context) {
		super(context);

		mContext = context;
		setOrientation(LinearLayout.VERTICAL);

		mClockView = new TextView(mContext);
		mClockView.setCompoundDrawablesWithIntrinsicBounds(mContext
				.getResources().getDrawable(R.drawable.clock), null, null, null);
		mClockView.setTextColor(Color.WHITE);
		mClockView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mClockView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		addView(mClockView);

		mTimeView = new TimeView(mContext, "timeout", 0);
		mTimeView.setTimeFormat("HH:MM A");
		LinearLayout.LayoutParams timelp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		timelp.gravity = Gravity.CENTER_HORIZONTAL;
		addView(mTimeView, timelp);

		mDateView = new TextView(mContext);
		mDateView.setTextColor(Color.WHITE);
		mDateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mDateView.setGravity(Gravity.CENTER);
		addView(mDateView);

		// Horizontal, centred row that holds the call and SMS counts side by side.
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		mMisCallView = new TextView(mContext);
		mMisCallView.setTextColor(Color.WHITE);
		mMisCallView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mMisCallView.setGravity(Gravity.CENTER);
		mMisCallView.setCompoundDrawablesWithIntrinsicBounds(
				mContext.getResources().getDrawable(R.drawable.call), null,
				null, null);

		mUnReadSmsView = new TextView(mContext);
		mUnReadSmsView.setTextColor(Color.WHITE);
		mUnReadSmsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mUnReadSmsView.setGravity(Gravity.CENTER);
		mUnReadSmsView.setCompoundDrawablesWithIntrinsicBounds(
				mContext.getResources().getDrawable(R.drawable.sms), null,
				null, null);
		ll.addView(mMisCallView);
		ll.addView(mUnReadSmsView);
		addView(ll);
		// initReceiver must run first, because registerReceiver passes mReceiver as it stands.
		initReceiver();
		// 注册广播，更新时间和日期
		registerReceiver();
	}

	/**
	 * 检查格式字符串是不是正确 
	 * 
	 * @param dataFormat 源字符串
	 * @return 正确的格式字符串
	 */
	private String checkDateFormat(String dataFormat) {
		// A null pattern or "default" falls back to year-month-day, and any other pattern is kept.
		// Each result gets a wide gap of spaces and EE, the short weekday name, so "MM/dd/yyyy"
		// becomes "MM/dd/yyyy", spaces, then "EE".
		if (dataFormat == null) {
			return "yyyy-MM-dd         EE";
		} else if (dataFormat.equals("default")){
			return "yyyy-MM-dd         EE";
		}
		return dataFormat + "         EE";
	}
	
	/**
	 * 更新时间和日期
	 */
	private void updateTimeAndDate() {
		if (mTimeView != null) {
			// The stored 24-hour setting serves directly as an index into TimeView's format table.
			String strTime = TimeView.sStrTimeFormat[Global.sLockerSettingBean
					.getmTime24Int()];
			mTimeView.setTime(Global.getDateTime(strTime, mContext));
			// Calls requestLayout because the view wraps its content, and new text can change its
			// width.
			mTimeView.requestLayout();
			mTimeView.invalidate();
		}
		if (mDateView != null) {
			mDateView.setText(Global.getDateTime(checkDateFormat(Global.sLockerSettingBean.getmDateFormatStr()), mContext));
		}
	}

	/**
	 * 初始化接收器
	 */
	private void initReceiver() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				String action = intent.getAction();

				// 更新时间
				if (Intent.ACTION_TIME_TICK.equals(action)) {

					// Posts the update to the view's message queue instead of changing views
					// inside onReceive.
					ClockTimeDateCallSms.this.post(new Runnable() {

						@Override
						public void run() {

							updateTimeAndDate();
						}
					});
				}

			}
		};
	}

	/**
	 * 注册接收器
	 */
	private void registerReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);

		// Registers on the constructor's context, and onDestroy unregisters from the same context,
		// so each register needs exactly one matching unregister.
		mContext.registerReceiver(mReceiver, filter);
	}

	/**
	 * 注销接收器
	 */
	private void unregisterReceiver() {

		mContext.unregisterReceiver(mReceiver);
	}

	@Override
	public void onStart() {

		if (mTimeView != null) {
			mTimeView.setTime24(Global.sLockerSettingBean.getmTime24Int() == 1);
		}
		updateTimeAndDate();
		updateUnReadCount();
		updateMisCallCount();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		// The top margin scales from an 800-high design. For example, a 1280-high screen gives
		// (int)(42*1280/800+0.5)=67.
		params.topMargin = (int) (42f * RootView.sRealHeight / 800f + 0.5f);
		setLayoutParams(params);

	}

	@Override
	public void onResume() {
		updateAlarm();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		unregisterReceiver();
		if (mTimeView != null) {
			mTimeView.onDestroy();
		}
	}

	public void updateAlarm() {
		if (mClockView != null) {
			String strText = Settings.System.getString(
					mContext.getContentResolver(),
					Settings.System.NEXT_ALARM_FORMATTED);
			mClockView.setText("" + strText);
			// A missing or empty alarm string hides the view. INVISIBLE keeps its space, so the
			// time below does not shift.
			if (strText != null && strText.length() > 0) {
				mClockView.setVisibility(View.VISIBLE);
			} else {
				mClockView.setVisibility(View.INVISIBLE);
			}
			mClockView.requestLayout();
			mClockView.invalidate();
		}
	}

	public void updateMisCallCount() {
		if (mMisCallView != null
				&& Global.sLockerSettingBean.getmCallInt() > 0) {
			// When an SMS count is also shown, trailing spaces separate the call count from the
			// SMS icon in the shared row.
			if (Global.sLockerSettingBean.getmSMSInt() > 0) {
				mMisCallView
						.setText(Global.sLockerSettingBean.getmCallInt() + "       ");
			} else {
				mMisCallView.setText(""
						+ Global.sLockerSettingBean.getmCallInt());
			}
			mMisCallView.setVisibility(VISIBLE);
		} else {
			// With no missed calls the call view is GONE, so the SMS count is centred alone.
			if (mMisCallView != null)
				mMisCallView.setVisibility(GONE);
		}
	}

	public void updateUnReadCount() {
		if (mUnReadSmsView != null
				&& Global.sLockerSettingBean.getmSMSInt() > 0) {
			// Pads the call text only if it lacks trailing spaces. This covers updateMisCallCount
			// having run while the SMS count was 0, and repeated calls do not stack padding.
			if (Global.sLockerSettingBean.getmCallInt() > 0
					&& mMisCallView != null
					&& !mMisCallView.getText().toString().endsWith("  ")) {
				mMisCallView.setText(mMisCallView.getText().toString()
						+ "       ");
			}
			mUnReadSmsView.setText("" + Global.sLockerSettingBean.getmSMSInt());
			mUnReadSmsView.setVisibility(VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the SMS view keeps its space in the row.
			if (mUnReadSmsView != null)
				mUnReadSmsView.setVisibility(INVISIBLE);
		}
	}

}
