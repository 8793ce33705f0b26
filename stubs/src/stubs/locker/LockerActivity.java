/*
 * Stand-in for the locker host app, which loads this theme and is not in this repo. It does the
 * host's part and no more: shows RootView, gives it its settings and events, and unlocks when the
 * theme asks.
 */
package stubs.locker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.fairyland.getjar.util.Global;
import com.evrotia.goscreenlock.theme.fairyland.getjar.view.RootView;

public class LockerActivity extends Activity {

	RootView mRootView;

	private final BroadcastReceiver mUnlockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent target = intent.getParcelableExtra(Global.EXTRA_INTENT);
			System.out.println("host: unlock, starting " + (target == null ? "nothing" : target));
			finish();
			if (target != null) {
				startActivity(target);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootView = new RootView(this);
		setContentView(mRootView);
		Bundle settings = getIntent().getExtras();
		System.out.println("host: onStart " + settings);
		mRootView.onStart(settings);
		registerReceiver(mUnlockReceiver, new IntentFilter(Global.ACTION_UNLOCK));
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("host: onResume");
		mRootView.onResume();
	}

	@Override
	protected void onPause() {
		System.out.println("host: onPause");
		mRootView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		System.out.println("host: onDestroy");
		unregisterReceiver(mUnlockReceiver);
		mRootView.onDestroy();
		super.onDestroy();
	}

	public void monitor(String type, int param) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putInt("param", param);
		System.out.println("host: onMonitor " + bundle);
		mRootView.onMonitor(bundle);
	}
}
