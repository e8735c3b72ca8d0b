/*
 * Reports favorite-data sync on the bus. post() sends an event whose isError is false;
 * post(Throwable) sends one carrying the throwable, for which isError is true when it is non-null.
 */
package com.pelvivio.aps.meetmobile.events;

import app.util.BusUtils;

public class SyncFavorDataEvent extends ThrowableEvent {

    private SyncFavorDataEvent() {
    }

    public static void post() {
        BusUtils.eventBus.post(new SyncFavorDataEvent());
    }

    private SyncFavorDataEvent(Throwable t) {
        super(t);
    }

    public static void post(Throwable t) {
        BusUtils.eventBus.post(new SyncFavorDataEvent(t));
    }
}
