/*
 * Links a swimmer id to a heat entry id, read from a SwimmerHeatEntry when the record is built.
 */
package app.model2;

import com.pelvivio.aps.meetmobile.data.SwimmerHeatEntry;

public final class SwimmerHeatEntryRecord {
    public final Long heatEntryId;
    public final Long swimmerId;

    public SwimmerHeatEntryRecord(SwimmerHeatEntry swimmerHeatEntry) {
        this.swimmerId = swimmerHeatEntry.getSwimmerId();
        this.heatEntryId = swimmerHeatEntry.getHeatEntryId();
        swimmerHeatEntry.getSequence();
        swimmerHeatEntry.getStroke();
    }
}
