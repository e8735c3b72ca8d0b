/*
 * Posts a data-free marker event on BusUtils.eventBus each time post is called.
 */
package com.pelvivio.aps.meetmobile.events;

import app.util.BusUtils;

public class FetchMeetProductEvent {

    public static void post() {
        BusUtils.eventBus.post(new FetchMeetProductEvent());
    }
}
