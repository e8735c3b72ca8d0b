/*
 * Table name, column names and creation SQL for the Meet table, plus product type strings. Rows
 * describe a meet's dates, facility address, phone, products, scoring system and team id, and
 * whether it can be opened without a purchase.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

public interface IMeetTable {

    public static final String TABLE_NAME = "Meet";

    public static final String COLUMN_NAME = "name";
    /**
     * The start and end dates are stored as INTEGER, while `created_date` is local date-time text.
     */
    public static final String COLUMN_START_DATE = "startDate";
    public static final String COLUMN_END_DATE = "endDate";
    public static final String COLUMN_FACILITY_NAME = "facilityName";
    public static final String COLUMN_STREET_ADDRESS = "streetAddress";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_STATE_PROVINCE = "stateProvince";
    public static final String COLUMN_POSTAL_CODE = "postalCode";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_PHONE = "phone";
    public static final String COLUMN_MEET_PRODUCTS = "meetProducts";
    public static final String COLUMN_SCORING_SYSTEM = "scoringSystem";
    public static final String COLUMN_TEAM_ID = "teamId";
    public static final String COLUMN_MEET_ACCESSIBLE_WITHOUT_PURCHASE = "meetAccessibleWithoutPurchase";


	/**
	 * Only `_id` is constrained. Every other column, including `teamId`, may be null, and
	 * `meetProducts` is a single VARCHAR column rather than a separate table.
	 */
	public static final String CREATE_MEET_TABLE_CLAUSE = "CREATE TABLE '" + TABLE_NAME + "'"
            + "("
            + "'" + BaseObject.COLUMN_ID + "' INTEGER PRIMARY KEY  NOT NULL  UNIQUE , "
            + "'" + COLUMN_NAME + "' VARCHAR, "
            + "'" + COLUMN_START_DATE + "' INTEGER, "
            + "'" + COLUMN_END_DATE + "' INTEGER, "
            + "'" + COLUMN_FACILITY_NAME + "' VARCHAR, "
            + "'" + COLUMN_STREET_ADDRESS + "' VARCHAR, "
            + "'" + COLUMN_CITY + "' VARCHAR, "
            + "'" + COLUMN_STATE_PROVINCE + "' VARCHAR, "
            + "'" + COLUMN_POSTAL_CODE + "' VARCHAR, "
            + "'" + COLUMN_COUNTRY + "' VARCHAR, "
            + "'" + COLUMN_PHONE + "' VARCHAR, "
            + "'" + COLUMN_MEET_PRODUCTS + "' VARCHAR, "
            + "'" + COLUMN_SCORING_SYSTEM + "' VARCHAR, "
            + "'" + COLUMN_TEAM_ID + "' INTEGER, "
            + "'" + COLUMN_MEET_ACCESSIBLE_WITHOUT_PURCHASE + "' BOOL, "
            + "'" + BaseObject.COLUMN_CREATED_DATE + "' VARCHAR DEFAULT (datetime('now','localtime'))"
        + ") ";

    /**
     * These four strings are not referenced by the CREATE clause; they are exposed alongside it
     * for code that compares product types.
     */
    public static final String PRODUCT_TYPE_MEET_RESULT = "MEET_RESULT";
    public static final String PRODUCT_TYPE_RESULTS_SEASON_PASS = "RESULTS_SEASON_PASS";
    public static final String PRODUCT_TYPE_HEAT_SHEET = "HEAT_SHEET";
    public static final String PRODUCT_TYPE_RESULT = "RESULTS";
}
