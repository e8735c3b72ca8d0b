/*
 * Posts an empty marker event, carrying no data, on BusUtils.eventBus.
 */
package com.pelvivio.aps.meetmobile.events;

import app.util.BusUtils;

public class CheckHeatSheetEvent {

    public static void post() {
        BusUtils.eventBus.post(new CheckHeatSheetEvent());
    }
}
