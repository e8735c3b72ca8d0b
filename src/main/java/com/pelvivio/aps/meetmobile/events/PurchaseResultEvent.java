/*
 * Reports a purchase outcome on the shared event bus as one of the integer codes below. post wraps
 * the code in an event, and subscribers read it back with getResult.
 */
package com.pelvivio.aps.meetmobile.events;

import app.util.BusUtils;

public class PurchaseResultEvent {

    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_UNSUPPORTED = 2;
    public static final int RESULT_PURCHASE = 3;
    public static final int RESULT_INVALID_PRODUCT = 4;
    public static final int RESULT_PURCHASE_FAILED = 5;

    /**
     * Not checked against the RESULT_ constants, so any int passed to post is delivered as is.
     */
    private int result;

    private PurchaseResultEvent(int result) {
        this.result = result;
    }

    public static void post(int result) {
        BusUtils.eventBus.post(new PurchaseResultEvent(result));
    }

    public int getResult() {
        return result;
    }
}
