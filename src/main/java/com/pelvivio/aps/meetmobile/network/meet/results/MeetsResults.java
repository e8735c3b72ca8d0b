/*
 * Wraps a meet-list response: the outer MeetsResults holds a nested MeetsResult, which holds an
 * array of Meet summaries. getResult and setResult reach through the nested object via its static
 * helpers, so they need meetsResult to be non-null; the no-argument constructor supplies an empty
 * MeetsResult so a default-built instance meets that. getAllObjects passes the summaries array on
 * to Result.concatenateObjects.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import java.util.ArrayList;
import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

public class MeetsResults extends BaseResults {

    private MeetsResult meetsResult;

    @Override
    public ArrayList<BaseObject> getAllObjects() {

        // Without this check meetSummariesOf would dereference null; an absent nested result
        // yields null, not an empty list.
        if (meetsResult == null) {
            return null;
        }

        // The array is wrapped as the single element of a new Object[], so it reaches
        // concatenateObjects as one argument; a null summaries array is still passed through.
        return Result.concatenateObjects(new Object[]{MeetsResult.meetSummariesOf(meetsResult)});
    }

    public MeetsResults() {
        // Starts with an empty nested result whose summaries are null, so setResult can store into
        // it at once.
        this(new MeetsResult());
    }

    public MeetsResults(MeetsResult meetsResult) {
        this.meetsResult = meetsResult;
    }

    public MeetsResult getMeetsResult() {
        return meetsResult;
    }

    /**
     * Returns null while no summaries have been set; if setMeetsResult(null) was called, the
     * static helper throws NullPointerException.
     */
    public Meet[] getResult() {
        return MeetsResult.meetSummariesOf(meetsResult);
    }

    public void setMeetsResult(MeetsResult meetsResult) {
        this.meetsResult = meetsResult;
    }

    /**
     * Writes into the existing nested object rather than replacing it, so anything else holding
     * that MeetsResult sees the new array.
     */
    public void setResult(Meet[] meets) {
        MeetsResult.assignMeetSummaries(meetsResult, meets);
    }

    @Override
    public String toString() {
        return "MeetsResults{" +
                "meetsResult=" + meetsResult +
                "} " + super.toString();
    }

    @NoArgsConstructor
    @AllArgsConstructor
    public static class MeetsResult {

        private Meet[] meetSummaries;

        /**
         * These static accessors sit alongside the getters, read the field directly and do not
         * check their argument for null.
         */
        public static Meet[] meetSummariesOf(MeetsResult meetsResult) {
            return meetsResult.meetSummaries;
        }

        public static void assignMeetSummaries(MeetsResult meetsResult, Meet[] meetSummaries) {
            meetsResult.meetSummaries = meetSummaries;
        }

        public Meet[] getMeetSummaries() {
            return meetSummaries;
        }

        public void setMeetSummaries(Meet[] meetSummaries) {
            this.meetSummaries = meetSummaries;
        }

        @Override
        public String toString() {
            return "MeetsResult{meetSummaries=" + Arrays.toString(meetSummaries) + '}';
        }
    }
}
