/*
 * Builds a lock-screen panel whose layout is scaled from a 480-wide, 800-high design, and turns
 * drags on it into unlock actions. onStart must run first, since it creates the view tree that the
 * other methods null-check. The panel has a star button, a five-row touch area, and a scrolling
 * column of AppView entries loaded from DataBaseHandler. Touch events pick a row, which is
 * highlighted while the finger is down and acted on when it lifts. AppView long-click callbacks
 * either toggle every entry's cancel view or delete one entry from the database and the column.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evrotia.goscreenlock.theme.fairyland.getjar.R;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.DataBaseHandler;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.Global;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.IAppViewClickCallback;
import com.evrotia.goscreenlock.theme.fairyland.getjar.util.ILockView;

import java.util.ArrayList;
import java.util.List;

public class UnlockView extends LinearLayout implements ILockView,
		View.OnTouchListener, IAppViewClickCallback, View.OnClickListener {
	FrameLayout mOneLockLayout;
	ImageView mOneLockWordsView;
	ImageView mOneLockTouchView;
	ImageView mLockOneTwo;
	ScrollView mTwoLockScroll;
	/**
	 * Shared layout params of the highlight image; changeTouch changes only its topMargin and
	 * reapplies it.
	 */
	FrameLayout.LayoutParams mOneLockTouchViewParams;
	/**
	 * Top offsets for the highlight, one per row (five rows), filled by onStart and indexed by
	 * changeTouch.
	 */
	int[] mOneLockTouchViewParamsTops;
	int mOneLockTouchViewParamsLeft;
	private Context mContext = null;
	private DataBaseHandler mDbHandler = null;
	LinearLayout mTwoLockLayout;
	ImageView mLockStarView;
	LinearLayout mAllLockLayout;
	/**
	 * Holds only the AppViews backed by an AppInfo; the trailing AppView built without an AppInfo
	 * is added to the layout but never to this list.
	 */
	List<AppView> mAppViewList;
	/**
	 * Last row index from countOneLockLayoutTouch, or -1 when the touch is outside the valid area;
	 * it is updated on every touch event.
	 */
	int mCurrSelect = -1;

	public UnlockView(Context context) {
		super(context);
		mContext = context;
		mDbHandler = new DataBaseHandler(mContext);
	}

	/**
	 * Toggles v with a 200 ms scale about its top-left corner (pivot 0,0 in pixels). A visible
	 * view shrinks from 1 to 0 and becomes INVISIBLE once the animation ends; a hidden one is made
	 * VISIBLE first, then grows from 0 to 1. Every entry's cancel view is hidden before either
	 * branch.
	 */
	private void changeViewVisiable(final View v) {
		if (v != null) {
			changeAppCancelState(false);
			if (v.getVisibility() == View.VISIBLE) {
				v.setVisibility(View.VISIBLE);
				Animation animation = new ScaleAnimation(1f, 0f, 1f, 0f, 0f, 0f);
				animation.setDuration(200L);
				animation.setInterpolator(mContext,
						android.R.anim.accelerate_decelerate_interpolator);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						v.clearAnimation();
						v.setVisibility(View.INVISIBLE);
					}
				});
				// Clearing first cancels any running toggle, so a quick second tap reverses the
				// view without two listeners racing.
				v.clearAnimation();
				v.startAnimation(animation);
			} else {
				v.setVisibility(View.VISIBLE);
				Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f, 0f, 0f);
				animation.setDuration(200L);
				animation.setInterpolator(mContext,
						android.R.anim.accelerate_decelerate_interpolator);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						v.clearAnimation();
						v.setVisibility(View.VISIBLE);
					}
				});
				v.clearAnimation();
				v.startAnimation(animation);
			}
		}

	}

	private void clearApps() {
		changeAppCancelState(false);
		if (mAppViewList != null) {
			// Walks backwards so remove(c) never shifts an index still to be visited.
			for (int c = mAppViewList.size() - 1; c >= 0; c--) {
				mAppViewList.get(c).onDestroy();
				mAppViewList.remove(c);
			}
		}
		if (mTwoLockLayout != null) {
			mTwoLockLayout.removeAllViews();
		}
	}

	/**
	 * Rebuilds the column from the database. Records are added last-to-first, and an extra AppView
	 * built without an AppInfo or callback follows them only while there are fewer than MAX_RECORD
	 * records. If onStart has not run, mTwoLockLayout is null and every AppView built here is
	 * destroyed at once.
	 */
	public void flushApps() {
		clearApps();
		List<AppInfo> appList = mDbHandler.queryAllFromFilter();
		if (appList != null && appList.size() > 0) {
			int size = appList.size();
			for (int c = size - 1; c >= 0; c--) {
				AppInfo appInfo = appList.get(c);
				AppView appView = new AppView(mContext, true, appInfo, this);
				if (mAppViewList != null && mTwoLockLayout != null) {
					mAppViewList.add(appView);
					// Entries are 98 by 79 design units, scaled by sRealWidth/480; at a real width
					// of 720 this is 147 by 118 pixels.
					mTwoLockLayout.addView(appView, (int) (98f * RootView.sRealWidth / 480f),
							(int) (79f * RootView.sRealWidth / 480f));
				} else {
					appView.onDestroy();
				}
			}
			if (size < DataBaseHandler.MAX_RECORD) {
				AppView appView = new AppView(mContext, false, null, null);
				if (mTwoLockLayout != null) {
					mTwoLockLayout.addView(appView,
							(int) (98f * RootView.sRealWidth / 480f),
							(int) (79f * RootView.sRealWidth / 480f));
				} else {
					appView.onDestroy();
				}
			}
			changeAppCancelState(false);
		} else {
			AppView appView = new AppView(mContext, false, null, null);
			if (mTwoLockLayout != null) {
				mTwoLockLayout.addView(appView,
						(int) (98f * RootView.sRealWidth / 480f),
						(int) (79f * RootView.sRealWidth / 480f));
			} else {
				appView.onDestroy();
			}
		}
	}

	@Override
	public void onStart() {
		// Must be set before changeTouch(-1) below, which reads this array's length.
		mOneLockTouchViewParamsTops = new int[] {
				(int) (5f * RootView.sRealWidth / 480f),
				(int) (70f * RootView.sRealWidth / 480f),
				(int) (133f * RootView.sRealWidth / 480f),
				(int) (196f * RootView.sRealWidth / 480f),
				(int) (258f * RootView.sRealWidth / 480f) };
		setOrientation(HORIZONTAL);
		mLockStarView = new ImageView(mContext);
		mLockStarView.setScaleType(ImageView.ScaleType.FIT_XY);
		mLockStarView.setImageResource(R.drawable.lock_star);
		addView(mLockStarView, (int) (75f * RootView.sRealWidth / 480f),
				(int) (75f * RootView.sRealWidth / 480f));
		mAllLockLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams allLockLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		allLockLayoutParams.gravity = Gravity.LEFT;
		// The negative margin shifts the block 10 design units left, so it overlaps the star.
		allLockLayoutParams.leftMargin = (int) (-10f * RootView.sRealWidth / 480f);
		mAllLockLayout.setLayoutParams(allLockLayoutParams);
		mAllLockLayout.setOrientation(HORIZONTAL);

		mOneLockLayout = new FrameLayout(mContext);
		mOneLockLayout.setBackgroundResource(R.drawable.lock_one_bg);
		mOneLockTouchView = new ImageView(mContext);
		mOneLockTouchView.setScaleType(ImageView.ScaleType.FIT_XY);
		mOneLockTouchView.setImageResource(R.drawable.lock_one_touch);
		mOneLockTouchViewParams = new FrameLayout.LayoutParams(
				(int) (272f * RootView.sRealWidth / 480f),
				(int) (61f * RootView.sRealWidth / 480f));
		mOneLockTouchViewParams.gravity = Gravity.LEFT | Gravity.TOP;
		mOneLockTouchViewParamsLeft = (int) (36f * RootView.sRealWidth / 480f);
		mOneLockTouchViewParams.leftMargin = mOneLockTouchViewParamsLeft;
		mOneLockTouchView.setLayoutParams(mOneLockTouchViewParams);
		changeTouch(-1);
		mOneLockLayout.addView(mOneLockTouchView);
		mOneLockWordsView = new ImageView(mContext);
		mOneLockWordsView.setScaleType(ImageView.ScaleType.FIT_XY);
		mOneLockWordsView.setImageResource(R.drawable.lock_one_words);
		mOneLockLayout.addView(mOneLockWordsView, (int) (313f * RootView.sRealWidth / 480f),
				(int) (332f * RootView.sRealWidth / 480f));
		mOneLockLayout.setOnTouchListener(this);
		mAllLockLayout.addView(mOneLockLayout, (int) (313f * RootView.sRealWidth / 480f),
				(int) (332f * RootView.sRealWidth / 480f));
		mLockOneTwo = new ImageView(mContext);
		LinearLayout.LayoutParams lockOneTwoParams = new LinearLayout.LayoutParams(
				(int) (23f * RootView.sRealWidth / 480f),
				(int) (37f * RootView.sRealWidth / 480f));
		lockOneTwoParams.gravity = Gravity.TOP;
		lockOneTwoParams.leftMargin = (int) (-10f * RootView.sRealWidth / 480f);
		lockOneTwoParams.topMargin = (int) (272f * RootView.sRealWidth / 480f);
		mLockOneTwo.setLayoutParams(lockOneTwoParams);
		mLockOneTwo.setImageResource(R.drawable.lock_one_two);
		mLockOneTwo.setScaleType(ImageView.ScaleType.FIT_XY);
		mAllLockLayout.addView(mLockOneTwo);

		mTwoLockScroll = new ScrollView(mContext);
		LinearLayout.LayoutParams twoLockScrollParams = new LinearLayout.LayoutParams(
				(int) (98f * RootView.sRealWidth / 480f),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		twoLockScrollParams.gravity = Gravity.TOP;
		twoLockScrollParams.leftMargin = (int) (-10f * RootView.sRealWidth / 480f);
		twoLockScrollParams.topMargin = (int) (252f * RootView.sRealWidth / 480f);
		mTwoLockScroll.setLayoutParams(twoLockScrollParams);
		mTwoLockScroll.setVerticalScrollBarEnabled(false);
		mTwoLockLayout = new LinearLayout(mContext);
		mAppViewList = new ArrayList<AppView>();

		mTwoLockLayout.setOrientation(LinearLayout.VERTICAL);
		mTwoLockScroll.addView(mTwoLockLayout);
		mAllLockLayout.addView(mTwoLockScroll);
		addView(mAllLockLayout);

		// Height is scaled on the 800-high design and rounded by adding 0.5; at a real height of
		// 1280, 500 units become 800 pixels.
		int height = (int) (500f * RootView.sRealHeight / 800f + 0.5f);
		FrameLayout.LayoutParams paramsUnlockView = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		paramsUnlockView.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		paramsUnlockView.bottomMargin = (int) (17f * RootView.sRealHeight / 800f + 0.5f);
		setLayoutParams(paramsUnlockView);
		// The whole panel, the connector image and the app column all start hidden; the star click
		// or showAll reveals them.
		mAllLockLayout.setVisibility(View.INVISIBLE);
		mLockOneTwo.setVisibility(View.INVISIBLE);
		mTwoLockScroll.setVisibility(View.INVISIBLE);
		mLockStarView.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Reloads entries on every resume, so database changes made elsewhere appear, and
		// collapses the panel again.
		flushApps();
		if (mAllLockLayout != null) {
			mAllLockLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onPause() {
		changeAppCancelState(false);
	}

	@Override
	public void onDestroy() {
		clearApps();
	}

	/**
	 * Moves the highlight onto row index (0 to 4) and shows it; any other value, such as -1, hides
	 * it.
	 */
	private void changeTouch(int index) {
		if (index >= 0 && index < mOneLockTouchViewParamsTops.length) {
			if (mOneLockTouchView != null && mOneLockTouchViewParams != null) {
				mOneLockTouchViewParams.topMargin = mOneLockTouchViewParamsTops[index];
				mOneLockTouchView.setLayoutParams(mOneLockTouchViewParams);
				mOneLockTouchView.setVisibility(View.VISIBLE);
			}
		} else {
			if (mOneLockTouchView != null) {
				mOneLockTouchView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Maps a point in mOneLockLayout's coordinates to a row: (int)(y / height * 5). Points left of
	 * the highlight's left margin, right of the layout, or within 4 units of the top or 14 units
	 * of the bottom give -1. With a height of 332, y = 200 gives 200/332*5 = 3.01, so row 3; y ≥
	 * 265.6 gives row 4.
	 */
	private int countOneLockLayoutTouch(float x, float y) {
		if (mOneLockLayout != null) {
			if (x < mOneLockTouchViewParamsLeft
					|| x > mOneLockLayout.getWidth()
					|| y < 4f * RootView.sRealWidth / 480f
					|| y > mOneLockLayout.getHeight() - 14f * RootView.sRealWidth / 480f) {
				return -1;// 无效区域
			} else {
				int count = mOneLockTouchViewParamsTops.length;
				return (int) (y / mOneLockLayout.getHeight() * count);
			}
		} else {
			return -1;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		if (v == mOneLockLayout) {
			int tempIndex = countOneLockLayoutTouch(x, y);
			// Vibrates only when the finger enters a different action row, not on repeated events
			// in the same row, and never for row 4 or the invalid area.
			if (tempIndex != -1 && tempIndex != 4 && tempIndex != mCurrSelect) {
				if (Global.sLockerSettingBean.ismIsquake()) {
					Global.getvibrator(mContext);
				}
			}
			mCurrSelect = tempIndex;
			changeTouch(mCurrSelect);
			// The action is chosen from the row under the finger at release, so dragging off the
			// area before lifting cancels it.
			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL) {
				changeTouch(-1);
				if (mCurrSelect >= 0 && mCurrSelect < 4) {
					// Rows 0 to 3 unlock, passing an extra string or null for row 0. Row 4 unlocks
					// nothing and instead toggles the connector image and the app column.
					if (mCurrSelect == 3) {
						Global.sendUnlockWithIntent(mContext, "camera", null,
								null);
					} else if (mCurrSelect == 2) {
						Global.sendUnlockWithIntent(mContext, "phone", null,
								null);
					} else if (mCurrSelect == 1) {
						Global.sendUnlockWithIntent(mContext, "sms", null, null);
					} else if (mCurrSelect == 0) {
						Global.sendUnlockWithIntent(mContext, null, null, null);
					}
				} else if (mCurrSelect == 4) {
					changeViewVisiable(mLockOneTwo);
					changeViewVisiable(mTwoLockScroll);
				}
			}

		}
		// Returning true consumes ACTION_DOWN, which is what makes this layout receive the later
		// MOVE and UP events.
		return true;

	}

	private void changeAppCancelState(boolean visiable) {
		if (mAppViewList != null) {
			for (int c = mAppViewList.size() - 1; c >= 0; c--) {
				mAppViewList.get(c).switchCancelViewVisiable(visiable);
			}
		}
	}

	/**
	 * Removes the record by class name, then the view. When the list held MAX_RECORD entries or
	 * more, no extra trailing AppView existed, so one is added before removal to match what
	 * flushApps would build for the smaller count.
	 */
	private void deleteAppView(AppView appView) {
		if (appView != null) {
			appView.switchCancelViewVisiable(false);
			mDbHandler.deleteAppInfo(appView.getClassName());
			if (mAppViewList != null) {
				if (mAppViewList.size() >= DataBaseHandler.MAX_RECORD) {
					AppView view = new AppView(mContext, false, null, null);
					if (mTwoLockLayout != null) {
						mTwoLockLayout.addView(view,
								(int) (98f * RootView.sRealWidth / 480f),
								(int) (79f * RootView.sRealWidth / 480f));
					} else {
						view.onDestroy();
					}
				}
				mAppViewList.remove(appView);
			}
			if (mTwoLockLayout != null) {
				mTwoLockLayout.removeView(appView);
			}
		}
	}

	@Override
	public void onLongClick(int type, boolean cancelViewVisiable, AppView appView) {
		// Type 0 sets every entry's cancel view to the given visibility; any other type deletes
		// the entry that raised the callback.
		if (type == 0) {// 改变状态
			changeAppCancelState(cancelViewVisiable);
		} else {// 删除
			deleteAppView(appView);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mLockStarView) {
			changeViewVisiable(mAllLockLayout);
		}
	}

	/**
	 * Shows the panel, the connector image and the app column at once, with no animation, unlike
	 * the toggles in changeViewVisiable.
	 */
	public void showAll() {
		if (mAllLockLayout != null) {
			mAllLockLayout.setVisibility(View.VISIBLE);
			if (mLockOneTwo != null) {
				mLockOneTwo.setVisibility(View.VISIBLE);
			}
			if (mTwoLockScroll != null) {
				mTwoLockScroll.setVisibility(View.VISIBLE);
			}
		}
	}
}
