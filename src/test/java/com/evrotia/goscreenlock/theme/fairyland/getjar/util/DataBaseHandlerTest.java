/*
 * Robolectric tests of DataBaseHandler, the store of chosen apps, which is capped at ten. A single
 * insert refuses duplicates and anything past the cap, and a list insert skips apps already
 * stored. Icons that are not bitmaps are drawn into stored bitmaps. Queries drop and delete
 * uninstalled apps, and deletes work by one or many class names. MyProvider's f_comeback value
 * reads back as written. Each test relies on an empty store and installs its own apps through
 * TestApps.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import com.evrotia.goscreenlock.theme.fairyland.getjar.view.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHandlerTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final DataBaseHandler mDb = new DataBaseHandler(mApp);

	/**
	 * Keeps the order in which queryAllFromFilter returns rows.
	 */
	private List<String> storedClassNames() {
		List<String> names = new ArrayList<String>();
		for (AppInfo info : mDb.queryAllFromFilter()) {
			names.add(info.getmClassName());
		}
		return names;
	}

	@Test
	public void insertAddsNoDuplicateAndNoneBeyondTen() {
		ResolveInfo notes = TestApps.install(mApp, "com.example.notes");
		assertTrue(mDb.insertDateBase(notes));
		assertFalse(mDb.insertDateBase(notes));
		// getResidualNum is ten minus the stored count: with one app stored it gives 10 − 1 = 9.
		assertEquals(9, mDb.getResidualNum());
		for (int i = 0; i < 9; i++) {
			assertTrue(mDb.insertDateBase(TestApps.install(mApp, "com.example.app" + i)));
		}
		// The eleventh app is refused, so the count stays at 10 and the residual at 0.
		assertFalse(mDb.insertDateBase(TestApps.install(mApp, "com.example.extra")));
		assertEquals(10, mDb.queryAllFromFilter().size());
		assertEquals(0, mDb.getResidualNum());
	}

	@Test
	public void listInsertStoresTheAppsNotYetStored() {
		ResolveInfo notes = TestApps.install(mApp, "com.example.notes");
		mDb.insertDateBase(notes);
		// notes is already stored, so the list insert adds only mail, after it.
		mDb.insertDateBase(new ArrayList<ResolveInfo>(Arrays.asList(notes,
				TestApps.install(mApp, "com.example.mail"))));
		assertEquals(Arrays.asList("com.example.notes.Main", "com.example.mail.Main"),
				storedClassNames());
		AppInfo mail = mDb.queryAllFromFilter().get(1);
		assertEquals("com.example.mail", mail.getmAppName());
		assertEquals("com.example.mail", mail.getmPackageName());
		// Label and package come from the TestApps activity, and the icon comes back as a non-null
		// bitmap.
		assertNotNull(mail.getmIcon());
	}

	@Test
	public void appsWhoseIconIsNoBitmapAreStoredWithTheIconDrawn() {
		ResolveInfo notes = TestApps.install(mApp, "com.example.notes");
		ResolveInfo mail = TestApps.install(mApp, "com.example.mail");
		Bitmap red = Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// Gives notes an adaptive icon over a red bitmap and mail a blue colour drawable, so
		// neither icon is a BitmapDrawable.
		shadowOf(mApp.getPackageManager()).addDrawableResolution("com.example.notes", 1,
				new AdaptiveIconDrawable(new BitmapDrawable(mApp.getResources(), red), null));
		shadowOf(mApp.getPackageManager()).addDrawableResolution("com.example.mail", 1,
				new ColorDrawable(Color.BLUE));
		assertTrue(mDb.insertDateBase(notes));
		mDb.insertDateBase(new ArrayList<ResolveInfo>(Arrays.asList(mail)));
		List<AppInfo> stored = mDb.queryAllFromFilter();
		assertEquals(2, stored.size());
		// Reading pixels back shows that each icon was drawn into its stored bitmap rather than
		// dropped.
		assertEquals(Color.RED, stored.get(0).getmIcon().getPixel(36, 36));
		assertEquals(Color.BLUE, stored.get(1).getmIcon().getPixel(0, 0));
	}

	@Test
	public void queryDropsAndDeletesAppsNoLongerInstalled() throws InterruptedException {
		mDb.insertDateBase(TestApps.install(mApp, "com.example.notes"));
		mDb.insertDateBase(TestApps.install(mApp, "com.example.mail"));
		// Once notes is uninstalled, the next query leaves it out.
		shadowOf(mApp.getPackageManager()).deletePackage("com.example.notes");
		assertEquals(Arrays.asList("com.example.mail.Main"), storedClassNames());
		// The stale row's deletion may finish after the query returns, so the residual is polled
		// for up to 5 s until it is back to 10 − 1 = 9.
		for (int i = 0; i < 500 && mDb.getResidualNum() != 9; i++) {
			Thread.sleep(10);
		}
		assertEquals(9, mDb.getResidualNum());
	}

	@Test
	public void deletesByOneOrManyClassNames() {
		for (String name : new String[] { "com.example.a", "com.example.b", "com.example.c" }) {
			mDb.insertDateBase(TestApps.install(mApp, name));
		}
		// An empty class name matches no row, so 0 rows are deleted.
		assertEquals(0, mDb.deleteAppInfo(""));
		assertEquals(1, mDb.deleteAppInfo("com.example.a.Main"));
		assertEquals(2, mDb.deleteAppInfo(Arrays.asList("com.example.b.Main", "com.example.c.Main")));
		// All three rows are gone, so the residual is back to the full 10.
		assertEquals(10, mDb.getResidualNum());
	}

	@Test
	public void myProviderReadsComebackBackAsWritten() {
		// Before anything is written, the provider reads "0".
		assertEquals("0", comeback());
		ContentValues values = new ContentValues();
		values.put("f_comeback", "1");
		mApp.getContentResolver().insert(MyProvider.CONTENT_URI, values);
		assertEquals("1", comeback());
	}

	private String comeback() {
		Cursor cursor = mApp.getContentResolver().query(MyProvider.CONTENT_URI, null, null, null, null);
		// Only the first row is read, where f_comeback is expected.
		cursor.moveToFirst();
		String value = cursor.getString(cursor.getColumnIndex("f_comeback"));
		cursor.close();
		return value;
	}
}
