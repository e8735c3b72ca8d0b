/*
 * Base for paged search requests: it adds a keywords string to the page state from PageReq and
 * leaves hasFilter and resetFilter to subclasses.
 */
package com.pelvivio.aps.meetmobile.search.repo.domain.restful;

import com.pelvivio.aps.meetmobile.lib.basic.repo.entity.PageReq;

public abstract class PaginatedSearchReq extends PageReq implements IFilterReq {
    //--------------------------------------------
    // *  Member variables.
    //--------------------------------------------
    private String keywords;

    //--------------------------------------------
    // *  Public methods.
    //--------------------------------------------
    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
        // Every change of keywords through this setter also resets the page size held by PageReq.
        // The constructors below assign the field directly and skip that reset.
        this.resetPageSize();
    }

    //--------------------------------------------
    // *  Constructors.
    //--------------------------------------------
    public PaginatedSearchReq() {
        super();
    }

    public PaginatedSearchReq(String keywords) {
        this.keywords = keywords;
    }

    public PaginatedSearchReq(String keywords, int currentPage) {
        this.keywords = keywords;
        this.setCurrentPage(currentPage);
    }
}
