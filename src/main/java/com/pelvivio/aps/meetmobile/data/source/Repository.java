/*
 * Runs one operation over an ordered list of data sources. read tries them front to back and keeps
 * the first emitted value, write runs every source back to front, and sync copies the first value
 * found from the back toward the sources ahead of it. Through concatMap, each source is subscribed
 * only after the previous one completes.
 */
package com.pelvivio.aps.meetmobile.data.source;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class Repository<T> {
    /**
     * Sync needs at least two sources: one to read from and one to write to.
     */
    private static final int MAX_SYNC_SOURCE = 2;
    private List<T> mDataSources;

    public Repository(List<T> dataSources) {
        this.mDataSources = dataSources;
    }

    public Repository(T... dataSources) {
        this(Arrays.asList(dataSources));
    }

    private <R> Observable<R> query(List<T> dataSources, Func1<T, Observable<R>> doQuery) {
        // first() takes the first emission and unsubscribes; if every source completes empty, it
        // errors with NoSuchElementException.
        return action(dataSources, doQuery).first();
    }

    private <R> Observable<R> action(List<T> dataSources, Func1<T, Observable<R>> doQuery) {
        if (dataSources == null || dataSources.isEmpty()) {
            // With no sources a single null is emitted, so read yields null instead of failing.
            return Observable.just(null);
        } else {
            return Observable.from(dataSources).concatMap(doQuery);
        }
    }

    public <R> Observable<R> read(Func1<T, Observable<R>> doQuery) {
        return query(mDataSources, doQuery);
    }

    public <R> Observable<R> write(Func1<T, Observable<R>> doQuery) {
        List<T> reverseDataSources = new ArrayList<>(mDataSources);
        Collections.reverse(reverseDataSources);
        return action(reverseDataSources, doQuery);
    }

    // Finds the first data in reversed order (last source excluded) and passes it to every source after the one it came from
    public <R, V> Observable<V> sync(Func1<T, Observable<R>> doQuery, Func2<T, R, Observable<V>> toSync) {
        if (mDataSources == null || mDataSources.size() < MAX_SYNC_SOURCE) {
            return Observable.empty();
        }
        List<T> reverseDataSources = new ArrayList<>(mDataSources);
        Collections.reverse(reverseDataSources);

        int sourcesSize = reverseDataSources.size();
        // With sources A, B, C the reversed list is C, B, A. C and then B are read, and a value
        // from B (index 1) is written to A only. indexOf matches by equals, so equal sources map
        // to the first one's index.
        return query(reverseDataSources.subList(0, sourcesSize - 1), (sourceToSync) ->
            {
                int indexToSync = reverseDataSources.indexOf(sourceToSync);
                return doQuery.call(sourceToSync)
                        .map(data -> new Pair<>(indexToSync, data));
            })
                .flatMap(pairDataAndIndex -> action(reverseDataSources.subList(pairDataAndIndex.first + 1, sourcesSize), sourceToSync ->
                        toSync.call(sourceToSync, pairDataAndIndex.second)));
    }
}
