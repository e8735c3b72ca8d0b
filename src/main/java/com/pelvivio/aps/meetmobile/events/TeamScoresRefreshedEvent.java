/*
 * Announces on the shared bus that team scores for a meet were refreshed. It carries the meet id
 * and a filter flag that subscribers read back. Instances are created only through post.
 */
package com.pelvivio.aps.meetmobile.events;

import app.util.BusUtils;

public class TeamScoresRefreshedEvent {

    private long mMeetId;
    private boolean mFilter;

    private TeamScoresRefreshedEvent(long meetId, boolean filter) {
        mMeetId = meetId;
        mFilter = filter;
    }

    public static void post(long meetId, boolean filter) {
        BusUtils.eventBus.post(new TeamScoresRefreshedEvent(meetId, filter));
    }

    public boolean getFilter() {
        return mFilter;
    }

    public long getMeetId() {
        return mMeetId;
    }

}
