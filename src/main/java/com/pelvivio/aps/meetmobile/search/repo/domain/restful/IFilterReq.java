/*
 * Parcelable request contract that reports whether any filter is set and can clear them.
 */
package com.pelvivio.aps.meetmobile.search.repo.domain.restful;

import android.os.Parcelable;

public interface IFilterReq extends Parcelable {
    boolean hasFilter();

    void resetFilter();
}
