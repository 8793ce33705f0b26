/*
 * Test helper that drives RootView the way the locker host does. settings builds the Bundle that
 * start and monitor pass in. start creates a plain Activity, gives RootView its settings before
 * the activity starts, resumes both, and lays the view out at a fixed 480x800. monitor sends
 * events as "type"/"param" bundles. endAnimation and touch stand in for frame drawing and real
 * input.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts RootView as the locker host does, on a 480x800 screen, and drives its views.
 */
class Host {

	static Bundle settings(Object... keysAndValues) {
		Bundle bundle = new Bundle();
		// Reads alternating key and value. An odd count throws at i + 1, and a value that is not
		// an Integer, Boolean or String fails its String cast.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			String key = (String) keysAndValues[i];
			Object value = keysAndValues[i + 1];
			if (value instanceof Integer) {
				bundle.putInt(key, (Integer) value);
			} else if (value instanceof Boolean) {
				bundle.putBoolean(key, (Boolean) value);
			} else {
				bundle.putString(key, (String) value);
			}
		}
		return bundle;
	}

	/** Shows a new RootView in an Activity of a host, with the given settings. */
	static RootView start(Bundle settings) {
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).create();
		// The window feature must be requested before setContentView.
		host.get().requestWindowFeature(Window.FEATURE_NO_TITLE);
		RootView root = new RootView(RuntimeEnvironment.getApplication());
		host.get().setContentView(root);
		// Settings reach RootView before the activity is started and resumed, in the order the
		// host uses.
		root.onStart(settings);
		host.start().resume().visible();
		root.onResume();
		layout(root);
		return root;
	}

	static void layout(View root) {
		// Runs posted work first, so layout sees views that start has already updated.
		idle();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	static void monitor(RootView root, String type, int param) {
		root.onMonitor(settings("type", type, "param", param));
	}

	/** Runs the view's animation to its end, as drawing frames would. */
	static void endAnimation(View view) {
		Animation animation = view.getAnimation();
		Transformation transformation = new Transformation();
		// The first call at time 0 sets the start time. The call past the duration ends the
		// animation and fires its end listener. The idle then runs whatever the listener posted.
		animation.getTransformation(0, transformation);
		animation.getTransformation(animation.getDuration() + 1, transformation);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state, so each event stands alone.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
