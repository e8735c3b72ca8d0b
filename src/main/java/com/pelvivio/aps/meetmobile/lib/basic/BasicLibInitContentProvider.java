/*
 * Sets up the icon font library when the app process starts: Android creates content providers
 * before Application.onCreate, and this provider's onCreate registers an icon font descriptor with
 * Iconify. It serves no data, and every query, insert, update, delete and type request returns
 * null or 0.
 */
package com.pelvivio.aps.meetmobile.lib.basic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.joanzapata.iconify.Iconify;

import icons.IconFontDescriptor;

public class BasicLibInitContentProvider extends ContentProvider {

    @Override
    public final int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final @Nullable
    String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public final @Nullable
    Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        // This must run before any view calls Iconify.compute, which IconRadioButton does from
        // setText.
        Iconify.with(new IconFontDescriptor(10));
        return false;
    }

    @Override
    public final @Nullable
    Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
