package support;

import android.content.Context;

import refresh.RefreshDateStore;

/** Whether data loaded from the database should be fetched again before it is shown. */
public final class RefreshPolicy {
    private RefreshPolicy() {
    }

    /** True while the request has never synced the object (no refresh date stored for it). */
    public static boolean needsRefresh(Context context, Long objectId, String request) {
        return RefreshDateStore.getRefreshDate(context, request, objectId) == null;
    }
}
