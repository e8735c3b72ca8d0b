/*
 * Base for local data sources: it builds content-resolver queries from a Uri and an optional
 * builder callback, runs them through the injected context, and turns the resulting cursors into
 * single values, lists or counts. Results come either at once or deferred in RxJava 1 Observables.
 * Every parse path goes through readCursor, which moves to the first row, hands the cursor to a
 * row reader and closes it, so a cursor passed to a parse method cannot be used afterwards. The
 * constructor fills in dependencies from the application's local-source component.
 */
package com.pelvivio.aps.meetmobile.data.source;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.data.entity.DaoSession;
import com.pelvivio.logger.ActiveLog;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import di.LocalSourceComponent;
import preference.JsonSharedPreference;
import query.QueryBuilder2;
import query.QueryParameter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class BaseLocalSource {
    private static final String TAG = BaseLocalSource.class.getSimpleName();

    @Inject
    protected JsonSharedPreference jsonSharedPreference;
    @Inject
    protected RxSharedPreferences mSharedPreferences;
    @Inject
    protected Context mContext;
    @Inject
    protected DaoSession mDaoSession;

    /**
     * Requires MeetMobileApplication.instance and its localSourceComponent to exist already; each
     * provider's get() is called once for every new source.
     */
    public BaseLocalSource() {
        LocalSourceComponent component = MeetMobileApplication.instance.localSourceComponent;
        BaseLocalSource_MembersInjector.injectMDaoSession(this, component.daoSessionProvider.get());
        BaseLocalSource_MembersInjector.injectMSharedPreferences(this, component.sharedPreferencesProvider.get());
        BaseLocalSource_MembersInjector.injectJsonSharedPreference(this, component.jsonSharedPreferenceProvider.get());
        BaseLocalSource_MembersInjector.injectMContext(this, component.contextProvider.get());
    }

    /**
     * For the sources that hand in the resolver: it is the application's, the one the injected
     * context gives.
     */
    public BaseLocalSource(ContentResolver contentResolver) {
        // The resolver argument is dropped; queries use mContext's resolver.
        this();
    }

    private void readCursor(Cursor cursor, Action1<Cursor> callback) {
        // A null cursor, which query returns when there is no context or resolver, is treated as
        // no rows.
        if (cursor == null) {
            return;
        }
        // On an empty cursor the callback is skipped, but the cursor is still closed.
        if (cursor.moveToFirst()) {
            callback.call(cursor);
        }
        cursor.close();
    }

    // Adds a "count(column)" projection before applying the caller's condition
    private static void addCountColumn(String targetColumn, Action1<QueryBuilder2> condition, QueryBuilder2 builder) {
        // queryCount(uri) asks for "count(*)". The count column is added before the condition
        // runs, and readCount reads column 0, so it must remain the first projected column.
        String countColumn = "count(" + targetColumn + ")";
        builder.projection.add(countColumn);
        if (condition != null) {
            condition.call(builder);
        }
    }

    private static Integer readCount(Cursor cursor) {
        return cursor.getInt(0);
    }

    private static <T> void addFirstItem(List<T> container, Func1<Cursor, T> getter, Cursor cursor) {
        container.add(getter.call(cursor));
    }

    /**
     * cursor and c are the same object, since readCursor passes its own cursor to the callback.
     * Iteration starts at the row readCursor moved to, and the getter must not move the cursor
     * itself.
     */
    private static <T> void addAllItems(Cursor cursor, List<T> container, Func1<Cursor, T> getter, Cursor c) {
        while (!cursor.isAfterLast()) {
            container.add(getter.call(cursor));
            cursor.moveToNext();
        }
    }

    public Context getContext() {
        return this.mContext;
    }

    public Cursor query(Uri uri) {
        return this.query(uri, null);
    }

    public Cursor query(Uri uri, Action1<QueryBuilder2> condition) {
        QueryBuilder2 builder = new QueryBuilder2();
        builder.reset(uri);
        if (condition != null) {
            condition.call(builder);
        }
        return query(builder);
    }

    public int queryCount(Uri uri, String targetColumn, Action1<QueryBuilder2> condition) {
        Cursor cursor = query(uri, builder -> addCountColumn(targetColumn, condition, builder));
        // A null cursor or one without rows gives null here, which is reported as a count of 0.
        Integer result = parseCursorFirst(cursor, BaseLocalSource::readCount);
        return result == null ? 0 : result;
    }

    public int queryCount(Uri uri, String targetColumn) {
        return queryCount(uri, targetColumn, null);
    }

    public int queryCount(Uri uri) {
        return queryCount(uri, "*");
    }

    public Cursor query(QueryBuilder2 builder) {
        Cursor cursor = null;
        // Returns null instead of throwing when the context, builder or resolver is missing; the
        // caller owns any non-null cursor and must close it.
        if (mContext != null && builder != null) {
            ContentResolver contentResolver = mContext.getContentResolver();
            QueryParameter query = builder.build();
            if (contentResolver != null) {
                cursor = contentResolver.query(query.uri, query.projection, query.selection, query.selectionArgs, query.sortOrder);
            }
        }
        return cursor;
    }

    public <T> List<T> parseCursor(Cursor cursor, Func1<Cursor, T> getter) {
        List<T> result = new ArrayList<>();
        this.readCursor(
                cursor,
                (c) -> BaseLocalSource.addAllItems(cursor, result, getter, c)
        );

        return result;
    }

    public <T> T parseCursorFirst(Cursor cursor, Func1<Cursor, T> getter) {
        List<T> result = new ArrayList<>();
        this.readCursor(
                cursor,
                (call) -> BaseLocalSource.addFirstItem(result, getter, call)
        );

        // Only the first row is read. Null means no cursor, no rows, or a getter that returned
        // null for that row.
        if (result.isEmpty()) {
            return null;
        }
        return result.get(0);
    }

    public <T> T getDefaultValueFromAssets(String fileName, Class<T> clazz) {
        Gson gson = GsonAdapter.getDefaultGson();
        T result = null;
        Reader reader = null;
        try {
            // Opens the asset through the application instance rather than mContext. Any failure,
            // including a missing file or malformed JSON, is logged and yields null.
            reader = new InputStreamReader(MeetMobileApplication.instance.getResources().getAssets().open(fileName));
            result = gson.fromJson(reader, clazz);
        } catch (Exception e) {
            ActiveLog.w(TAG, "get default value of " + fileName + " error", e);
        } finally {
            if (reader != null) {
                try {
                    // Closing the reader also closes the asset stream it wraps.
                    reader.close();
                } catch (IOException e) {
                    ActiveLog.w(TAG, "close reader error", e);
                }
            }
        }

        return result;
    }

    public <T> T queryItem(Uri uri, Func1<Cursor, T> getter) {
        return queryItem(uri, null, getter);
    }

    public <T> T queryItem(Uri uri, Action1<QueryBuilder2> condition, Func1<Cursor, T> getter) {
        return parseCursorFirst(query(uri, condition), getter);
    }

    public <T> List<T> queryItems(Uri uri, Func1<Cursor, T> getter) {
        return queryItems(uri, null, getter);
    }

    public <T> List<T> queryItems(Uri uri, Action1<QueryBuilder2> condition, Func1<Cursor, T> getter) {
        return parseCursor(query(uri, condition), getter);
    }

    public Observable<Cursor> asyncQuery(QueryBuilder2 builder) {
        // Nothing runs until subscription; the emitted cursor may be null and is left open for the
        // subscriber to close.
        return Observable.fromCallable(() -> BaseLocalSource.this.query(builder));
    }

    public Observable<Cursor> asyncQuery(Uri uri) {
        return Observable.fromCallable(() -> query(uri));
    }

    public Observable<Cursor> asyncQuery(Uri uri, Action1<QueryBuilder2> condition) {
        return Observable.fromCallable(() -> query(uri, condition));
    }

    public Observable<Integer> asyncQueryCount(Uri uri, String targetColumn, Action1<QueryBuilder2> condition) {
        // The count is read and the cursor closed inside the callable, so the subscriber gets only
        // the number.
        return Observable.fromCallable(() -> queryCount(uri, targetColumn, condition));
    }

    public Observable<Integer> asyncQueryCount(Uri uri, String targetColumn) {
        return Observable.fromCallable(() -> queryCount(uri, targetColumn));
    }

    public Observable<Integer> asyncQueryCount(Uri uri) {
        return Observable.fromCallable(() -> queryCount(uri));
    }

    public void update(Uri uri, Action1<ContentValues> onValuesBinding, String where, String[] whereArgs) {
        // Unlike query, this has no null guard, so mContext must be set. The callback fills the
        // values before the update runs, and the number of updated rows is not returned.
        ContentResolver contentResolver = mContext.getContentResolver();
        ContentValues cv = new ContentValues();
        onValuesBinding.call(cv);
        contentResolver.update(uri, cv, where, whereArgs);
    }
}
