package com.pelvivio.aps.meetmobile.data.composite;

import android.database.Cursor;

import com.pelvivio.aps.meetmobile.data.TeamScore;

/**
 * A team score row with its team's name and abbreviation, whether the team is a favourite and
 * whether any of its swimmers is (view TeamScoreWithDetails).
 */
public class TeamScoreWithDetails {

    private TeamScore teamScore;
    private String teamName;
    private String teamAbbreviation;
    private boolean teamIsTracked;
    private boolean hasTrackedSwimmers;

    public TeamScoreWithDetails(Cursor c) {
        teamScore = new TeamScore(c);
        teamName = c.getString(c.getColumnIndex("teamName"));
        teamAbbreviation = c.getString(c.getColumnIndex("teamAbbreviation"));
        teamIsTracked = c.getInt(c.getColumnIndex("teamIsTracked")) > 0;
        // NULL when the team has no swimmers, which getInt reads as 0.
        hasTrackedSwimmers = c.getInt(c.getColumnIndex("hasTrackedSwimmers")) > 0;
    }

    public TeamScore getTeamScore() {
        return teamScore;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamAbbreviation() {
        return teamAbbreviation;
    }

    public boolean getTeamIsTracked() {
        return teamIsTracked;
    }

    public boolean getHasTrackedSwimmers() {
        return hasTrackedSwimmers;
    }
}
