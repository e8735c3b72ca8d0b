package com.pelvivio.aps.meetmobile.events;

/**
 * A value posted through LiveData that is meant to be handled once (a one-shot event).
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled;

    public Event(T content) {
        this.content = content;
    }

    /** Returns the content the first time only; afterwards null. */
    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    /** Returns the content whether or not it was handled. */
    public T peekContent() {
        return content;
    }
}
