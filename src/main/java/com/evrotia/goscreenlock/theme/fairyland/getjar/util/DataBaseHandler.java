package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrotia.goscreenlock.theme.fairyland.getjar.view.AppInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Database operations on the app records through the content provider
 * 
 * 
 */
public class DataBaseHandler {
	/* Defines the maximum number of app records */
	public static final int MAX_RECORD = 10;

	private Context mContext = null;
	private PackageManager mPManager = null;

	/**
	 * DataBaseHandler Constructor
	 * 
	 * @param context
	 *            context
	 */
	public DataBaseHandler(Context context) {
		mContext = context;
		mPManager = mContext.getPackageManager();
	}

	/**
	 * This function inserts a record
	 * 
	 * @param info
	 *            ResolveInfo object
	 * @return If the insert is performed in the database is true, else false
	 */
	public boolean insertDateBase(ResolveInfo info) {
		if (info == null) {
			return false;
		}

		boolean containInfo = false;

		ContentResolver contentReslover = mContext.getContentResolver();

		String appName, className, packaName;
		ByteArrayOutputStream byteOS = null;// Bitmap output byte stream
		Bitmap bp;

		appName = info.activityInfo.loadLabel(mPManager).toString();
		className = info.activityInfo.name;
		packaName = info.activityInfo.applicationInfo.packageName;

		// Both the capacity check and the duplicate check run only when the class name is
		// non-empty; a null or empty class name skips them and is always inserted.
		if (className != null && !className.equals("")) {
			String condList[] = {
				DataBaseHelper.COL_CLASSNAME
			};
			Cursor cursor = contentReslover.query(
					DatabaseContentProvider.URI_QUERY_APP_INFO, condList, null,
					null, null);
			for (;;) {
				if (cursor == null) {
					break;
				}
				// The cap is checked before any row is read, so with 10 or more stored rows
				// nothing is inserted and false is returned.
				if (cursor.getCount() >= MAX_RECORD) {
					cursor.close();
					cursor = null;
					return false;
				}
				if (!cursor.moveToNext()) {
					break;
				}
				String name = cursor.getString(cursor
						.getColumnIndex(DataBaseHelper.COL_CLASSNAME));
				if (name != null) {
					if (name.equals(className)) {
						containInfo = true;
						break;
					}
				}
			}
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			// A stored row with the same class name means no second copy is written.
			if (containInfo) {
				return false;
			}
		}

		bp = getIconBitmap(info);

		/* insert data */
		byteOS = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bp.compress(Bitmap.CompressFormat.PNG, 100, byteOS);

		ContentValues values = new ContentValues();
		values.put(DataBaseHelper.COL_APPNAME, appName);
		values.put(DataBaseHelper.COL_CLASSNAME, className);
		values.put(DataBaseHelper.COL_PACKAGENAME, packaName);
		values.put(DataBaseHelper.COL_ICON, byteOS.toByteArray());
		// Every new record starts with -1 in this column.
		values
				.put(DataBaseHelper.COL_INDEX_FOR_APP,
						-1);
		// True is returned once the insert is issued; the provider's result is not checked.
		contentReslover.insert(DatabaseContentProvider.URI_INSERT_APP_INFO,
				values);

		return true;
	}

	/**
	 * Inserts the records of a list that are not yet in the database
	 * 
	 * @param list
	 */
	public void insertDateBase(List<ResolveInfo> list) {
		if (list == null || list.size() == 0) {
			return;
		}

		// Remove contains the database already exists ResolveInfo object
		ContentResolver contentReslover = mContext.getContentResolver();
		String condList[] = {
			DataBaseHelper.COL_CLASSNAME
		};
		// Matching entries are removed from the caller's list in place, so the list must support
		// Iterator.remove().
		Cursor cursor = contentReslover.query(
				DatabaseContentProvider.URI_QUERY_APP_INFO, condList, null,
				null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String className = cursor.getString(cursor
						.getColumnIndex(DataBaseHelper.COL_CLASSNAME));
				// Entries are compared only with stored rows; two list entries with the same class
				// name are both inserted.
				Iterator<ResolveInfo> iterator = list.iterator();
				while (iterator.hasNext()) {
					final String name = iterator.next().activityInfo.name;
					if (name != null && name.equals(className)) {
						iterator.remove();
					}
				}
			}
			cursor.close();
			cursor = null;
		}

		// insert data
		for (ResolveInfo bean : list) {
			String appName, className, packaName;
			ByteArrayOutputStream byteOS;
			Bitmap bp;

			appName = bean.activityInfo.loadLabel(mPManager).toString();
			className = bean.activityInfo.name;
			packaName = bean.activityInfo.applicationInfo.packageName;
			bp = getIconBitmap(bean);

			/* insert data */
			byteOS = new ByteArrayOutputStream();
			bp.compress(Bitmap.CompressFormat.PNG, 100, byteOS);

			ContentValues values = new ContentValues();
			values.put(DataBaseHelper.COL_APPNAME, appName);
			values.put(DataBaseHelper.COL_CLASSNAME, className);
			values.put(DataBaseHelper.COL_PACKAGENAME, packaName);
			values.put(DataBaseHelper.COL_ICON, byteOS.toByteArray());
			values.put(DataBaseHelper.COL_INDEX_FOR_APP,
					-1);
			contentReslover.insert(DatabaseContentProvider.URI_INSERT_APP_INFO,
					values);
		}
	}

	/**
	 * Gets the app's icon as a bitmap; an icon that is no BitmapDrawable, such as an adaptive or
	 * vector icon, is drawn into one of its own size
	 */
	private Bitmap getIconBitmap(ResolveInfo info) {
		Drawable icon = info.loadIcon(mPManager);
		if (icon instanceof BitmapDrawable) {
			return ((BitmapDrawable) icon).getBitmap();
		}
		Bitmap bp = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
				Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bp);
		icon.setBounds(0, 0, bp.getWidth(), bp.getHeight());
		icon.draw(canvas);
		return bp;
	}

	/**
	 * Query all records
	 * 
	 * @return all qualified records
	 */
	private List<AppInfo> queryAll() {
		ContentResolver contentReslover = mContext.getContentResolver();
		Cursor cursor = contentReslover.query(
				DatabaseContentProvider.URI_QUERY_APP_INFO, null, null, null,
				null);
		// A null cursor yields null, while an empty table yields an empty list.
		if (cursor == null) {
			return null;
		}
		List<AppInfo> listBean = new ArrayList<AppInfo>();
		while (cursor.moveToNext()) {
			AppInfo bean = new AppInfo();
			bean.setmAppName(cursor.getString(cursor
					.getColumnIndex(DataBaseHelper.COL_APPNAME)));
			bean.setmClassName(cursor.getString(cursor
					.getColumnIndex(DataBaseHelper.COL_CLASSNAME)));
			bean.setmPackageName(cursor.getString(cursor
					.getColumnIndex(DataBaseHelper.COL_PACKAGENAME)));
			byte[] bytes = cursor.getBlob(cursor
					.getColumnIndex(DataBaseHelper.COL_ICON));
			if (bytes != null && bytes.length > 0) {
				bean.setmIcon(BitmapFactory
						.decodeByteArray(bytes, 0, bytes.length));
			}

			listBean.add(bean);
		}
		cursor.close();
		cursor = null;
		return listBean;
	}

	/**
	 * Query all records to meet the requirements, and returns the filtration
	 * record
	 * 
	 * @return records to meet the requirements
	 */
	public List<AppInfo> queryAllFromFilter() {
		List<AppInfo> listBean = queryAll();

		// Defines a class name list to be deleted
		final List<String> delInfos = new ArrayList<String>();
		// Filter out records of apps that are no longer installed
		if (listBean == null || listBean.size() == 0) {
			// An empty result is turned into null, so callers get null for both "no records" and
			// "query failed".
			listBean = null;
		} else {
			Iterator<AppInfo> iterator = listBean.iterator();
			while (iterator.hasNext()) {
				AppInfo bean = iterator.next();
				// A null or empty package name counts as not installed, so that record is dropped
				// and its row deleted.
				if (!isAppExist(bean.getmPackageName())) {
					iterator.remove();
					delInfos.add(bean.getmClassName());
				}
			}

			// Delete the stale records in the background
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (mContext != null) {
						for (String info : delInfos) {
							deleteAppInfo(info);
						}
					}
				}
			}).start();
		}
		return listBean;
	}

	/**
	 * Delete object application information
	 * 
	 * @param className
	 *            object application class name
	 * @return The number of deleted data
	 */
	public int deleteAppInfo(String className) {
		// Returning 0 here avoids issuing a delete for an empty class name.
		if (className == null || className.equals("")) {
			return 0;
		}
		ContentResolver cr = mContext.getContentResolver();
		return cr.delete(DatabaseContentProvider.URI_DELETE_APP_INFO,
				DataBaseHelper.COL_CLASSNAME + "=?", new String[] {
					className
				});
	}

	/**
	 * Delete the application information List
	 * 
	 * @param classNameList
	 *            List of applications
	 * @return The number of deleted data
	 */
	public int deleteAppInfo(List<String> classNameList) {
		int size = 0;
		if (classNameList == null || classNameList.size() <= 0) {
			return size;
		}
		for (String info : classNameList) {
			size += mContext.getContentResolver().delete(
					DatabaseContentProvider.URI_DELETE_APP_INFO,
					DataBaseHelper.COL_CLASSNAME + "=?", new String[] {
						info
					});
		}
		return size;
	}

	/**
	 * Judgment of application exists under package name
	 * 
	 * @param packageName
	 *            package name to be judged
	 * @return Boolean exists back
	 */
	private boolean isAppExist(String packageName) {
		if (packageName == null || packageName.equals("")) {
			return false;
		}
		PackageInfo pkgInfo = null;
		try {
			// Flags 0 are enough to test whether the package is installed; NameNotFoundException
			// leaves pkgInfo null.
			pkgInfo = mPManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return pkgInfo != null;
	}

	/**
	 * Gets the number of records that can still be added
	 * 
	 * @return MAX_RECORD minus the number of records in the database
	 */
	public int getResidualNum() {
		ContentResolver contentReslover = mContext.getContentResolver();
		Cursor cursor = contentReslover.query(
				DatabaseContentProvider.URI_QUERY_APP_INFO, null, null, null,
				null);
		int residualNum = 0;
		if (cursor != null) {
			residualNum = cursor.getCount();

			cursor.close();
			cursor = null;
		}
		// A null cursor reports the full MAX_RECORD. Because the list insert can exceed the cap,
		// this can be negative: 12 rows gives 10 - 12 = -2.
		return MAX_RECORD - residualNum;
	}

}
