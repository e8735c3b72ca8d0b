/*
 * Carries a GeoLocation and a filter-type string through BusUtils.eventBus. post builds and sends
 * the event, and subscribers read both values back, unchanged, through the getters.
 */
package com.pelvivio.aps.meetmobile.events;

import com.pelvivio.aps.meetmobile.location.GeoLocation;

import app.util.BusUtils;

public class OnLocationEvent {

    private GeoLocation mLocation;
    private String mFilterType;

    public OnLocationEvent(GeoLocation location, String filterType) {
        mLocation = location;
        mFilterType = filterType;
    }

    public static void post(GeoLocation location, String filterType) {
        BusUtils.eventBus.post(new OnLocationEvent(location, filterType));
    }

    public String getFilterType() {
        return mFilterType;
    }

    public GeoLocation getLocation() {
        return mLocation;
    }
}
