/*
 * Immutable bundle of the heat entry, round and event for one swim, together with three related
 * records, all set once in the constructor.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import com.pelvivio.aps.meetmobile.memory.model.EventEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.memory.model.RoundEntity;

import app.model2.MeetRecord;
import app.model2.SessionRecord;
import app.model2.SwimmerDetailsRecord;

public final class SwimDetailsRequest {
    public final EventEntity event;
    public final HeatEntryWithDetailsData heatEntry;
    public final SwimmerDetailsRecord meet;
    public final RoundEntity round;
    public final MeetRecord swimmer;
    public final SessionRecord team;

    /**
     * Arguments arrive in the order heat entry, SwimmerDetailsRecord (kept as meet), round, event,
     * MeetRecord (kept as swimmer) and SessionRecord (kept as team). This differs from the field
     * order.
     */
    public SwimDetailsRequest(HeatEntryWithDetailsData heatEntryWithDetailsData, SwimmerDetailsRecord swimmerDetailsRecord, RoundEntity roundEntity, EventEntity eventEntity, MeetRecord meetRecord, SessionRecord sessionRecord) {
        this.heatEntry = heatEntryWithDetailsData;
        this.meet = swimmerDetailsRecord;
        this.round = roundEntity;
        this.event = eventEntity;
        this.swimmer = meetRecord;
        this.team = sessionRecord;
    }
}
