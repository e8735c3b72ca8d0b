/*
 * Shared status strings, plus a lookup that returns the first list entry whose `getStatus` matches
 * a given text, ignoring case.
 */
package com.pelvivio.aps.meetmobile.lib.storage.db.model;

import android.text.TextUtils;

import java.util.List;

public interface Status {

    String getStatus();

    public static final String NOT_STARTED = "not_started";
    public static final String PENDING_RESULT = "pending_result";
    public static final String IN_PROGRESS = "in_progress";
    public static final String COMPLETED = "completed";

    /**
     * Returns null for a null or empty list, empty text or no match; for example, "Completed"
     * finds the entry whose status is "completed".
     */
    public static<T extends Status> T findStatus(List<T> availableStatuses, String toCheck) {
        if(availableStatuses == null || availableStatuses.isEmpty() || TextUtils.isEmpty(toCheck)) { return null; }

        for(T aStatus : availableStatuses) {
            if(toCheck.equalsIgnoreCase(aStatus.getStatus())) { return aStatus; }
        }

        return null;
    }
}
