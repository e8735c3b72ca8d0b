package com.bumptech.glide;

import android.content.Context;

import com.pelvivio.dblogger.DbLogger;

/**
 * Static helpers.
 */
public final class d_2 {
    private d_2() {
    }

    /** Notes in the subscription log (uploaded with the billing logs) that a restore found the subscription. */
    public static void G(Context context) {
        DbLogger.logInfo("Subscription", "[restore] Subscription restored");
    }

    /** Notes in the subscription log that the subscription offer was taken up for a meet (-1: none). */
    public static void H(Context context, long meetId) {
        DbLogger.logInfo("Subscription", "[subscribe] Subscription offer, meetId=" + meetId);
    }
}
