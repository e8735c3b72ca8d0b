/*
 * Signals on the shared bus either plain completion, through post(), or a failure, through
 * post(Throwable). The ThrowableEvent base exposes that failure through isError and getError.
 */
package com.pelvivio.aps.meetmobile.events;

import app.util.BusUtils;

public class StopWatchEvent extends ThrowableEvent {

    private StopWatchEvent() {
    }

    public static void post() {
        BusUtils.eventBus.post(new StopWatchEvent());
    }

    private StopWatchEvent(Throwable t) {
        super(t);
    }

    public static void post(Throwable t) {
        BusUtils.eventBus.post(new StopWatchEvent(t));
    }
}
