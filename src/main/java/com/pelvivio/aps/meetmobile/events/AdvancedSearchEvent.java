/*
 * Posts an empty marker event on the shared bus; only post can create one.
 */
package com.pelvivio.aps.meetmobile.events;

import app.util.BusUtils;

public class AdvancedSearchEvent {

    private AdvancedSearchEvent() { }

    public static void post() {
        BusUtils.eventBus.post(new AdvancedSearchEvent());
    }
}
