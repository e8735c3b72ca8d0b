/*
 * Runs an operation across an ordered list of data sources with RxJava 1. read tries the sources
 * in list order and keeps the first emitted item. write runs the operation on every source in
 * reverse order. sync reads through the reversed list, leaving out its last entry, until one
 * source emits, then hands that value to each later source in the reversed list.
 */
package com.pelvivio.aps.meetmobile.lib.network.resp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

import s0.b_2;

public class Repository<T> {

    private static final int MAX_SYNC_SOURCE = 2;

    private List<T> mDataSources;

    private <R> Observable<R> action(List<T> sources, Func1<T, Observable<R>> function) {
        // With no sources the stream emits a single null, so first() in query still gets an item
        // instead of failing on an empty stream.
        if (sources == null || sources.isEmpty()) {
            return Observable.just(null);
        }
        return Observable.from(sources).concatMap(function);
    }

    @SuppressWarnings("WeakerAccess")
    private <R> Observable<R> query(List<T> sources, Func1<T, Observable<R>> function) {
        return action(sources, function).first();
    }

    public Repository(T... dataSources) {
        this(Arrays.asList(dataSources));
    }

    public Repository(List<T> dataSources) {
        this.mDataSources = dataSources;
    }

    public <R> Observable<R> read(Func1<T, Observable<R>> function) {
        return query(mDataSources, function);
    }

    public <R, S> Observable<S> sync(Func1<T, Observable<R>> fromSeq, Func2<T, R, Observable<S>> reverseToSeq) {
        // Syncing needs at least two sources: one to read from and one to write to.
        if (mDataSources == null || mDataSources.size() < MAX_SYNC_SOURCE) {
            return Observable.empty();
        }
        ArrayList<T> sources = new ArrayList<>(mDataSources);
        Collections.reverse(sources);
        int size = sources.size();
        // Example: sources [A, B, C] are reversed to [C, B, A]. If C completes without emitting
        // and B emits, B's value is then written to A only.
        return query(sources.subList(0, size - 1), t -> indexedSync(sources, fromSeq, t))
                .flatMap(sync -> action(sources.subList(((Integer) sync.a) + 1, size),
                        t -> pairedSync(reverseToSeq, sync, t)));
    }

    public static <T, R> Observable<b_2> indexedSync(ArrayList<T> sources,
                                                     Func1<T, Observable<R>> fromSeq, T t) {
        int index = sources.indexOf(t);
        return fromSeq.call(t).map(rem -> new b_2(index, rem));
    }

    @SuppressWarnings("unchecked")
    public static <T, R, S> Observable<S> pairedSync(Func2<T, R, Observable<S>> reverseToSeq,
                                                     b_2 sync, T t) {
        return reverseToSeq.call(t, (R) sync.b);
    }

    public <R> Observable<R> write(Func1<T, Observable<R>> function) {
        List<T> sources = new ArrayList<>(mDataSources);
        Collections.reverse(sources);
        return action(sources, function);
    }

}
