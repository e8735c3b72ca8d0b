/*
 * Response whose payload is a nested Result holding one int state, with constants naming three
 * values for it: 0, 1 and -1. Inside this class the simple name Result means the nested class, so
 * the base class is written fully qualified.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;

public class PurchaseStateResult extends com.pelvivio.aps.meetmobile.network.Result<PurchaseStateResult.Result> {
    public static final int EXPIRED = 0;
    public static final int PURCHASED = 1;
    public static final int UNPURCHASED = -1;

    @Override
    public ArrayList<BaseObject> getAllObjects() {
        return concatenateObjects(results.state);
    }

    @Override
    public String toString() {
        return "PurchaseStateResult{" +
                "results=" + results +
                '}';
    }

    /**
     * State defaults to 0, the value of EXPIRED, when the response does not set it.
     */
    public static class Result {
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "state=" + state +
                    '}';
        }
    }
}
