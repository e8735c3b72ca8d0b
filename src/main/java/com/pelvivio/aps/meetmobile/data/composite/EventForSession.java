/*
 * Combines an Event read from a session-event cursor row with that row's round details, tracked
 * swimmer and team counts, start time and session id. Every value is read once in the constructor
 * and exposed through getters. getStartTime(Context) turns the stored start time into a display
 * string.
 */
package com.pelvivio.aps.meetmobile.data.composite;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelvivio.aps.meetmobile.data.Event;

import valneria.CacheTableSessionEvents;

import app.format.TimeFormatter;

/**
 * Event model is a composite class of Event and Event data, typically used
 * within the context of a specific session
 */
public class EventForSession {

    private Event event;
    private int trackedSwimmerCount;
    private int trackedTeamCount;
    private long roundId;
    private String roundName;
    private String roundType;
    private String roundStatus;
    private long startTime;
    private int roundSequence;
    private long sessionId;

    public EventForSession(Cursor data) {
        // The Event is built from the same cursor at the same position before the extra columns
        // are read. The row must therefore carry both the Event's columns and the ones named
        // below.
        this.event = new Event(data);
        this.trackedSwimmerCount = data.getInt(data.getColumnIndex("trackedSwimmerCount"));
        this.trackedTeamCount = data.getInt(data.getColumnIndex("trackedTeamCount"));
        this.roundId = data.getLong(data.getColumnIndex("roundId"));
        this.roundName = data.getString(data.getColumnIndex("roundName"));
        this.roundType = data.getString(data.getColumnIndex("roundType"));
        this.roundStatus = data.getString(data.getColumnIndex("roundStatus"));
        this.startTime = data.getLong(data.getColumnIndex("startTime"));
        this.roundSequence = data.getInt(data.getColumnIndex("roundSequence"));
        this.sessionId = data.getLong(data.getColumnIndex("sessionId"));
    }

    //---------------------------------------------------------------------------------------------
    // Getters and Setters
    //---------------------------------------------------------------------------------------------

    public Uri getContentUri() {
        // Returns the URI from CacheTableSessionEvents, whatever this instance holds.
        return CacheTableSessionEvents.CONTENT_URI;
    }

    public Event getEvent() {
        return event;
    }

    public int getTrackedSwimmerCount() {
        return trackedSwimmerCount;
    }

    public int getTrackedTeamCount() {
        return trackedTeamCount;
    }

    public long getRoundId() {
        return roundId;
    }

    public String getRoundName() {
        return roundName;
    }

    public String getRoundType() {
        return roundType;
    }

    public String getRoundStatus() {
        return roundStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getRoundSequence() {
        return roundSequence;
    }

    public long getSessionId() {
        return sessionId;
    }

    /**
     * Passes the same startTime to both formatters and joins the time, then the date, with a comma
     * and space. The context is used only for the time part.
     */
    public String getStartTime(Context context) {
        // Format the time here
        return TimeFormatter.formatTimeMillis(context, startTime) + ", " + TimeFormatter.formatDate(startTime);
    }
}
