/*
 * Combines an event built from the current cursor row with that row's round columns and its counts
 * of tracked swimmers and teams, and implements RoundSummary. The constructor reads every column
 * once, so the cursor must sit on a row carrying the camel-case aliases roundId, roundName,
 * roundType, roundStatus, roundSequence, trackedSwimmerCount and trackedTeamCount. Every getter
 * returns a stored value, and nothing changes after construction.
 */
package com.pelvivio.aps.meetmobile.data.composite;

import android.database.Cursor;

import com.pelvivio.aps.meetmobile.data.Event;

import model.RoundSummary;

public class MeetInProgressEvent implements RoundSummary {

    private static final String TAG = "Event";

    private Event event;
    private int roundId;
    private String roundName;
    private String roundType;
    private String roundStatus;
    private int roundSequence;
    private int trackedSwimmerCount;
    private int trackedTeamCount;

    public MeetInProgressEvent(Cursor c) {
        event = new Event(c);
        roundId = c.getInt(c.getColumnIndex("roundId"));
        roundName = c.getString(c.getColumnIndex("roundName"));
        roundType =  c.getString(c.getColumnIndex("roundType"));
        roundStatus = c.getString(c.getColumnIndex("roundStatus"));
        roundSequence = c.getInt(c.getColumnIndex("roundSequence"));
        trackedSwimmerCount = c.getInt(c.getColumnIndex("trackedSwimmerCount"));
        trackedTeamCount = c.getInt(c.getColumnIndex("trackedTeamCount"));
    }

    public Event getEvent() {
        return event;
    }

    public int getRoundId() {
        return roundId;
    }

    public String getRoundName() {
        return roundName;
    }

    public int getRoundSequence() {
        return roundSequence;
    }

    public String getRoundStatus() {
        return roundStatus;
    }

    public String getRoundType() {
        return roundType;
    }

    public int getTrackedSwimmerCount() {
        return trackedSwimmerCount;
    }

    public int getTrackedTeamCount() {
        return trackedTeamCount;
    }
}
