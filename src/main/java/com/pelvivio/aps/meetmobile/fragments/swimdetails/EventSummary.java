package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;

import java.util.ArrayList;

/**
 * The event summary of a swim: the swimmer's timed rounds (HeatEntryTimed), the seed place, the
 * entry whose seed time heads the list, and the overall time change (999999 when there is none).
 */
public final class EventSummary {
    public final ArrayList timedEntries;
    public final int place;
    public final HeatEntryWithDetailsData heatEntry;
    public final double improvement;

    public EventSummary(ArrayList timedEntries, int place, HeatEntryWithDetailsData heatEntry, double improvement) {
        this.timedEntries = timedEntries;
        this.place = place;
        this.heatEntry = heatEntry;
        this.improvement = improvement;
    }
}
