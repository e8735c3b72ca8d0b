package rxview;

import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/** Emits once for every click on the view until the subscriber unsubscribes. */
public final class ViewClickOnSubscribe implements Observable.OnSubscribe<Void> {
    public final View view;

    public ViewClickOnSubscribe(View view) {
        this.view = view;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        MainThreadSubscription.verifyMainThread();
        view.setOnClickListener(v -> {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(null);
            }
        });
        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                view.setOnClickListener(null);
            }
        });
    }
}
