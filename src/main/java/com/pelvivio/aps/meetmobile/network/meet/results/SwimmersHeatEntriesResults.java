/*
 * Wraps a favorite swimmers' heat entries payload. It flattens the payload's swimmers, heat
 * entries and swimmer heat entries, in that order, into one storage list through
 * Result.concatenateObjects, and returns null when no payload is set.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;

public class SwimmersHeatEntriesResults extends BaseResults {
    @Override
    public ArrayList<BaseObject> getAllObjects() {
        // This guard is needed because the getters below are called on the payload itself.
        if (swimmersHeatEntriesResult == null) {
            return null;
        }
        return Result.concatenateObjects(
            swimmersHeatEntriesResult.getSwimmers(),
            swimmersHeatEntriesResult.getHeatEntries(),
            swimmersHeatEntriesResult.getSwimmerHeatEntries());
    }
    private FavoriteSwimmersHeatEntriesResult swimmersHeatEntriesResult;
    public FavoriteSwimmersHeatEntriesResult getResult() {
        return swimmersHeatEntriesResult;
    }
    public void setResult(FavoriteSwimmersHeatEntriesResult resultParam) {
        swimmersHeatEntriesResult = resultParam;
    }
    @Override
    public String toString() {
        // The label printed here reads GetFavoriteSwimmersHeatEntriesResult, so log lines carry
        // that name rather than this class name.
        return "GetFavoriteSwimmersHeatEntriesResult{" + "SwimmersHeatEntriesResult="
            + swimmersHeatEntriesResult + "}";
    }
    
    public SwimmersHeatEntriesResults(FavoriteSwimmersHeatEntriesResult swimmersHeatEntriesResult) {
        this.swimmersHeatEntriesResult = swimmersHeatEntriesResult;
    }
    
    public SwimmersHeatEntriesResults() {
        super();
    }
}
