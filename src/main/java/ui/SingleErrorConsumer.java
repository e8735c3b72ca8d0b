package ui;

import com.pelvivio.logger.ActiveLog;

import io.reactivex.functions.Consumer;

/** Error end of a one-shot load; kind 0: the event details' heat entries. The failure is logged. */
public final class SingleErrorConsumer implements Consumer<Throwable> {
    public final int kind;

    public SingleErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable throwable) {
        ActiveLog.e("EventDetailsPresenter", "loading heat entries failed", throwable);
    }
}
