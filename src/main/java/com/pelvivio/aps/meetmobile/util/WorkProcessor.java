package com.pelvivio.aps.meetmobile.util;

/** Keeps the works that are running. */
public class WorkProcessor {
    public final java.util.Set<Object> running = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    /** Stops the work the token started; reason says why. */
    public void stop(Object token, int reason) {
        running.remove(token);
    }
}
