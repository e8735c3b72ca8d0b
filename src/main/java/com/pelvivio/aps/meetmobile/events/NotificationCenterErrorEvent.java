/*
 * Posts a marker event with no payload or error object on the shared bus.
 */
package com.pelvivio.aps.meetmobile.events;

import app.util.BusUtils;

public class NotificationCenterErrorEvent {

    public static void post() {
        BusUtils.eventBus.post(new NotificationCenterErrorEvent());
    }
}
