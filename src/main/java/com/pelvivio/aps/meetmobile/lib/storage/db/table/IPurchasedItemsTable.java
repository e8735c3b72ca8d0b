/*
 * Names and creation SQL for the purchased table, which records product purchases with time, type,
 * months valid, status, order id, quantity and a second product id.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.table;

public interface IPurchasedItemsTable {

    public static final String PURCHASED_ITEMS_TABLE_NAME = "purchased";

    /**
     * Unlike the other tables, `_id` here is TEXT with no key constraint, so the schema does not
     * reject two rows with the same value.
     */
    public static final String PURCHASED_PRODUCT_ID_COL = "_id";

    public static final String PURCHASED_PURCHASED_TIME_COL = "purchased_time";

    public static final String PURCHASED_PRODUCT_TYPE_COL = "type";

    public static final String PURCHASED_MONTHS_VALID_COL = "months_valid";

    public static final String PURCHASED_STATUS_COL = "status";

    public static final String PURCHASED_ORDER_ID_COL = "order_id";

    public static final String PURCHASED_QUANTITY_COL = "quantity";

    public static final String PURCHASED_AW_PRODUCT_ID_COL = "awproductId";

    /**
     * Column names are unquoted, and IF NOT EXISTS lets the statement run against a database that
     * already has the table.
     */
    public static final String CREATE_PURCHASED_ITEMS_TABLE = "CREATE TABLE IF NOT EXISTS '" + PURCHASED_ITEMS_TABLE_NAME + "' "
            + "(" + PURCHASED_PRODUCT_ID_COL + " TEXT" + ", "
            + PURCHASED_PURCHASED_TIME_COL + " INTEGER" + ", "
            + PURCHASED_PRODUCT_TYPE_COL + " TEXT" + ", "
            + PURCHASED_MONTHS_VALID_COL + " INTEGER" + ", "
            + PURCHASED_STATUS_COL + " TEXT" + ", "
            + PURCHASED_ORDER_ID_COL + " TEXT" + ", "
            + PURCHASED_QUANTITY_COL + " INTEGER" + ", "
            + PURCHASED_AW_PRODUCT_ID_COL + " TEXT" + ");";
}
