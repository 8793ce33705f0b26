/*
 * Robolectric tests of the AppListMultiple picker activity. It lists launcher apps from TestApps
 * and checks the ones already stored through DataBaseHandler. Finish saves the checked set, more
 * than ten checked shows a tip and saves nothing, and cancel closes with the store unchanged.
 * Closing during the background load crashes nothing, a screen-off broadcast finishes it, and some
 * keys are swallowed. The app list loads off the main thread, so the tests poll and idle the main
 * looper before asserting.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.evrotia.goscreenlock.theme.fairyland.getjar.R;
import com.evrotia.goscreenlock.theme.fairyland.getjar.view.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class AppListMultipleTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * Shares the app's database with the picker, so the tests see what the picker saved.
	 */
	private final DataBaseHandler mDb = new DataBaseHandler(mApp);
	private AppListMultiple mPicker;
	private AppListMultipleLayout mLayout;

	/** Starts the picker as Android does and waits until its list is loaded. */
	private void startPicker() throws InterruptedException {
		mPicker = Robolectric.buildActivity(AppListMultiple.class).setup().get();
		// The layout is the first child of the picker's content view.
		mLayout = (AppListMultipleLayout) ((ViewGroup) mPicker.findViewById(android.R.id.content))
				.getChildAt(0);
		// Waits up to 500 × 10 ms = 5 s for the adapter; each idle runs work that the background
		// load posted to the main thread.
		for (int i = 0; i < 500 && mLayout.getListView().getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private MultiChoiceItemLayout row(int position) {
		ListAdapter adapter = mLayout.getListView().getAdapter();
		return (MultiChoiceItemLayout) adapter.getView(position, null, mLayout.getListView());
	}

	private void waitUntilFinishing() throws InterruptedException {
		// Finishing follows the save, which may complete off the main thread, so this polls for up
		// to 5 s.
		for (int i = 0; i < 500 && !mPicker.isFinishing(); i++) {
			Thread.sleep(10);
		}
		assertTrue(mPicker.isFinishing());
	}

	@Test
	public void listsLauncherAppsCheckedWhereStoredAndFinishSavesTheChecked() throws Exception {
		mDb.insertDateBase(TestApps.install(mApp, "com.example.notes"));
		TestApps.install(mApp, "com.example.mail");
		startPicker();
		assertEquals(2, mLayout.getListView().getAdapter().getCount());
		// notes was stored beforehand, so its row starts checked; mail was only installed, so its
		// row does not.
		assertEquals("com.example.notes", row(0).getAppLable().getText().toString());
		assertTrue(row(0).getAppChexkBox().isChecked());
		assertFalse(row(1).getAppChexkBox().isChecked());

		MultiChoiceItemLayout notes = row(0);
		// row builds a fresh view on each call, yet row(1) shows checked after its click, so the
		// check state lives outside the row views.
		notes.performClick();
		assertFalse(notes.getAppChexkBox().isChecked());
		row(1).performClick();
		assertTrue(row(1).getAppChexkBox().isChecked());

		// After finish only mail is stored: the now-unchecked notes was removed and the newly
		// checked mail was added.
		mLayout.getBtnFinish().performClick();
		waitUntilFinishing();
		List<AppInfo> stored = mDb.queryAllFromFilter();
		assertEquals(1, stored.size());
		assertEquals("com.example.mail.Main", stored.get(0).getmClassName());
	}

	@Test
	public void moreThanTenCheckedShowsTheTipAndSavesNothing() throws Exception {
		// Eleven apps, one more than the limit of ten.
		for (int i = 0; i < 11; i++) {
			TestApps.install(mApp, "com.example.app" + i);
		}
		startPicker();
		for (int i = 0; i < 11; i++) {
			row(i).performClick();
		}
		mLayout.getBtnFinish().performClick();
		assertEquals(mApp.getString(R.string.overflow_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(mPicker.isFinishing());
		// The store is untouched, and queryAllFromFilter gives null rather than an empty list when
		// nothing is stored.
		assertNull(mDb.queryAllFromFilter());
	}

	@Test
	public void cancelClosesWithNothingChanged() throws Exception {
		mDb.insertDateBase(TestApps.install(mApp, "com.example.notes"));
		startPicker();
		row(0).performClick();
		mLayout.getBtnCancel().performClick();
		// Cancel finishes at once, so no waiting is needed, and the unchecked click is never
		// saved.
		assertTrue(mPicker.isFinishing());
		assertEquals(1, mDb.queryAllFromFilter().size());
	}

	@Test
	public void closingWhileTheAppsLoadCrashesNothing() throws Exception {
		final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		// Collects uncaught exceptions from any thread, including the loader, so a crash after
		// destroy fails the assert instead of going unseen.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		final CountDownLatch loading = new CountDownLatch(1);
		final CountDownLatch closing = new CountDownLatch(1);
		final Thread[] loader = new Thread[1];
		// The stored apps are still being read when the screen closes the picker
		ShadowContentResolver.registerProviderInternal(DatabaseContentProvider.AUTHORITY,
				new DatabaseContentProvider() {
					@Override
					public Cursor query(Uri uri, String[] projection, String selection,
							String[] selectionArgs, String sortOrder) {
						// Records the loader thread so the test can join it later.
						loader[0] = Thread.currentThread();
						loading.countDown();
						try {
							closing.await();
							Thread.sleep(200);
						} catch (InterruptedException e) {
						}
						return null;
					}
				});
		TestApps.install(mApp, "com.example.notes");
		try {
			ActivityController<AppListMultiple> controller =
					Robolectric.buildActivity(AppListMultiple.class).setup();
			// Destroys the picker only once the load is inside query, then lets the load run to
			// its end against the destroyed activity.
			loading.await();
			closing.countDown();
			controller.pause().stop().destroy();
			// Waits up to 5 s for the loader, then idles so anything it posted to the main thread
			// runs before the crash count is read.
			loader[0].join(5000);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, crashes.size());
		} finally {
			// Resets the handler so later tests are not affected.
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
	}

	@Test
	public void screenOffClosesThePicker() throws Exception {
		startPicker();
		mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Idling delivers the broadcast to the picker's receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mPicker.isFinishing());
	}

	@Test
	public void swallowedKeysDoNotReachTheDefaultHandling() throws Exception {
		startPicker();
		for (int key : new int[] { KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU,
				KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_CAMERA }) {
			// A true result means the picker consumed the key-down before default handling.
			assertTrue(mPicker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
		}
		// Back is not swallowed: a full down and up reaches the default handling and finishes the
		// picker.
		mPicker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mPicker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(mPicker.isFinishing());
	}
}
