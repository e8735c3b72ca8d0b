/*
 * Holds a list of city search results as one Serializable value, so the whole list can be stored
 * and read back as a single object. The list may be null, so callers should check hasData before
 * reading it through the getter.
 */
package com.pelvivio.aps.meetmobile.search.repo.domain.local;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;

import java.io.Serializable;
import java.util.List;

public class SearchCityHistory implements Serializable {
    //--------------------------------------------
    // *  Member variables.
    //--------------------------------------------
    private List<SearchCityResp> searchCityList;

    //--------------------------------------------
    // *  Public methods.
    //--------------------------------------------
    public List<SearchCityResp> getSearchCityList() {
        return searchCityList;
    }

    /**
     * Gives true only for a non-null list with at least one entry, so a null list and an empty
     * list both give false.
     */
    public boolean hasData() {
        return (searchCityList != null) && (searchCityList.size() > 0);
    }

    //--------------------------------------------
    // *  Constructors.
    //--------------------------------------------
    public SearchCityHistory() {
    }

    public SearchCityHistory(List<SearchCityResp> searchCityList) {
        this.searchCityList = searchCityList;
    }

    public void setSearchCityList(List<SearchCityResp> searchCityList) {
        this.searchCityList = searchCityList;
    }
}
