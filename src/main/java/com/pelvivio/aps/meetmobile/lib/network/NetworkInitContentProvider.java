/*
 * A content provider used only for its onCreate hook, which hands the provider's context to the
 * AppConfig singleton so getInstance callers have a context for preferences and resources. Every
 * data method does nothing and returns 0 or null.
 */
package com.pelvivio.aps.meetmobile.lib.network;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;

public class NetworkInitContentProvider extends ContentProvider {

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        // This has to happen before any AppConfig.getInstance() method that reads its context;
        // otherwise those calls fail on a null context.
        AppConfig.getInstance().context = getContext();
        return false;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
