/*
 * Wraps a plain array of swimmers and exposes it as the storage list by passing the whole array to
 * Result.concatenateObjects as one argument. It returns null when no array is set.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;
import java.util.Arrays;

public class SwimmersResults extends BaseResults {
    @Override
    public ArrayList<BaseObject> getAllObjects() {
        if (swimmersResult == null) {
            return null;
        }
        // The array is passed as a single element, not spread over the varargs
        return Result.concatenateObjects(new Object[]{swimmersResult});
    }
    /**
     * Unlike the holder-based wrappers, this payload is the Swimmer array itself.
     */
    private Swimmer[] swimmersResult;
    public Swimmer[] getResult() {
        return swimmersResult;
    }
    public void setResult(Swimmer[] resultParam) {
        swimmersResult = resultParam;
    }
    @Override
    public String toString() {
        // The label reads SwimmerResults even though this class is SwimmersResults, so log output
        // shows that name.
        return "SwimmerResults{" + "swimmerResult=" + Arrays.toString(swimmersResult) + "}";
    }
    
    public SwimmersResults(Swimmer[] swimmersResult) {
        this.swimmersResult = swimmersResult;
    }
    
    public SwimmersResults() {
        super();
    }
}
