/*
 * Wraps a Func0, through b_2, in an Observable with no backpressure handling and subscribes it on
 * the RxJava io scheduler.
 */
package app.util;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public abstract class ObservableUtils {

    public static Observable createIoObservable(Func0 call) {
        return Observable.create(new com.google.gson.internal.b_2(call, 16), Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io());
    }
}
