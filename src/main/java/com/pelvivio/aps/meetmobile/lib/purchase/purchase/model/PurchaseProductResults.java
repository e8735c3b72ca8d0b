/*
 * Reuses the inherited results field as a single success flag. getSuccess and setSuccess both read
 * and write that same value.
 */
package com.pelvivio.aps.meetmobile.lib.purchase.purchase.model;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;

public class PurchaseProductResults extends Result<Boolean>
{

    public PurchaseProductResults()
    {
    }

    public PurchaseProductResults(Boolean success)
    {
        this.results= success;
    }

    public Boolean getSuccess()
    {
        return this.results;
    }

    public void setSuccess(Boolean success)
    {
        this.results = success;
    }

    @Override
    public String toString()
    {
        return "PurchaseProductResults{" +
                "success=" + this.results +
                '}';
    }

    /**
     * Returns null rather than an empty list, so callers must null-check.
     */
    @Override
    public ArrayList<BaseObject> getAllObjects()
    {
        return null;
    }
}
