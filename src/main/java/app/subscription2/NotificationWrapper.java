/*
 * Turns a value stream into RxJava Notification objects for a downstream ResultConsumer: each
 * accepted value is sent as onNext, and run, used as an Action, sends onComplete.
 */
package app.subscription2;

import io.reactivex.Notification;
import io.reactivex.functions.Action;
import consumer.ResultConsumer;

public final class NotificationWrapper implements Action, ResultConsumer {
    public final ResultConsumer downstream;

    public NotificationWrapper(ResultConsumer downstream) {
        this.downstream = downstream;
    }

    @Override
    public void accept(Object value) {
        // A null value throws NullPointerException before anything reaches downstream.
        Preconditions.checkNotNull(value, "value is null");
        Notification notification = Notification.createOnNext(value);
        downstream.accept(notification);
    }

    @Override
    public void run() {
        downstream.accept(Notification.createOnComplete());
    }
}
