/*
 * Wraps one UniqueSwimmer inside a UniqueSwimmerResult holder and exposes it as a storage list by
 * passing that swimmer alone to Result.concatenateObjects. Its accessors are named
 * getUniqueSwimmerResult and setUniqueSwimmerResult rather than getResult and setResult.
 * getAllObjects returns null when no holder is set; a holder whose swimmer is null still passes
 * that null through.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;

public class UniqueSwimmerResults extends BaseResults {
    @Override
    public ArrayList<BaseObject> getAllObjects() {
        if (uniqueSwimmerResult == null) {
            return null;
        }
        return Result.concatenateObjects(UniqueSwimmerResult.getSwimmer3(uniqueSwimmerResult));
    }
    private UniqueSwimmerResult uniqueSwimmerResult;
    public UniqueSwimmerResult getUniqueSwimmerResult() {
        return uniqueSwimmerResult;
    }
    /**
     * @param uniqueSwimmerResultParam {@link UniqueSwimmerResult}
     */
    public void setUniqueSwimmerResult(UniqueSwimmerResult uniqueSwimmerResultParam) {
        uniqueSwimmerResult = uniqueSwimmerResultParam;
    }
    
    public static class UniqueSwimmerResult {
        private UniqueSwimmer swimmer;

        /**
         * Both constructors are private, so only UniqueSwimmerResults and the holder itself can
         * create one with new.
         */
        private UniqueSwimmerResult() {
        }
        /**
         * Reads the swimmer of the given receiver. A null receiver throws NullPointerException,
         * which getAllObjects avoids by checking first.
         */
        public static UniqueSwimmer getSwimmer3(UniqueSwimmerResult receiver) {
            return receiver.swimmer;
        }
        public UniqueSwimmer getSwimmer() {
            return swimmer;
        }
        public void setSwimmer(UniqueSwimmer swimmerParam) {
            swimmer = swimmerParam;
        }
        @Override
        public String toString() {
            return "UniqueSwimmerResult{" + "swimmer=" + swimmer + "}";
        }
        
        private UniqueSwimmerResult(UniqueSwimmer swimmer) {
            this.swimmer = swimmer;
        }
    }
    @Override
    public String toString() {
        // Appends the superclass's toString after the closing brace, so the output carries both
        // this payload and whatever BaseResults prints.
        return "UniqueSwimmerResults{"
            + "uniqueSwimmerResult=" + uniqueSwimmerResult + "} " + super.toString();
    }
    
    public UniqueSwimmerResults() {
    }
    
    public UniqueSwimmerResults(UniqueSwimmerResult uniqueSwimmerResult) {
        this.uniqueSwimmerResult = uniqueSwimmerResult;
    }
}
