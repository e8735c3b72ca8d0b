/*
 * Table name, column names, round type codes and creation SQL for the Round table, plus an enum of
 * round statuses. The enum maps the stored `status` text to constants through the shared `Status`
 * lookup.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.Status;

import java.util.Arrays;

public interface IRoundTable {

    public static final String TABLE_NAME = "Round";
    public static final String COLUMN_SESSION_ID = "sessionId";
    public static final String COLUMN_EVENT_ID = "eventId";
    public static final String COLUMN_CHECKIN_TIME = "checkinTime";
    public static final String COLUMN_START_TIME = "startTime";
    public static final String COLUMN_START_DATE = "startDate";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_SEQUENCE = "sequence";
    public static final String COLUMN_ROUND_TYPE = "roundType";

    /**
     * Single-letter codes for the `roundType` column.
     */
    public static final String ROUND_TYPE_PRELIMS = "P";
    public static final String ROUND_TYPE_SEMIFINALS = "S";
    public static final String ROUND_TYPE_FINALS = "F";

    /**
     * `_id` is a plain INTEGER PRIMARY KEY, so SQLite assigns it when it is omitted. `sessionId`
     * and `eventId` are required, `status` holds text, and `created_date` defaults to the local
     * insertion time.
     */
    public static final String CREATE_ROUND_TABLE_CLAUSE = "CREATE TABLE '" + TABLE_NAME + "'"
            + "("
            + "'" + BaseObject.COLUMN_ID + "' INTEGER PRIMARY KEY, "
            + "'" + COLUMN_SESSION_ID + "' INTEGER NOT NULL, "
            + "'" + COLUMN_EVENT_ID + "' INTEGER NOT NULL, "
            + "'" + COLUMN_CHECKIN_TIME + "' VARCHAR, "
            + "'" + COLUMN_START_TIME + "' VARCHAR, "
            + "'" + COLUMN_START_DATE + "' INTEGER, "
            + "'" + COLUMN_NUMBER + "' INTEGER, "
            + "'" + COLUMN_NAME + "' VARCHAR, "
            + "'" + COLUMN_STATUS + "' VARCHAR,"
            + "'" + COLUMN_SEQUENCE + "' INTEGER," + "'" + COLUMN_ROUND_TYPE + "' VARCHAR, "
            + "'" + BaseObject.COLUMN_CREATED_DATE + "' VARCHAR DEFAULT (datetime('now','localtime'))"
            + ") ";

    /**
     * Each constant wraps one of the `Status` strings, so a value read from the `status` column
     * can be turned back into a constant.
     */
    public enum RoundStatus implements Status {
        COMPLETED(Status.COMPLETED),
        IN_PROGRESS(Status.IN_PROGRESS),
        NOT_STARTED(Status.NOT_STARTED),
        PENDING_RESULT(Status.PENDING_RESULT);

        private final String status;

        RoundStatus(String aStatus) {
            status = aStatus;
        }

        @Override
        public String getStatus() {
            return status;
        }

        /**
         * Builds a list of all constants on each call; "IN_PROGRESS" matches "in_progress" and
         * gives `IN_PROGRESS`, while empty, null or unknown text gives null.
         */
        public static RoundStatus asRoundStatus(String valueToFind) {
            return Status.findStatus(Arrays.asList(values()), valueToFind);
        }
    }
}
