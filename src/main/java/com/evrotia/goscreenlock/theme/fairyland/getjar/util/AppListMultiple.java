/*
 * Multi-select screen where the user picks launcher apps to save to the database. onCreate builds
 * the layout and shows a progress dialog. A background thread then loads the launcher apps and
 * marks the ones already stored, and a message back to the main thread attaches the adapter.
 * Tapping a row toggles its entry in mCheckList. The finish button works out which stored apps to
 * delete and which checked apps to insert, rejects the save if more than mResidualNum apps are
 * checked, and otherwise saves on another thread and closes. The window uses a system-alert type,
 * closes when the screen turns off and consumes several hardware keys.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.fairyland.getjar.R;
import com.evrotia.goscreenlock.theme.fairyland.getjar.view.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表“多选”弹出框Activity
 */
public class AppListMultiple extends Activity implements
		Handler.Callback, View.OnClickListener {

	private static final int APP_LOADING_FINISHED = 1;	  	// 一个线程成功载入应用列表的消息
	private List<ResolveInfo> mAppList = null;        				// 保存应用数据
	/**
	 * Parallel to mAppList: entry i is the checked state of the app at index i.
	 */
	private List<Boolean> mCheckList = null;							// 保存应用的选中状态
	private PackageManager mPackageManager = null;    	// Activity程序包管理工具
	private MyAdapter mAdapter = null;                	// 应用列表适配器
	private Handler mHandle = new Handler(this);      	// 线性任务调度工具
	private ListView mList = null;                    			// 应用列表
	private Button mButtonYes = null;                			// 确定按钮
	private Button mButtonNo = null;                 				// 取消按钮
	/**
	 * Stays 0 until the loader thread sets it to DataBaseHandler.MAX_RECORD, and is reset to 0 in
	 * onDestroy.
	 */
	private int mResidualNum = 0;                       				// 剩余选择数量 
	/**
	 * Set to null in onDestroy; the save thread keeps its own reference.
	 */
	private DataBaseHandler mDbHandler = null;
	private List<AppInfo> mDataInfos = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppListMultipleLayout layout = new AppListMultipleLayout(getApplicationContext());
		setContentView(layout);
		
		mDbHandler = new DataBaseHandler(this);

		mList = layout.getListView();
		mButtonYes = layout.getBtnFinish();
		mButtonNo = layout.getBtnCancel();
		mButtonYes.setOnClickListener(this);
		mButtonNo.setOnClickListener(this);
		mPackageManager = getPackageManager();

		// Indeterminate and not cancelable, so the user waits until the loader thread dismisses
		// it.
		final ProgressDialog progressDialog = ProgressDialog.show(AppListMultiple.this, null,
				getString(R.string.loading_app), true, false);

		// 启动线程，载入应用列表数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				initAppList();
				// The limit is compared with every checked app, old and new, not only the ones
				// being added.
				mResidualNum = DataBaseHandler.MAX_RECORD;  //直接在此设置最大数目(当前为10)
				if (mHandle != null) {
					mHandle.sendEmptyMessage(APP_LOADING_FINISHED);
				}

				progressDialog.dismiss();
			}
		}).start();

		// Unregistered again in onDestroy.
		registerReceiver();
	}

	private void setActivityType() {
		// Called from both onStart and onAttachedToWindow, so the system-alert window type is
		// applied again each time the activity starts or attaches.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setActivityType();
	}

	@Override
	public void onAttachedToWindow() {
		setActivityType();
		super.onAttachedToWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			// Whenever the window loses focus, Global.collapseStatusbar is asked to fold the
			// status bar away.
			Global.collapseStatusbar(this);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 消息处理
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case APP_LOADING_FINISHED:
			// The Handler was created on the main thread, so the adapter is attached there. This
			// happens only after mAppList and mCheckList are built, and not once onDestroy has
			// cleared the list.
			if (mList == null) {
				break;
			}
			mAdapter = new MyAdapter();
			mList.setAdapter(mAdapter);
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	// Synchronized with onDestroy, so a screen closed while loading clears its lists only once
	// they are built
	private synchronized void initAppList() {
		// If no launcher apps come back, mCheckList stays null and the adapter reports no rows
		// because mAppList is null.
		mAppList = Global.getLauncherApps(this);
		if(null != mAppList && null != mDbHandler){
			mDataInfos = mDbHandler.queryAllFromFilter();
			int size = mAppList.size();
			mCheckList = new ArrayList<Boolean>();
		    //获得sqlite下应用的选择状态
			if (null != mDataInfos) {
				int dataSize = mDataInfos.size();
				// An app is checked when a stored record has the same non-empty class name; for
				// example, stored records A and C with apps A, B, C give [true, false, true].
				for (int i = 0; i < size; i++) {
					 String appName = mAppList.get(i).activityInfo.name;
					boolean checked = false;
					for(int j = 0; j < dataSize; j++){
						String dataName = mDataInfos.get(j).getmClassName();
						if((null != dataName && null != appName) && (!dataName.equals("") && !appName.equals("")) && dataName.equals(appName)){
							checked = true;
							break;
						}
					}
					// Because i always equals the current size, add(i, ...) appends and keeps the
					// two lists aligned.
					mCheckList.add(i, checked);
				}
			} else {
				for (int i = 0; i < size; i++) {
					mCheckList.add(false);
				}
			}
		}
	}

	/**
	 * 应用列表数据适配器
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 before loading finishes and after onDestroy has cleared the list.
			return mAppList != null ? mAppList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ResolveInfo; rows read mAppList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, 
				ViewGroup parent) {
			if (mAppList == null) {
				return null;
			}

			ResolveInfo ri = mAppList.get(position);
			View view = convertView;
			final ViewHolder holder;
			// New rows get a fresh item layout with a ViewHolder stored as the tag; recycled rows
			// reuse that holder.
			if (view == null) {
				MultiChoiceItemLayout layout = new MultiChoiceItemLayout(getApplicationContext());
				view = layout;
				holder = new ViewHolder();
				holder.mText = layout.getAppLable();
				holder.mIcon = layout.getAppIcon();
				holder.mCheckBox = layout.getAppChexkBox();
				view.setBackgroundResource(R.drawable.list_item_selector);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mText.setText(ri.loadLabel(mPackageManager));
			holder.mIcon.setBackgroundDrawable(ri.loadIcon(mPackageManager));
			// The checkbox is always set from mCheckList, so a recycled row never shows the
			// previous app's state.
			holder.mCheckBox.setChecked(mCheckList.get(position));

			// A new listener is set on every bind so the click toggles the row's current position,
			// updating mCheckList first and then the checkbox.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isChecked = !mCheckList.get(position);
					mCheckList.set(position, isChecked);
					holder.mCheckBox.setChecked(isChecked);
				}
			});

			return view;
		}

		class ViewHolder {
			TextView mText;
			ImageView mIcon;
			CheckBox mCheckBox;
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v == mButtonYes) {
			// Returns early if loading has not finished or the activity has been destroyed.
			if (mAppList == null || mCheckList == null) {
				return;
			}
			int size = mAppList.size();
			final ArrayList<ResolveInfo> addInfos = new ArrayList<ResolveInfo>();
			final ArrayList<String> deleteInfos = new ArrayList<String>();
			// Every checked app goes into addInfos, including apps that were already stored.
			for (int i = 0; i < size; i++) {
				if (mCheckList.get(i)) {
					addInfos.add(mAppList.get(i));
				}
			}
			int addCount = addInfos.size();
			if(null != mDataInfos){
				int dataSize = mDataInfos.size();
				// Each stored class name with no matching checked app is marked for deletion; with
				// stored A, B and checked B, C, addInfos is [B, C] and deleteInfos is [A].
				for(int i = 0; i < dataSize; i++){
					  String dataName = mDataInfos.get(i).getmClassName();
					  boolean found = false;
					  for(int j = 0; j < addCount; j++){
						  String appName = addInfos.get(j).activityInfo.name;
						  if((null != dataName && null != appName) && dataName.equals(appName)){
							  found = true;
							  break;
						  }
					  }
					  // 已不再选中的应用需从数据库删除
					  if(!found){
						  deleteInfos.add(dataName);
					  }
				}
			}
			
			// With a limit of 10, checking 11 apps shows the overflow tip and saves nothing.
			if (addCount > mResidualNum) {
				Toast.makeText(AppListMultiple.this, R.string.overflow_tip,
						Toast.LENGTH_LONG).show();
			} else {
				final ProgressDialog progressDialog = ProgressDialog.show(
						AppListMultiple.this, null,
						getString(R.string.saving_app), true, false);

				// 启动新线程保存配置信息
				final DataBaseHandler dbHandler = mDbHandler;
				new Thread(new Runnable() {
					@Override
					public void run() {
						if(null != dbHandler){
						    // Deletions run before insertions; the activity finishes only after
						    // both calls return.
						    dbHandler.deleteAppInfo(deleteInfos);
							dbHandler.insertDateBase(addInfos);
						}
						progressDialog.dismiss();
						finish();
					}
				}).start();
			}
		} else if (v == mButtonNo) {     
			finish();
		}
	}
	
	private void registerReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mReceiver, intentFilter);
	}
	/**
	 * Closes the list whenever the screen turns off.
	 */
	private BroadcastReceiver mReceiver  = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	private void unRegisterReceiver(){
		if(null != mReceiver){
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
		if (mAppList != null) {
			mAppList.clear();
			mAppList = null;
		}
		if (mCheckList != null) {
			mCheckList.clear();
			mCheckList = null;
		}
		if (mDataInfos != null) {
			mDataInfos.clear();
			mDataInfos = null;
		}

		mPackageManager = null;
		mAdapter = null;
		mList = null;
		mButtonYes = null;
		mButtonNo = null;
		mResidualNum = 0;
		mDbHandler = null;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true consumes these keys so they never reach the activity; keys not listed
		// here, such as back, go through the normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME
				|| event.getKeyCode() == KeyEvent.KEYCODE_CALL
				|| event.getKeyCode() == KeyEvent.KEYCODE_ENDCALL
				|| event.getKeyCode() == KeyEvent.KEYCODE_SOFT_LEFT
				|| event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT
				|| event.getKeyCode() == KeyEvent.KEYCODE_CAMERA
				|| event.getKeyCode() == KeyEvent.KEYCODE_MENU
				|| event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
