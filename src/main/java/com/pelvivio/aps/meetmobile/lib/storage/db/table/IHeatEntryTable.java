/*
 * Table name, column names and creation SQL for the HeatEntry table, which holds one lane's entry
 * in a heat. The entry carries its seed and final times, its places, points, qualification and
 * disqualification flags, and relay details.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

public interface IHeatEntryTable {

    public static final String TABLE_NAME = "HeatEntry";

    public static final String COLUMN_HEAT_ID = "heatId";
    public static final String COLUMN_CATEGORY_ID = "categoryId";
    public static final String COLUMN_LANE_NUMBER = "laneNumber";

    /**
     * Both times are stored as VARCHAR text, so comparing them in SQL compares strings, not
     * numbers.
     */
    public static final String COLUMN_SEED_TIME_IN_SECS = "seedTimeInSecs";
    public static final String COLUMN_TIME_IN_SECS = "timeInSecs";
    public static final String COLUMN_HEAT_PLACE = "heatPlace";
    public static final String COLUMN_OVERALL_PLACE = "overallPlace";
    public static final String COLUMN_SEED_RANK = "seedRank";
    public static final String COLUMN_POINTS_EARNED = "pointsEarned";
    public static final String COLUMN_STANDARD = "standard";

    public static final String COLUMN_DID_QUALIFY = "didQualify";
    public static final String COLUMN_IS_EMPTY_LANE = "isEmptyLane";
    public static final String COLUMN_IS_UNDER_REVIEW = "isUnderReview";
    public static final String COLUMN_IS_DISQUALIFIED = "isDisqualified";
    public static final String COLUMN_DISQUALIFIED_REASON = "disqualifiedReason";

    public static final String COLUMN_TEAM_LETTER = "teamLetter";
    public static final String COLUMN_RELAY_TEAM_AGE = "relayTeamAge";

    /**
     * `heatId` and `categoryId` must be present on every insert, while all place, time and flag
     * columns may be left null. `pointsEarned` is REAL, and `created_date` defaults to the local
     * insertion time.
     */
    public static final String CREATE_HEAT_ENTRY_TABLE_CLAUSE = "CREATE TABLE '" + TABLE_NAME + "'"
            + "("
            + "'" + BaseObject.COLUMN_ID + "' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , "
            + "'" + COLUMN_HEAT_ID + "' INTEGER NOT NULL, "
            + "'" + COLUMN_CATEGORY_ID + "' INTEGER NOT NULL, "
            + "'" + COLUMN_LANE_NUMBER + "' INTEGER, "
            + "'" + COLUMN_SEED_TIME_IN_SECS + "' VARCHAR, "
            + "'" + COLUMN_TIME_IN_SECS + "' VARCHAR, "
            + "'" + COLUMN_HEAT_PLACE + "' INTEGER, "
            + "'" + COLUMN_OVERALL_PLACE + "' INTEGER, "
            + "'" + COLUMN_SEED_RANK + "' INTEGER, "
            + "'" + COLUMN_POINTS_EARNED + "' REAL, "
            + "'" + COLUMN_STANDARD + "' VARCHAR, "
            + "'" + COLUMN_DID_QUALIFY + "' BOOL, "
            + "'" + COLUMN_IS_EMPTY_LANE + "' BOOL, "
            + "'" + COLUMN_IS_UNDER_REVIEW + "' BOOL, "
            + "'" + COLUMN_IS_DISQUALIFIED + "' BOOL, "
            + "'" + COLUMN_DISQUALIFIED_REASON + "' VARCHAR, "
            + "'" + COLUMN_TEAM_LETTER + "' VARCHAR, "
            + "'" + COLUMN_RELAY_TEAM_AGE + "' VARCHAR, "
            + "'" + BaseObject.COLUMN_CREATED_DATE + "' VARCHAR DEFAULT (datetime('now','localtime'))"
            + ") ";


    /**
     * A fixed int constant exposed with the column names; the CREATE clause does not use it, so it
     * places no constraint on the schema.
     */
    public static final int UNRANKED_PLACE = 1313;
}
