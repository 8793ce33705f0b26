/*
 * Exposes a single string flag through the ContentProvider interface. The flag is stored in a
 * private SharedPreferences file under the key "f_comeback_key". insert writes the "f_comeback"
 * value from its ContentValues. query returns a one-row cursor with a single "f_comeback" column
 * holding the stored value, or "0" if nothing has been written. Neither method consults the
 * matcher, so the URI passed to them does not change their behavior. AppView inserts "1" here
 * before it opens the app picker.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class MyProvider extends ContentProvider {

    public static final String AUTHORITY = "com.evrotia.goscreenlock.theme.fairyland.getjar";

    private static final UriMatcher MURIMATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private static final int THEMECODE = 0;

    private static final String[] COLUMNS = {
        "f_comeback"
    };

    static {
        MURIMATCHER.addURI(AUTHORITY, "t_choose" , THEMECODE);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SharedPreferences preferences = getContext().getApplicationContext().
        getSharedPreferences("com.evrotia.goscreenlock.theme.fairyland.getjar.themedate", 0);
        // Returns "0" when the flag has never been written or has been removed.
        String key = preferences.getString("f_comeback_key", "0");
        Object object[]={key};
        return combinCursor(object);
    }

    /**
     * addRow needs exactly one value per entry in COLUMNS, which is one here. A row of any other
     * length throws IllegalArgumentException.
     */
    private MatrixCursor combinCursor(Object[] object) {
        MatrixCursor matrixCursor = new MatrixCursor(COLUMNS) ;
        matrixCursor.addRow(object);
        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SharedPreferences preferences = getContext().getApplicationContext().
        getSharedPreferences("com.evrotia.goscreenlock.theme.fairyland.getjar.themedate", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // The value must be a String, or the cast throws ClassCastException. A missing value gives
        // null, and putString with null removes the key, so query then returns "0" again.
        String key = (String) values.get("f_comeback");
        editor.putString("f_comeback_key", key);
        // commit writes synchronously before insert returns, so a query made right after reads the
        // new value.
        editor.commit();
        // No row URI is returned, so callers get null back from ContentResolver.insert.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Does nothing and reports zero rows affected; update below behaves the same way.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

}
