/*
 * Adapts a view's clicks into an RxJava 1 OnSubscribe.
 */
package rxview;

import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Emits null for each click of the view; unsubscribing removes the click listener.
 */
public final class ViewClickOnSubscribe implements Observable.OnSubscribe<Void> {
    public final View view;

    public ViewClickOnSubscribe(View view) {
        this.view = view;
    }

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        // setOnClickListener replaces any listener already on the view, so a later subscription
        // takes the clicks over from an earlier one.
        view.setOnClickListener(v -> {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(null);
            }
        });
        // Unsubscribing sets the view's listener to null, whichever listener is on the view at
        // that time.
        subscriber.add(Subscriptions.create(() -> view.setOnClickListener(null)));
    }
}
