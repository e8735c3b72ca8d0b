/*
 * Meet search response built on BaseSearchResults typed by the nested SearchResult, which holds an
 * array of Meet summaries. The outer class reads and writes those summaries through SearchResult's
 * static helpers on the searchResult field it inherits, and getAllObjects passes them on to
 * Result.concatenateObjects.
 */
package com.pelvivio.aps.meetmobile.network.meet.results;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchResults extends BaseSearchResults<SearchResults.SearchResult> {

    public static class SearchResult {

        private Meet[] meetSummaries;

        /**
         * Static helpers read and write the field directly and do not check target for null.
         */
        public static Meet[] meetSummariesOf(SearchResult target) {
            return target.meetSummaries;
        }

        public static void assignMeetSummaries(SearchResult target, Meet[] summaries) {
            target.meetSummaries = summaries;
        }

        public Meet[] getMeetSummaries() {
            return meetSummaries;
        }

        public void setMeetSummaries(Meet[] summaries) {
            meetSummaries = summaries;
        }

        @Override
        public String toString() {
            return "SearchResult{" +
                "meetSummaries=" + Arrays.toString(meetSummaries) + '}';
        }

        public SearchResult() {}

        public SearchResult(Meet[] summaries) {
            meetSummaries = summaries;
        }
    }

    @Override
    public ArrayList<BaseObject> getAllObjects() {
        // An absent nested result yields null; without this check meetSummariesOf would
        // dereference null.
        if (searchResult == null) {
            return null;
        }

        // The summaries array goes in as the single element of a new Object[]; a null array is
        // passed through.
        return Result.concatenateObjects(new Object[]{SearchResult.meetSummariesOf(searchResult)});
    }

    public SearchResults() {
        // Delegates with an empty nested result whose summaries start null.
        this(new SearchResult());
    }


    public Meet[] getResult() {
        return SearchResult.meetSummariesOf(searchResult);
    }

    /**
     * Mutates the existing nested object rather than replacing it, so it needs searchResult to be
     * non-null.
     */
    public void setResult(Meet[] summaries) {
        SearchResult.assignMeetSummaries(searchResult, summaries);
    }

    public SearchResults(SearchResult searchResult) {
        super(searchResult);
    }
}
