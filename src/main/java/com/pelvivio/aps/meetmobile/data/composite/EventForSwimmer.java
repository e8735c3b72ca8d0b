/*
 * Reads one swimmer-event row from a Cursor: an Event plus the meet, session, round, heat and lane
 * details and the swimmer's result in it. The constructor reads every column once and adjusts the
 * overall place through HeatEntry, and the getters expose the values. hasValidTime tells whether
 * timeInSecs holds a real time.
 */
package com.pelvivio.aps.meetmobile.data.composite;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.data.Event;
import com.pelvivio.aps.meetmobile.data.HeatEntry;

import valneria.CacheTableSwimmerEvents;

/**
 * A special case event object for the swimmer.  Instead of the round details points to the
 * swimmer details
 */
public class EventForSwimmer {

    /**
     * Built from the same cursor row as the other fields, so a query feeding this class must
     * return the Event's columns alongside the ones read here.
     */
    private Event event;

    private String meetName;
    private String sessionName;
    private long sessionStartDate;
    private String sessionStartTime;

    private String roundName;
    private String roundType;
    private String roundStatus;
    private String roundCheckinTime;
    private long roundStartDate;

    private long roundId;
    private int heatNumber;
    private String heatStartTime;
    private int laneNumber;
    private boolean didQualify;

    private String standard; // Time Standard to make
    /**
     * Result time kept as text; besides ordinary values it may hold the placeholders that
     * hasValidTime rejects.
     */
    private String timeInSecs;
    private int overallPlace;

    private long heatEntryId;


    /* ------------------------------------ Constructors ------------------------------------*/

    public EventForSwimmer(Cursor cursor) {
        // The cursor must already sit on the target row and include every column named below,
        // since each is looked up by name.
        event = new Event(cursor);
        meetName = cursor.getString(cursor.getColumnIndex("meetName"));
        sessionName = cursor.getString(cursor.getColumnIndex("sessionName"));
        sessionStartDate = cursor.getLong(cursor.getColumnIndex("sessionStartDate"));
        sessionStartTime = cursor.getString(cursor.getColumnIndex("sessionStartTime"));
        roundName = cursor.getString(cursor.getColumnIndex("roundName"));
        roundType = cursor.getString(cursor.getColumnIndex("roundType"));
        roundStatus = cursor.getString(cursor.getColumnIndex("roundStatus"));
        roundCheckinTime = cursor.getString(cursor.getColumnIndex("roundCheckinTime"));
        roundStartDate = cursor.getLong(cursor.getColumnIndex("roundStartDate"));
        roundId = cursor.getLong(cursor.getColumnIndex("roundId"));
        heatNumber = cursor.getInt(cursor.getColumnIndex("heatNumber"));
        heatStartTime = cursor.getString(cursor.getColumnIndex("heatStartTime"));
        laneNumber = cursor.getInt(cursor.getColumnIndex("laneNumber"));
        // Stored as an integer flag: any value above zero reads as true, so 1 and 2 both mean
        // qualified, while 0 or a negative value means not.
        didQualify = cursor.getInt(cursor.getColumnIndex("didQualify")) > 0;
        standard = cursor.getString(cursor.getColumnIndex("standard"));
        timeInSecs = cursor.getString(cursor.getColumnIndex("timeInSecs"));
        overallPlace = cursor.getInt(cursor.getColumnIndex("overallPlace"));
        heatEntryId = cursor.getLong(cursor.getColumnIndex("heatEntryId"));

        // Runs after timeInSecs is read because the adjustment takes both the raw place and the
        // time. The field then holds HeatEntry's result, so getOverallPlace returns that result
        // rather than the raw column.
        overallPlace = HeatEntry.calculateOverallPlace(overallPlace, timeInSecs); // Maybe adjust display of overall place
    }

    /* ----------------------------------- Getters and Setters -----------------------------------*/

    public Uri getContentUri() {
        return CacheTableSwimmerEvents.CONTENT_URI;
    }

    public Event getEvent() {
        return event;
    }

    public String getMeetName() {
        return meetName;
    }

    public String getSessionName() {
        return sessionName;
    }

    public long getSessionStartDate() {
        return sessionStartDate;
    }

    public String getSessionStartTime() {
        return sessionStartTime;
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

    public String getRoundCheckinTime() {
        return roundCheckinTime;
    }

    public long getRoundStartDate() {
        return roundStartDate;
    }

    public long getRoundId() { return roundId; }

    public int getHeatNumber() {
        return heatNumber;
    }

    public String getHeatStartTime() {
        return heatStartTime;
    }

    public int getLaneNumber() {
        return laneNumber;
    }

    public boolean isDidQualify() {
        return didQualify;
    }

    public String getStandard() {
        return standard;
    }

    public String getTimeInSecs() {
        return timeInSecs;
    }

    public int getOverallPlace() {
        return overallPlace;
    }

    public long getHeatEntryId() {
        return heatEntryId;
    }

    /**
     * Worked cases: null or empty gives false, NT gives false, the literal text null gives false,
     * and a value such as 58.42 gives true. Only these three forms are checked, not whether the
     * text parses as a number.
     */
    public boolean hasValidTime() {
        return !TextUtils.isEmpty(timeInSecs) && !"NT".equals(timeInSecs) && !"null".equals(timeInSecs);
    }
}
