/*
 * Carries a round-progress response as four arrays inside a nested RoundProgressResult: swimmer
 * heat entries, swimmers, heat entries and split times. getAllObjects checks that the nested
 * object is present, then gathers all four through Result.concatenateObjects in that fixed order.
 * getResult and setResult expose the nested object whole, and the no-argument constructor leaves
 * it null until setResult or the one-argument constructor provides it.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.data.HeatEntry;
import com.pelvivio.aps.meetmobile.data.SplitTime;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.SwimmerHeatEntry;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.BaseResults;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;

import java.util.ArrayList;
import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

public class RoundProgressResults extends BaseResults {

    private RoundProgressResult roundProgressResult;

    @Override
    public ArrayList<BaseObject> getAllObjects() {

        // The static readers below would dereference null without this check; an absent nested
        // result yields null, not an empty list.
        if (roundProgressResult == null) {
            return null;
        }

        // Arguments go swimmer heat entries, swimmers, heat entries, split times, each typed array
        // passed as its own argument; any of the four may be null and is passed on as is.
        return Result.concatenateObjects(
                (Object[]) RoundProgressResults.RoundProgressResult.swimmerHeatEntriesOf(roundProgressResult),
                (Object[]) RoundProgressResults.RoundProgressResult.swimmersOf(roundProgressResult),
                (Object[]) RoundProgressResults.RoundProgressResult.heatEntriesOf(roundProgressResult),
                (Object[]) RoundProgressResults.RoundProgressResult.splitTimesOf(roundProgressResult));
    }

    public RoundProgressResults() {
    }

    public RoundProgressResults(RoundProgressResult roundProgressResult) {
        this.roundProgressResult = roundProgressResult;
    }

    public RoundProgressResult getResult() {
        return roundProgressResult;
    }

    public void setResult(RoundProgressResult roundProgressResult) {
        this.roundProgressResult = roundProgressResult;
    }

    @Override
    public String toString() {


        // Omits super.toString(), so only the nested result is printed.
        return "RoundProgressResults{" +
                "roundProgressResult=" + roundProgressResult +
                '}';
    }

    /**
     * Lombok generates getters, setters and a public four-argument constructor in field order:
     * swimmerHeatEntries, swimmers, heatEntries, splitTimes.
     */
    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    public static class RoundProgressResult {

        private SwimmerHeatEntry[] swimmerHeatEntries;
        private Swimmer[] swimmers;
        private HeatEntry[] heatEntries;
        private SplitTime[] splitTimes;

        /**
         * These static readers take the instance as an argument and read fields directly without a
         * null check, which is why getAllObjects guards first.
         */
        public static HeatEntry[] heatEntriesOf(RoundProgressResult roundProgressResult) {
            return roundProgressResult.heatEntries;
        }

        public static SplitTime[] splitTimesOf(RoundProgressResult roundProgressResult) {
            return roundProgressResult.splitTimes;
        }

        public static SwimmerHeatEntry[] swimmerHeatEntriesOf(RoundProgressResult roundProgressResult) {
            return roundProgressResult.swimmerHeatEntries;
        }

        public static Swimmer[] swimmersOf(RoundProgressResult roundProgressResult) {
            return roundProgressResult.swimmers;
        }

        @Override
        public String toString() {
            // Arrays.toString prints each array's elements, or null for an absent array.
            return "RoundProgressResult{swimmerHeatEntries=" + Arrays.toString(swimmerHeatEntries) +
                    ", swimmers=" + Arrays.toString(swimmers) +
                    ", heatEntries=" + Arrays.toString(heatEntries) +
                    ", splitTimes=" + Arrays.toString(splitTimes) + '}';
        }
    }
}
