/*
 * Immutable pair of a heat entry with its details and a double time value, both fixed at
 * construction.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;

public final class HeatEntryTimed {
    public final HeatEntryWithDetailsData heatEntry;
    public final double time;

    public HeatEntryTimed(HeatEntryWithDetailsData heatEntryWithDetailsData, double d) {
        this.heatEntry = heatEntryWithDetailsData;
        this.time = d;
    }
}
