/*
 * Wraps an array of UniqueSwimmer in a UniqueSwimmersResult holder and exposes it both as a
 * storage list and as a plain array. getResult and setResult reach through the holder with static
 * accessors, so they need a non-null holder, which the no-argument constructor supplies.
 * setSwimmersResult replaces the holder itself. getAllObjects returns null when the holder is
 * null.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;
import java.util.Arrays;

public class UniqueSwimmersResults extends BaseResults {
    @Override
    public ArrayList<BaseObject> getAllObjects() {
        if (swimmersResult == null) {
            return null;
        }
        // The array is passed as a single element, not spread over the varargs
        return Result.concatenateObjects(new Object[]{UniqueSwimmersResult.getSwimmers3(swimmersResult)});
    }
    /**
     * Holder whose private constructors let only this file's classes create it with new; swimmers
     * starts null.
     */
    public static class UniqueSwimmersResult {
        private UniqueSwimmer[] swimmers;
        public static UniqueSwimmer[] getSwimmers3(UniqueSwimmersResult receiver) {
            return receiver.swimmers;
        }
        /**
         * This static setter writes into the receiver in place, so every reference to that holder
         * sees the change.
         */
        public static void setSwimmers2(UniqueSwimmersResult receiver, UniqueSwimmer[] value) {
            receiver.swimmers = value;
        }
        public UniqueSwimmer[] getSwimmers() {
            return swimmers;
        }
        public void setSwimmers(UniqueSwimmer[] swimmersParam) {
            swimmers = swimmersParam;
        }
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("UniqueSwimmersResult{"
                + "swimmers=");
            sb.append(Arrays.toString(swimmers));
            sb.append('}');
            return sb.toString();
        }
        
        private UniqueSwimmersResult() {
        }
        
        private UniqueSwimmersResult(UniqueSwimmer[] swimmers) {
            this.swimmers = swimmers;
        }
    }
    private UniqueSwimmersResult swimmersResult;
    /**
     * Reads through the holder, so it needs a non-null swimmersResult. With the default empty
     * holder it returns null.
     */
    public UniqueSwimmer[] getResult() {
        return UniqueSwimmersResult.getSwimmers3(swimmersResult);
    }
    
    public UniqueSwimmersResult getSwimmersResult() {
        return swimmersResult;
    }
    public void setResult(UniqueSwimmer[] result) {
        UniqueSwimmersResult.setSwimmers2(swimmersResult, result);
    }
    public void setSwimmersResult(UniqueSwimmersResult swimmersResultParam) {
        swimmersResult = swimmersResultParam;
    }
    @Override
    public String toString() {
        // Appends the superclass's toString after the holder text.
        return "UniqueSwimmersResults{"
            + "swimmersResult="
            + swimmersResult + "} " + super.toString();
    }
    
    public UniqueSwimmersResults(UniqueSwimmersResult swimmersResult) {
        this.swimmersResult = swimmersResult;
    }
    
    /**
     * Starts with an empty holder, so getResult returns null instead of throwing and setResult has
     * a holder to write into.
     */
    public UniqueSwimmersResults() {
        this(new UniqueSwimmersResult());
    }
}
