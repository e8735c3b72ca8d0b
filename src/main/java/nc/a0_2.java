package nc;

import io.reactivex.disposables.Disposable;

/** Receives the outcome of a single-value source: one success value or one error. */
public interface a0_2<T> {
    void onSubscribe(Disposable d);

    void onSuccess(T value);

    void onError(Throwable e);
}
