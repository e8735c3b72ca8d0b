/*
 * Wraps an array of meets in a Results holder and exposes it both as the typed result of Result
 * and as a flat storage list. getResult and setResult reach through the holder via its static
 * accessors, so they need results to be non-null. The no-argument constructor supplies an empty
 * holder that meets this need. getAllObjects passes the meet array as one argument to
 * Result.concatenateObjects.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import java.util.ArrayList;
import java.util.Arrays;

public class TeamMeetsResults extends Result<TeamMeetsResults.Results> {
    /**
     * Holder for the meets array; its no-argument constructor leaves meets null.
     */
    public static class Results {
        private Meet[] meets;
        public Meet[] getMeets() {
            return meets;
        }
        public void setMeets(Meet[] meetsParam) {
            meets = meetsParam;
        }
        @Override
        public String toString() {
            // Builds the text as "Results{meets=" followed by Arrays.toString, which prints "null"
            // for an unset array.
            final StringBuilder sb = new StringBuilder("Results{" + "meets=");
            sb.append(Arrays.toString(meets));
            sb.append('}');
            return sb.toString();
        }
        
        public Results(Meet[] meets) {
            this.meets = meets;
        }
        
        public Results() {
            super();
        }
        public static Meet[] getMeets2(Results receiver) {
            return receiver.meets;
        }
        public static void setMeets2(Results receiver, Meet[] value) {
            receiver.meets = value;
        }
    }

    @Override
    public ArrayList<BaseObject> getAllObjects() {
        // results is null here only after setResults(null) or the one-argument constructor given
        // null, since the default constructor installs an empty holder.
        if (results == null) {
            return null;
        }
        // The array is passed as a single element, not spread over the varargs
        return Result.concatenateObjects(new Object[]{Results.getMeets2(results)});
    }
    
    public Meet[] getResult() {
        return Results.getMeets2(results);
    }
    
    /**
     * Writes into the current holder rather than replacing it, so any code holding that same
     * Results sees the new array.
     */
    public void setResult(Meet[] result) {
        Results.setMeets2(results, result);
    }
    
    @Override
    public String toString() {
        return "TeamMeetsResults{" + "results=" + results + "}";
    }
    
    @Override
    public Results getResults() {
        return results;
    }
    @Override
    public void setResults(Results results) {
        this.results = results;
    }
    
    public TeamMeetsResults(Results results) {
        this.results = results;
    }
    /**
     * Declared after the constructors that assign it; having no initialiser, its position does not
     * affect construction.
     */
    private TeamMeetsResults.Results results;
    
    public TeamMeetsResults() {
        this(new Results());
    }
}
