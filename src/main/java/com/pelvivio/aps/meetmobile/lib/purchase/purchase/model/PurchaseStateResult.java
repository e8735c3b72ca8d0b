/*
 * Wraps a numeric purchase state in the results field; the constants give the codes -1, 0 and 1
 * for unpurchased, expired and purchased.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.purchase.model;

import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;

/**
 * The nested class named Result would clash with the outer Result type, so the superclass is named
 * by its full package path.
 */
public class PurchaseStateResult
        extends com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result<PurchaseStateResult.Result>
{
    public static final int UNPURCHASED = -1;
    public static final int EXPIRED = 0;
    public static final int PURCHASED = 1;

    public static class Result
    {
        private int state;

        public int getState()
        {
            return state;
        }

        public void setState(int state)
        {
            this.state = state;
        }

        @Override
        public String toString()
        {
            return "Result{" +
                    "state=" + state +
                    '}';
        }
    }

    @Override
    public ArrayList<BaseObject> getAllObjects()
    {
        // Reads results.state directly, so results must be set before this call or a
        // NullPointerException follows.
        return concatenateObjects(this.results.state);
    }

    @Override
    public String toString()
    {
        return "PurchaseStateResult{" +
                "results=" + this.results +
                '}';
    }
}
