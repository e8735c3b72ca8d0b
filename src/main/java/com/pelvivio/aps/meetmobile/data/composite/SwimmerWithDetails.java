/*
 * Wraps a swimmer built from the current cursor row with the team name, abbreviation, lsc, score
 * and two tracking flags read from aliased columns. Only the global tracking flag can change after
 * construction, and setTrackedGlobally just sets that field.
 */
package com.pelvivio.aps.meetmobile.data.composite;

import android.database.Cursor;
import android.net.Uri;

import com.pelvivio.aps.meetmobile.data.Swimmer;

import app.valneria.SwimmerDetailsContract;

import java.util.Locale;

public class SwimmerWithDetails {

    private static final String TAG = "SwimmerWithDetails";

    private Swimmer swimmer;
    private String teamName;
    private String teamAbbreviation;
    private String lsc;
    private Double score;
    private boolean isTrackedGlobally;
    private boolean isTrackedInMeet;

    public SwimmerWithDetails(Cursor c) {
        swimmer = new Swimmer(c);
        teamName = c.getString(c.getColumnIndex("teamName"));
        teamAbbreviation = c.getString(c.getColumnIndex("teamAbbreviation"));
        lsc = c.getString(c.getColumnIndex("teamLsc"));
        // getDouble returns a primitive that is boxed here, so score is never null after this
        // constructor.
        score = c.getDouble(c.getColumnIndex("score"));
        isTrackedGlobally = c.getInt(c.getColumnIndex("isTrackedGlobally")) > 0;
        isTrackedInMeet = c.getInt(c.getColumnIndex("isTrackedInMeet")) > 0;
    }

    public Uri getContentUri() {
        return SwimmerDetailsContract.CONTENT_URI;
    }

    /**
     * One decimal with US formatting, so the separator is always a dot; e.g. 12.34 prints as
     * "12.3".
     */
    public String getFormatedScore() {
        return String.format(Locale.US, "%.1f", score);
    }

    public String getLsc() {
        return lsc;
    }

    public Double getScore() {
        return score;
    }

    public Swimmer getSwimmer() {
        return swimmer;
    }

    public String getTeamAbbreviation() {
        return teamAbbreviation;
    }

    public String getTeamAbbreviationAndLsc() {
        // Same joining rule as the heat entry rows: "ABC" with lsc "XY" gives "ABC-XY". A null or
        // empty lsc gives the abbreviation alone.
        if (lsc != null && !lsc.isEmpty()) {
            return teamAbbreviation + "-" + lsc;
        } else {
            return teamAbbreviation;
        }
    }

    public String getTeamName() {
        return teamName;
    }

    /**
     * A missing swimmer counts as hidden, so rows can be filtered without a null check first.
     */
    public boolean isHiddenSwimmer() {
        return swimmer == null || swimmer.isHiddenSwimmer();
    }

    public boolean isTrackedGlobally() {
        return isTrackedGlobally;
    }

    public boolean isTrackedInMeet() {
        return isTrackedInMeet;
    }

    /**
     * The in-meet flag has no setter, so only the global flag can differ from what the cursor row
     * held.
     */
    public void setTrackedGlobally(boolean isTracked) {
        isTrackedGlobally = isTracked;
    }

    @Override
    public String toString() {
        return "SwimmerWithDetails{" +
                "swimmer=" + swimmer +
                ", teamName='" + teamName + '\'' +
                ", teamAbbreviation='" + teamAbbreviation + '\'' +
                ", lsc='" + lsc + '\'' +
                ", score=" + score +
                ", isTrackedGlobally=" + isTrackedGlobally +
                ", isTrackedInMeet=" + isTrackedInMeet +
                '}';
    }
}
