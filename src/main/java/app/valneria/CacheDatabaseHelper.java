/*
 * Builds and migrates the app's local SQLite cache of meet, session, round, heat, swimmer and team
 * data, plus a table of purchased products. A shared instance is handed out by getInstance, and
 * the Android framework calls onCreate for a new database file or onUpgrade when the stored schema
 * version is lower than the one passed to the constructor. Both paths use createTables and
 * createViews, and the upgrade path also uses dropViews, clearTable and columnExists. Views read
 * from other views, so createViews must run after createTables, and dropViews must run before any
 * rebuild of the views.
 */
package app.valneria;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvivio.logger.ActiveLog;

import model.RoundSummary;

import java.util.ArrayList;

/**
 * Each call to getReadableDatabase on this helper opens or creates the file and may trigger
 * onCreate or onUpgrade before the database is returned.
 */
public final class CacheDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Holds the instance set by getInstance; it stays null until the first call.
     */
    public static CacheDatabaseHelper instance;

    public CacheDatabaseHelper(Context context, String dbPath, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbPath, factory, version);
    }

    /**
     * Creates the helper at most once per process, under a class-level lock, so concurrent first
     * calls cannot build two helpers. The Context of the first call is the one kept; contexts
     * passed to later calls are ignored.
     */
    public static CacheDatabaseHelper getInstance(Context context) {
        synchronized (CacheDatabaseHelper.class) {
            if (instance == null) {
                // The last argument is the schema version. The framework compares it with the
                // version stored in the file, so raising it makes onUpgrade run on existing
                // installs with their old version as oldVersion.
                CacheDatabaseHelper helper = new CacheDatabaseHelper(context, "meet_mobile.db", null, 325);
                ActiveLog.v("CacheDatabaseHelper", "constructor");
                instance = helper;
            }
        }
        return instance;
    }

    /**
     * Runs once for a brand-new database file, so the plain CREATE TABLE and CREATE VIEW
     * statements meet no existing objects.
     */
    @Override
    public final void onCreate(SQLiteDatabase database) {

        ActiveLog.v("CacheDatabaseHelper", "Creating database");
        // A failed statement is logged and the rest of the block is skipped, so a SQL error here
        // leaves the schema only partly built instead of crashing.
        try {
            CacheDatabaseHelper.createTables(database);
            CacheDatabaseHelper.createViews(database);
            // The same purchased definition is repeated in onUpgrade, so any column change must be
            // made in all three places.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'purchased' (_id TEXT, purchased_time INTEGER, type TEXT, months_valid INTEGER, status TEXT, order_id TEXT, quantity INTEGER, awproductId TEXT);");
        }
        catch (SQLException e) {
            ActiveLog.e("CacheDatabaseHelper", "Query failed", e);
        }

    }

    /**
     * Runs in two stages. Versions below 315 rebuild the whole schema. Then the switch applies, in
     * order, each step from oldVersion up to the current schema. For example, oldVersion 318
     * clears Meet and Session and rebuilds Round, then runs the checks under 319–323, then reaches
     * case 324 and stops at its break.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The full rebuild discards every cached row. Team, UNIQUE_TEAM and MESSAGE are not in the
        // drop list, which is why createTables declares those three with IF NOT EXISTS. Because
        // 314 and lower match no case, such versions go to default and do nothing more after this
        // rebuild.
        if (oldVersion < 315) {
            database.execSQL("drop table if exists Category");
            database.execSQL("drop table if exists Event");
            database.execSQL("drop table if exists Heat");
            database.execSQL("drop table if exists HeatEntry");
            database.execSQL("drop table if exists Meet");
            database.execSQL("drop table if exists Round");
            database.execSQL("drop table if exists Session");
            database.execSQL("drop table if exists SplitTime");
            database.execSQL("drop table if exists Standards");
            database.execSQL("drop table if exists Swimmer");
            database.execSQL("drop table if exists SwimmerHeatEntry");
            database.execSQL("drop table if exists SwimmerScore");
            database.execSQL("drop table if exists TeamScore");
            database.execSQL("drop table if exists Updates");
            database.execSQL("drop table if exists TrackingFilter");
            database.execSQL("drop table if exists history");
            database.execSQL("drop table if exists purchased");
            database.execSQL("drop table if exists FavoriteSwimmer");

            // Views are dropped before the tables are recreated, so that createViews below does
            // not fail on views that already exist.
            CacheDatabaseHelper.dropViews(database);
            CacheDatabaseHelper.createTables(database);
            CacheDatabaseHelper.createViews(database);
            database.execSQL("CREATE TABLE IF NOT EXISTS 'purchased' (_id TEXT, purchased_time INTEGER, type TEXT, months_valid INTEGER, status TEXT, order_id TEXT, quantity INTEGER, awproductId TEXT);");
        }
        // Each case falls through so that all later migrations are applied as well.
        switch (oldVersion) {
            // Adds a nullable column in place, so existing Meet rows survive with scoringSystem
            // set to NULL.
            case 315:
                database.execSQL("alter table Meet add column 'scoringSystem' VARCHAR");

            // SQLite here cannot drop or reorder columns in place. So each table is renamed,
            // recreated with the new layout, filled from the renamed copy and then dropped, all
            // inside one transaction so a failure rolls back to the original table.
            case 316:
            case 317:
                database.beginTransaction();
                try {
                    database.execSQL("ALTER TABLE Team RENAME TO _temp_Team");
                    database.execSQL("CREATE TABLE IF NOT EXISTS 'Team'('_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , 'meetId' INTEGER NOT NULL, 'uniqueTeamId' INTEGER, 'name' VARCHAR, 'abbreviation' VARCHAR, 'lsc' VARCHAR, 'unattached' BOOL, 'isTracked' BOOL, 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
                    // Only tracked teams are copied. uniqueTeamId is filled with NULL and
                    // unattached with 0, because the SELECT list must match the new column order
                    // one for one.
                    database.execSQL("INSERT INTO Team SELECT _id, meetId, NULL, name, abbreviation, lsc, 0, isTracked, created_date FROM _temp_Team WHERE isTracked<>0");
                    database.execSQL("DROP TABLE _temp_Team");
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }
                // Meet gets its own transaction, so a failure here does not undo the Team rebuild
                // that has already committed.
                database.beginTransaction();
                try {
                    database.execSQL("ALTER TABLE Meet RENAME TO _temp_Meet");
                    database.execSQL("CREATE TABLE 'Meet'('_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , 'name' VARCHAR, 'startDate' INTEGER, 'endDate' INTEGER, 'facilityName' VARCHAR, 'streetAddress' VARCHAR, 'city' VARCHAR, 'stateProvince' VARCHAR, 'postalCode' VARCHAR, 'country' VARCHAR, 'phone' VARCHAR, 'meetProducts' VARCHAR, 'scoringSystem' VARCHAR, 'teamId' INTEGER, 'meetAccessibleWithoutPurchase' BOOL, 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
                    // teamId is inserted as NULL at its position in the new layout, and every
                    // other column keeps its old value.
                    database.execSQL("INSERT INTO Meet SELECT _id, name, startDate, endDate, facilityName, streetAddress, city, stateProvince, postalCode, country, phone, meetProducts, scoringSystem, NULL, meetAccessibleWithoutPurchase, created_date FROM _temp_Meet");
                    database.execSQL("DROP TABLE _temp_Meet");
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }


            // Clears all Meet and Session rows, so they are fetched again, before Round is rebuilt
            // with a startDate column.
            case 318:
                clearTable(database, "Meet");
                clearTable(database, "Session");
                database.beginTransaction();
                try {
                    database.execSQL("ALTER TABLE Round RENAME TO _temp_Round");
                    database.execSQL("CREATE TABLE 'Round'('_id' INTEGER PRIMARY KEY, 'sessionId' INTEGER NOT NULL, 'eventId' INTEGER NOT NULL, 'checkinTime' VARCHAR, 'startTime' VARCHAR, 'startDate' INTEGER, 'number' INTEGER, 'name' VARCHAR, 'status' VARCHAR,'sequence' INTEGER,'roundType' VARCHAR, 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
                    // The new startDate slot is filled with NULL. All other Round columns keep
                    // their values.
                    database.execSQL("INSERT INTO Round SELECT _id, sessionId, eventId, checkinTime, startTime, NULL, number, name, status,sequence,roundType, created_date FROM _temp_Round");
                    database.execSQL("DROP TABLE _temp_Round");
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }

            // Versions 319 to 323 share one step. Because case 318 and earlier fall through to
            // here, these checks also run after the rebuilds above.
            case 319:
            case 320:
            case 321:

            case 322:
            case 323:

                // If Team lacks unattached, or the table does not exist at all, it is dropped and
                // recreated empty, and its rows are lost.
                if(!CacheDatabaseHelper.columnExists(database, "Team", "unattached")) {
                    database.execSQL("drop table if exists ".concat("Team"));
                    database.execSQL("CREATE TABLE IF NOT EXISTS 'Team'('_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , 'meetId' INTEGER NOT NULL, 'uniqueTeamId' INTEGER, 'name' VARCHAR, 'abbreviation' VARCHAR, 'lsc' VARCHAR, 'unattached' BOOL, 'isTracked' BOOL, 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
                }
                // Same check for Meet and teamId. A Meet table without that column is replaced by
                // an empty table in the current layout.
                if(!CacheDatabaseHelper.columnExists(database, "Meet", "teamId")) {
                    database.execSQL("drop table if exists ".concat("Meet"));
                    database.execSQL("CREATE TABLE 'Meet'('_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , 'name' VARCHAR, 'startDate' INTEGER, 'endDate' INTEGER, 'facilityName' VARCHAR, 'streetAddress' VARCHAR, 'city' VARCHAR, 'stateProvince' VARCHAR, 'postalCode' VARCHAR, 'country' VARCHAR, 'phone' VARCHAR, 'meetProducts' VARCHAR, 'scoringSystem' VARCHAR, 'teamId' INTEGER, 'meetAccessibleWithoutPurchase' BOOL, 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
                }

                // IF NOT EXISTS lets this step run on databases that already have these tables.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'UNIQUE_TEAM' ('_id' INTEGER PRIMARY KEY ,'NAME' TEXT NOT NULL ,'ABBREVIATION' TEXT,'LSC' TEXT)");
                database.execSQL("CREATE TABLE IF NOT EXISTS 'MESSAGE' ('_id' INTEGER PRIMARY KEY ,'TEXT' TEXT NOT NULL ,'EXPIRED_TEXT' TEXT NOT NULL ,'IS_READ' INTEGER,'APP_NAME' TEXT,'MEET_ID' INTEGER,'EVENT_ID' INTEGER,'MEET_SWIMMER_ID' INTEGER,'MEET_TEAM_ID' INTEGER,'SWIMMING_SWIMMER_ID' INTEGER,'CREATED_DATE' REAL)");

                // Views are rebuilt last in this step so their definitions bind to the tables as
                // they now stand.
                CacheDatabaseHelper.dropViews(database);
                CacheDatabaseHelper.createViews(database);

            // Every fall-through path ends here, so purchased exists after any upgrade from 315
            // up. IF NOT EXISTS keeps an existing table and its rows.
            case 324:
                database.execSQL("CREATE TABLE IF NOT EXISTS 'purchased' (_id TEXT, purchased_time INTEGER, type TEXT, months_valid INTEGER, status TEXT, order_id TEXT, quantity INTEGER, awproductId TEXT);");
                break;
            default:
                break;
        }
        // Logged after the migration steps have finished, so this line only appears if none of
        // them threw.
        ActiveLog.w("CacheDatabaseHelper", (new StringBuilder("Upgrading database from version ")).append(oldVersion).append(" to ").append(newVersion).toString());
    }

    /**
     * Returns the awproductId value of each purchased row whose type column equals the argument,
     * in cursor order. It returns an empty list when no row matches.
     */
    public final ArrayList getPurchasedProducts(String type) {
        // The type is passed as a bound argument, not spliced into the SQL text.
        Cursor cursor = getReadableDatabase().rawQuery("select * from purchased where type = ?", new String[]{String.valueOf(type)});
        ArrayList arraylist = new ArrayList();
        int count = cursor.getCount();
        // The column index is looked up once and reused for every row. moveToPosition(i) walks the
        // rows from 0 to count-1.
        if (count > 0) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex("awproductId");
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                arraylist.add(cursor.getString(columnIndex));
            }

        }
        // The cursor is closed only after all values have been copied into the list.
        cursor.close();
        return arraylist;
    }

    /**
     * Deletes every row of the named table but keeps its schema, inside its own transaction so the
     * delete either fully commits or rolls back. tableName is spliced into the SQL text as is, so
     * it must be a table name.
     */
    public static void clearTable(SQLiteDatabase sqlitedatabase, String tableName) {
        sqlitedatabase.beginTransaction();
        try {
            sqlitedatabase.execSQL("delete from ".concat(tableName));
            sqlitedatabase.setTransactionSuccessful();
        }
        finally {
            sqlitedatabase.endTransaction();
        }
    }

    /**
     * Reports whether the named table has the named column. It returns false both when the column
     * is absent and when the query throws, for example because the table does not exist.
     */
    public static boolean columnExists(SQLiteDatabase sqlitedatabase, String tableName, String columnName) {
        Cursor cursor = null;
        boolean flag = false;

        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names,
            // which is all getColumnIndex needs.
            cursor = sqlitedatabase.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // getColumnIndex returns -1 for a name the cursor does not have. So for a Team table
            // without unattached, flag stays false.
            if(cursor != null && cursor.getColumnIndex(columnName) != -1) {
                flag = true;
            }
        }
        catch(Exception exception) {
            // String.valueOf guards the concatenation against a null exception message.
            ActiveLog.e("CacheDatabaseHelper", "check column exist".concat(String.valueOf(exception.getMessage())));
            flag = false;
        }
        finally {
            // The cursor is closed whether the check succeeded or threw.
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * Creates every cache table. Most statements use plain CREATE TABLE and throw if the table
     * already exists. Only Team, UNIQUE_TEAM and MESSAGE use IF NOT EXISTS. created_date columns
     * default to the local time as text when a row is inserted.
     */
    public static void createTables(SQLiteDatabase sqlitedatabase) {

        // Tables are linked only by integer id columns such as eventId, meetId, roundId and
        // heatId. No foreign key constraints are declared, so nothing stops orphaned rows.
        sqlitedatabase.execSQL("CREATE TABLE 'Category'('_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , 'eventId' INTEGER, 'name' VARCHAR, 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
        sqlitedatabase.execSQL("CREATE TABLE 'Event'('_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , 'meetId' INTEGER NOT NULL, 'number' VARCHAR, 'name' VARCHAR, 'ageGroup' VARCHAR, 'isMedley' BOOL, 'isRelay' BOOL, 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
        sqlitedatabase.execSQL("CREATE TABLE 'Heat'('_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , 'roundId' INTEGER NOT NULL, 'number' INTEGER, 'name' VARCHAR, 'startTime' VARCHAR,'isDone' BOOL, 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
        sqlitedatabase.execSQL("CREATE TABLE 'HeatEntry'('_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , 'heatId' INTEGER NOT NULL, 'categoryId' INTEGER NOT NULL, 'laneNumber' INTEGER, 'seedTimeInSecs' VARCHAR, 'timeInSecs' VARCHAR, 'heatPlace' INTEGER, 'overallPlace' INTEGER, 'seedRank' INTEGER, 'pointsEarned' REAL, 'standard' VARCHAR, 'didQualify' BOOL, 'isEmptyLane' BOOL, 'isUnderReview' BOOL, 'isDisqualified' BOOL, 'disqualifiedReason' VARCHAR, 'teamLetter' VARCHAR, 'relayTeamAge' VARCHAR, 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
        sqlitedatabase.execSQL("CREATE TABLE 'Meet'('_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , 'name' VARCHAR, 'startDate' INTEGER, 'endDate' INTEGER, 'facilityName' VARCHAR, 'streetAddress' VARCHAR, 'city' VARCHAR, 'stateProvince' VARCHAR, 'postalCode' VARCHAR, 'country' VARCHAR, 'phone' VARCHAR, 'meetProducts' VARCHAR, 'scoringSystem' VARCHAR, 'teamId' INTEGER, 'meetAccessibleWithoutPurchase' BOOL, 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
        sqlitedatabase.execSQL("CREATE TABLE 'Round'('_id' INTEGER PRIMARY KEY, 'sessionId' INTEGER NOT NULL, 'eventId' INTEGER NOT NULL, 'checkinTime' VARCHAR, 'startTime' VARCHAR, 'startDate' INTEGER, 'number' INTEGER, 'name' VARCHAR, 'status' VARCHAR,'sequence' INTEGER,'roundType' VARCHAR, 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
        sqlitedatabase.execSQL("CREATE TABLE 'Session'('_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , 'meetId' INTEGER NOT NULL, 'number' INTEGER, 'name' VARCHAR, 'startDate' INTEGER, 'startTime' VARCHAR, 'checkinTime' VARCHAR, 'status' VARCHAR, 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
        // ON CONFLICT REPLACE makes an insert that repeats swimmerId, heatEntryId and sequence
        // replace the old row. For example, a second split for swimmer 7, entry 3, sequence 2
        // overwrites the first and gets a new _id.
        sqlitedatabase.execSQL("CREATE TABLE 'SplitTime'('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'swimmerId' INTEGER NOT NULL, 'heatEntryId' INTEGER NOT NULL, 'sequence' INTEGER, 'stroke' VARCHAR, 'unit' VARCHAR, 'distance' INTEGER, 'time' VARCHAR, 'cumulativeTime' VARCHAR, 'created_date' VARCHAR DEFAULT (datetime('now','localtime')), UNIQUE(swimmerId,heatEntryId,sequence) ON CONFLICT REPLACE)");
        sqlitedatabase.execSQL("CREATE TABLE 'Standards'('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'categoryId' INTEGER NOT NULL, 'sequence' INTEGER, 'name' VARCHAR, 'type' VARCHAR, 'time' VARCHAR, 'created_date' VARCHAR DEFAULT (datetime('now','localtime')) , UNIQUE(categoryId,type,name,sequence) ON CONFLICT REPLACE)");
        sqlitedatabase.execSQL("CREATE TABLE 'SwimmerHeatEntry'('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'swimmerId' INTEGER NOT NULL, 'heatEntryId' INTEGER NOT NULL, 'sequence' INTEGER, 'stroke' VARCHAR, 'created_date' VARCHAR DEFAULT (datetime('now','localtime')), UNIQUE(swimmerId, heatEntryId) ON CONFLICT REPLACE)");
        // swimmerId is unique, so each swimmer holds at most one score row, and writing a new
        // score replaces the old one.
        sqlitedatabase.execSQL("CREATE TABLE 'SwimmerScore'('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'swimmerId' INTEGER NOT NULL UNIQUE, 'score' VARCHAR, 'created_date' VARCHAR DEFAULT (datetime('now','localtime')), UNIQUE(swimmerId) ON CONFLICT REPLACE)");
        sqlitedatabase.execSQL("CREATE TABLE 'Swimmer'('_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , 'uniqueSwimmerRecordId' INTEGER, 'meetId' INTEGER NOT NULL, 'teamId' INTEGER NOT NULL,'firstName' VARCHAR,'lastName' VARCHAR,'classLevel' VARCHAR,'age' VARCHAR,'gender' VARCHAR,'isTracked' BOOL, 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS 'Team'('_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , 'meetId' INTEGER NOT NULL, 'uniqueTeamId' INTEGER, 'name' VARCHAR, 'abbreviation' VARCHAR, 'lsc' VARCHAR, 'unattached' BOOL, 'isTracked' BOOL, 'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
        sqlitedatabase.execSQL("CREATE TABLE TeamScore (_id INTEGER PRIMARY KEY AUTOINCREMENT, teamId INTEGER NOT NULL, score REAL, rank INTEGER, title VARCHAR, type VARCHAR, throughEvent VARCHAR, scoreSystem VARCHAR, created_date VARCHAR DEFAULT (datetime('now','localtime')), UNIQUE(teamId, title, type) ON CONFLICT REPLACE)");
        // Has no _id column. The key is the pair (objectId, type), so one object can have one row
        // per type.
        sqlitedatabase.execSQL("CREATE TABLE 'Updates'('objectId' INTEGER NOT NULL, 'type' VARCHAR NOT NULL, 'refreshDate' VARCHAR, 'hashcode' VARCHAR, PRIMARY KEY ('objectId', 'type'))");
        // One row per meetId, and a new insert for the same meet replaces the previous filter
        // settings.
        sqlitedatabase.execSQL("CREATE TABLE TrackingFilter (meetId INTEGER NOT NULL, swimmerFilterEnabled BOOL, teamFilterEnabled BOOL, UNIQUE(meetId) ON CONFLICT REPLACE)");
        sqlitedatabase.execSQL("CREATE TABLE 'FavoriteSwimmer'('_id' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , 'firstName' VARCHAR,'lastName' VARCHAR,'ageBirthOrSchoolYear' VARCHAR,'gender' VARCHAR,'teamName' VARCHAR,'teamAbbrv' VARCHAR,'teamLsc' VARCHAR,'created_date' VARCHAR DEFAULT (datetime('now','localtime'))) ");
        // The views below treat a team as tracked when its uniqueTeamId appears as an _id in this
        // table.
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS 'UNIQUE_TEAM' ('_id' INTEGER PRIMARY KEY ,'NAME' TEXT NOT NULL ,'ABBREVIATION' TEXT,'LSC' TEXT)");
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS 'MESSAGE' ('_id' INTEGER PRIMARY KEY ,'TEXT' TEXT NOT NULL ,'EXPIRED_TEXT' TEXT NOT NULL ,'IS_READ' INTEGER,'APP_NAME' TEXT,'MEET_ID' INTEGER,'EVENT_ID' INTEGER,'MEET_SWIMMER_ID' INTEGER,'MEET_TEAM_ID' INTEGER,'SWIMMING_SWIMMER_ID' INTEGER,'CREATED_DATE' REAL)");

    }

    /**
     * Creates all views in dependency order. SwimmerWithFavoriteInfo and the count views come
     * first because later views select from them.
     */
    public static void createViews(SQLiteDatabase db) {

        // isTrackedGlobally is the text '1' when a FavoriteSwimmer row has _id equal to the
        // swimmer's uniqueSwimmerRecordId, and '0' otherwise. isTrackedInMeet is the per-meet flag
        // stored on the Swimmer row.
        db.execSQL("CREATE VIEW SwimmerWithFavoriteInfo AS SELECT s._id,s.uniqueSwimmerRecordId,s.meetId,s.teamId,s.firstName,s.lastName,s.classLevel,s.age,s.gender,s.created_date, CASE WHEN fs._id IS NULL THEN '0' ELSE '1' END  AS isTrackedGlobally,s.isTracked AS isTrackedInMeet FROM Swimmer AS s LEFT JOIN FavoriteSwimmer AS fs ON s.uniqueSwimmerRecordId = fs._id");
        // DISTINCT is applied to the triple of swimmer, round and heat. So one tracked swimmer in
        // two heats of the same round counts 2, while duplicate join rows for the same heat count
        // once.
        db.execSQL("CREATE VIEW CountTrackedSwimmersForEvent AS SELECT temp.roundId AS roundId, COUNT(temp.swimmerId) AS trackedSwimmerCount FROM ( SELECT DISTINCT s._id AS swimmerId, h.roundId as roundId, h._id as heatId FROM SwimmerWithFavoriteInfo s JOIN SwimmerHeatEntry she ON she.swimmerId = s._id JOIN HeatEntry he ON he._id = she.heatEntryId JOIN Heat h ON h._id = he.heatId WHERE s.isTrackedGlobally = '1') AS temp GROUP BY temp.roundId");
        db.execSQL("CREATE VIEW CountTrackedSwimmersForSession AS SELECT temp.sessionId AS sessionId, COUNT(temp.swimmerId) AS trackedSwimmerCount FROM ( SELECT DISTINCT s._id AS swimmerId, r.sessionId as sessionId, h._id as heatId FROM SwimmerWithFavoriteInfo s JOIN SwimmerHeatEntry she ON she.swimmerId = s._id JOIN HeatEntry he ON he._id = she.heatEntryId JOIN Heat h ON h._id = he.heatId JOIN Round r ON r._id = h.roundId WHERE s.isTrackedGlobally = '1') AS temp GROUP BY temp.sessionId");
        // Counts distinct swimmer, round and heat triples whose team's uniqueTeamId is in
        // UNIQUE_TEAM. The value is a count of such swimmers, not of distinct teams.
        db.execSQL("CREATE VIEW CountTrackedTeamsForEvent AS SELECT temp.roundId AS roundId, COUNT(temp.swimmerId) AS trackedTeamCount FROM ( SELECT DISTINCT s._id AS swimmerId, h.roundId as roundId, h._id as heatId FROM SwimmerWithFavoriteInfo s JOIN Team t ON t._id = s.teamId JOIN SwimmerHeatEntry she ON she.swimmerId = s._id JOIN HeatEntry he ON he._id = she.heatEntryId JOIN Heat h ON h._id = he.heatId WHERE t.uniqueTeamId IN (SELECT _id FROM UNIQUE_TEAM)) AS temp GROUP BY temp.roundId");
        db.execSQL("CREATE VIEW CountTrackedTeamsForSession AS SELECT temp.sessionId AS sessionId, COUNT(temp.swimmerId) AS trackedTeamCount FROM ( SELECT DISTINCT s._id AS swimmerId, r.sessionId as sessionId, h._id as heatId FROM SwimmerWithFavoriteInfo s JOIN Team t ON t._id = s.teamId JOIN SwimmerHeatEntry she ON she.swimmerId = s._id JOIN HeatEntry he ON he._id = she.heatEntryId JOIN Heat h ON h._id = he.heatId JOIN Round r ON r._id = h.roundId WHERE t.uniqueTeamId IN (SELECT _id FROM UNIQUE_TEAM)) AS temp GROUP BY temp.sessionId");
        // Lists each meetId that has at least one globally tracked swimmer. The next view does the
        // same for teams in UNIQUE_TEAM.
        db.execSQL("CREATE VIEW hasTrackedSwimmers AS SELECT meetId FROM SwimmerWithFavoriteInfo WHERE isTrackedGlobally ='1' GROUP BY meetId");
        db.execSQL("CREATE VIEW hasTrackedTeams AS SELECT meetId FROM Team WHERE uniqueTeamId IN (SELECT _id FROM UNIQUE_TEAM) GROUP BY meetId");
        // One row per round of each event. The LEFT JOIN to Heat is collapsed by GROUP BY
        // Round._id, and rounds without tracked swimmers or teams get NULL counts. startTime here
        // is taken from Round.startDate.
        db.execSQL("CREATE VIEW EventForSession AS SELECT Event.*, Round.startDate AS startTime, Round._id AS roundId, Round.name AS roundName, Round.roundType AS roundType, Round.sessionId AS sessionId, Round.status AS roundStatus, Round.sequence AS roundSequence, CountTrackedSwimmersForEvent.trackedSwimmerCount AS trackedSwimmerCount, CountTrackedTeamsForEvent.trackedTeamCount AS trackedTeamCount FROM Event JOIN Round ON Round.eventId = Event._id LEFT JOIN CountTrackedSwimmersForEvent ON CountTrackedSwimmersForEvent.roundId = Round._id  LEFT JOIN CountTrackedTeamsForEvent ON CountTrackedTeamsForEvent.roundId = Round._id  LEFT OUTER JOIN Heat ON Round._id = Heat.roundId GROUP BY Round._id ORDER BY Round.sequence ASC");
        db.execSQL("CREATE VIEW EventForSwimmer AS SELECT Event.*, Meet.name AS meetName, SwimmerHeatEntry.swimmerId AS swimmerId, Session.name AS sessionName, Session.startDate AS sessionStartDate, Session.startTime AS sessionStartTime, Round.name AS roundName, Round.roundType AS roundType, Round.status AS roundStatus, Round.checkinTime AS roundCheckinTime, Round._id AS roundId, Round.startDate AS roundStartDate, Heat.number AS heatNumber, Heat.startTime AS heatStartTime, HeatEntry.laneNumber AS laneNumber, HeatEntry.didQualify AS didQualify, HeatEntry.standard AS standard, HeatEntry.timeInSecs AS timeInSecs, HeatEntry.overallPlace AS overallPlace, HeatEntry._id AS heatEntryId FROM SwimmerHeatEntry JOIN HeatEntry ON HeatEntry._id = SwimmerHeatEntry.heatEntryId JOIN Heat ON Heat._id = HeatEntry.heatId JOIN Round ON Round._id = Heat.roundId JOIN Event ON Event._id = Round.eventId JOIN Session ON Session._id = Round.sessionId JOIN Meet ON Meet._id = Session.meetId ORDER BY Session.number ASC, Round.sequence ASC");

        // The round summary view's SQL is defined on RoundSummary, so changes to it belong there.
        db.execSQL(RoundSummary.viewSql);

        // Rows whose firstName is '[relay]' or 'Unknown' are excluded, and score is NULL for
        // swimmers without a SwimmerScore row.
        db.execSQL("CREATE VIEW SwimmerWithDetails AS SELECT DISTINCT SwimmerWithFavoriteInfo.*, Team.abbreviation AS teamAbbreviation, Team.name AS teamName, Team.lsc AS teamLsc, SwimmerScore.score AS score FROM SwimmerWithFavoriteInfo JOIN Team ON Team._id = SwimmerWithFavoriteInfo.teamId LEFT OUTER JOIN SwimmerScore ON SwimmerWithFavoriteInfo._id = SwimmerScore.swimmerId WHERE SwimmerWithFavoriteInfo.firstName <> '[relay]' AND SwimmerWithFavoriteInfo.firstName <> 'Unknown'");
        db.execSQL("CREATE VIEW StandardWithCategory AS SELECT s.*, c.eventId AS c_id, c.name AS c_name FROM Standards s INNER JOIN Category c ON c._id = s.categoryId");

        // Joins each heat entry to every swimmer linked through SwimmerHeatEntry, so an entry with
        // several swimmers yields one row per swimmer. Category is the only optional join.
        db.execSQL("CREATE VIEW HeatEntryWithDetails AS SELECT he.*, c.eventId AS c_event_id, c._id AS c_id, c.name AS c_name, r._id AS r_id, r.name AS r_name, r.roundType AS r_type, r.startTime AS r_start_time, r.eventId AS r_event_id, swfi.age AS s_age, swfi.firstName AS s_f_name, swfi.lastName AS s_l_name, swfi.classLevel AS s_class_level, swfi.isTrackedGlobally AS s_is_tracked_g, swfi.isTrackedInMeet AS s_is_tracked_m, swfi._id AS s_id, t.abbreviation AS t_abbr,  CASE WHEN t.uniqueTeamId IN (SELECT _id FROM UNIQUE_TEAM) THEN 1 ELSE 0 END AS t_is_tracked, t.lsc AS t_lsc, h.name AS h_name, h.isDone AS h_is_done, h.startTime AS h_start_time, h.number AS h_number FROM HeatEntry he JOIN Heat h ON h._id = he.heatId LEFT OUTER JOIN Category c ON c._id = he.categoryId JOIN Round r ON r._id = h.roundId JOIN SwimmerHeatEntry she ON she.heatEntryId = he._id JOIN SwimmerWithFavoriteInfo swfi ON swfi._id = she.swimmerId JOIN Team t ON t._id = swfi.teamId");
        // Groups all swimmers of an entry into one row. The tracked flags are summed, so two
        // tracked relay legs give 2. Team id and name fill s_id and s_f_name, and the age and
        // class columns are blank text.
        db.execSQL("CREATE VIEW HeatEntryWithDetailsRelay AS SELECT he.*, c.eventId AS c_event_id, c._id AS c_id, c.name AS c_name, r._id AS r_id, r.name AS r_name, r.roundType AS r_type, r.startTime AS r_start_time, r.eventId AS r_event_id, '' AS s_age, '' AS s_class_level, SUM(swfi.isTrackedGlobally) AS s_is_tracked_g, SUM(swfi.isTrackedInMeet) AS s_is_tracked_m, t._id AS s_id, t.abbreviation AS t_abbr, t.lsc AS t_lsc, t.name AS s_f_name, '' AS s_l_name,  CASE WHEN t.uniqueTeamId IN (SELECT _id FROM UNIQUE_TEAM) THEN 1 ELSE 0 END AS t_is_tracked, h.name AS h_name, h.isDone AS h_is_done, h.startTime AS h_start_time, h.number AS h_number FROM HeatEntry he JOIN Heat h ON h._id = he.heatId LEFT OUTER JOIN Category c ON c._id = he.categoryId JOIN Round r ON r._id = h.roundId JOIN SwimmerHeatEntry she ON she.heatEntryId = he._id JOIN SwimmerWithFavoriteInfo swfi ON swfi._id = she.swimmerId JOIN Team t ON t._id = swfi.teamId GROUP BY he._id");

        // Sessions without tracked swimmers or teams keep a row with NULL counts because of the
        // LEFT JOINs.
        db.execSQL("CREATE VIEW SessionForMeet AS SELECT Session.* , CountTrackedSwimmersForSession.trackedSwimmerCount AS trackedSwimmerCount, CountTrackedTeamsForSession.trackedTeamCount AS trackedTeamCount FROM Session LEFT JOIN CountTrackedSwimmersForSession ON CountTrackedSwimmersForSession.sessionId = Session._id  LEFT JOIN CountTrackedTeamsForSession ON CountTrackedTeamsForSession.sessionId = Session._id  ORDER BY Session.startDate ASC, Session.startTime ASC");
        // hasTrackedSwimmers is the largest isTrackedGlobally among the team's swimmers, so '1' if
        // any one is tracked. It is NULL when the team has no Swimmer rows.
        db.execSQL("CREATE VIEW TeamScoreWithDetails AS SELECT TeamScore.*, Team.meetId AS meetId, Team.name AS teamName, Team.abbreviation AS teamAbbreviation, CASE WHEN Team.uniqueTeamId IN (SELECT _id FROM UNIQUE_TEAM) THEN 1 ELSE 0 END AS teamIsTracked, MAX(SwimmerWithFavoriteInfo.isTrackedGlobally) AS hasTrackedSwimmers FROM Team JOIN TeamScore ON TeamScore.teamId = Team._id LEFT JOIN SwimmerWithFavoriteInfo ON SwimmerWithFavoriteInfo.teamId = Team._id GROUP BY Team._id, TeamScore._id ORDER BY TeamScore.title, TeamScore.rank");
        db.execSQL("CREATE VIEW RoundForHeat AS SELECT r.*, h._id AS h_id FROM Round r JOIN Heat h ON h.roundId = r._id");
        db.execSQL("CREATE VIEW SplitTimeWithDetails AS SELECT SplitTime.*, Swimmer.firstName AS swimmerFirstName, Swimmer.lastName AS swimmerLastName FROM SplitTime JOIN Swimmer ON Swimmer._id = SplitTime.swimmerId ORDER BY SplitTime.sequence ASC");

    }

    /**
     * Drops each view with IF EXISTS, so a view that was never created is skipped without error.
     * This lets the method run on databases from any schema version.
     */
    public static void dropViews(SQLiteDatabase sqlitedatabase) {
        sqlitedatabase.execSQL("drop view if exists EventForSession");
        sqlitedatabase.execSQL("drop view if exists EventForSwimmer");
        // MeetInProgressEvent is not created by createViews. It is dropped here so databases that
        // still have it lose it during an upgrade.
        sqlitedatabase.execSQL("drop view if exists MeetInProgressEvent");
        sqlitedatabase.execSQL("drop view if exists CountTrackedSwimmersForEvent");
        sqlitedatabase.execSQL("drop view if exists CountTrackedTeamsForEvent");
        sqlitedatabase.execSQL("drop view if exists CountTrackedSwimmersForSession");
        sqlitedatabase.execSQL("drop view if exists CountTrackedTeamsForSession");
        sqlitedatabase.execSQL("drop view if exists hasTrackedSwimmers");
        sqlitedatabase.execSQL("drop view if exists hasTrackedTeams");
        sqlitedatabase.execSQL("drop view if exists SwimmerWithDetails");
        sqlitedatabase.execSQL("drop view if exists StandardWithCategory");
        sqlitedatabase.execSQL("drop view if exists HeatEntryWithDetails");
        sqlitedatabase.execSQL("drop view if exists HeatEntryWithDetailsRelay");
        sqlitedatabase.execSQL("drop view if exists SessionForMeet");
        sqlitedatabase.execSQL("drop view if exists TeamScoreWithDetails");
        sqlitedatabase.execSQL("drop view if exists RoundForHeat");
        sqlitedatabase.execSQL("drop view if exists SplitTimeWithDetails");
        // SwimmerWithFavoriteInfo is dropped after every view that selects from it.
        sqlitedatabase.execSQL("drop view if exists SwimmerWithFavoriteInfo");
    }
}
