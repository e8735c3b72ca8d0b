/*
 * Wraps a list of search strings, which may be null, and reports through hasData whether it has
 * any entries.
 */
package com.pelvivio.aps.meetmobile.search.repo.domain.local;

import java.util.List;

public class SearchHistory {
    //--------------------------------------------
    // *  Member variables.
    //--------------------------------------------
    private List<String> historyList;


    //--------------------------------------------
    // *  Public methods.
    //--------------------------------------------
    public List<String> getHistoryList() {
        return historyList;
    }

    /**
     * Gives false for both a null list and an empty one. The list is set only through the
     * constructor, as there is no setter.
     */
    public boolean hasData() {
        return (historyList != null) && (historyList.size() > 0);
    }

    //--------------------------------------------
    // *  Constructors.
    //--------------------------------------------
    public SearchHistory() {
    }

    public SearchHistory(List<String> historyList) {
        this.historyList = historyList;
    }
}
