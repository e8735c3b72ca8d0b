/*
 * Base for events that may carry a failure. The no-argument constructor leaves the error null, so
 * isError is true only when a non-null Throwable was given.
 */
package com.pelvivio.aps.meetmobile.events;

public class ThrowableEvent {

    private Throwable mError;

    public ThrowableEvent() {
    }

    public Throwable getError() {
        return mError;
    }

    public boolean isError() {
        return mError != null;
    }

    public ThrowableEvent(Throwable t) {
        mError = t;
    }
}
