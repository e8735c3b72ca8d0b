/*
 * Asks, through the shared bus, for one meet's team scores to be refreshed. post is the only way
 * to build one, and getMeetId returns its id.
 */
package com.pelvivio.aps.meetmobile.events;

import app.util.BusUtils;

public class TeamScoresRequestRefreshEvent {

    private long mMeetId;

    private TeamScoresRequestRefreshEvent(long meetId) {
        mMeetId = meetId;
    }

    public static void post(long meetId) {
        BusUtils.eventBus.post(new TeamScoresRequestRefreshEvent(meetId));
    }

    public long getMeetId() {
        return mMeetId;
    }
}
