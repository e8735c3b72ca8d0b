/*
 * Status values expose a string to compare against the four constants. findStatus returns the
 * first list element whose status equals the target, ignoring case, or null when the list is null
 * or empty, the target is empty, or nothing matches.
 */
package com.pelvivio.aps.meetmobile.data;

import android.text.TextUtils;

import java.util.List;

public interface Status {

    String NOT_STARTED = "not_started";
    String IN_PROGRESS = "in_progress";
    String PENDING_RESULT = "pending_result";
    String COMPLETED = "completed";

    String getStatus();

    static <T extends Status> T findStatus(List<T> statuses, String targetStatus) {

        if (statuses != null && !statuses.isEmpty() && !TextUtils.isEmpty(targetStatus)) {
            for (T status : statuses) {
                if (targetStatus.equalsIgnoreCase(status.getStatus())) {
                    return status;
                }
            }
        }
        return null;
    }
}
