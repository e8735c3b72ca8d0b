/*
 * Carries no data: its type alone is the signal, and post hands a fresh instance to a_2.a.post.
 */
package com.pelvivio.aps.meetmobile.events;

import o3.a_2;

public class QuerySubsEvent {

    public static void post() {
        a_2.a.post(new QuerySubsEvent());
    }
}
