// Stand-in for a Play Billing Library internal (com.android.billingclient:billing), which no public registry serves:
// its logging and result helpers.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingResult;

public final class zzc {
    private zzc() {
    }

    /** Logs a warning with its cause. */
    public static void zzo(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    /** Logs a warning. */
    public static void zzn(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * The billing result an activity hands back in its intent: RESPONSE_CODE and DEBUG_MESSAGE;
     * a missing intent or extras is an error (6).
     */
    public static BillingResult zzh(Intent intent, String tag) {
        if (intent == null) {
            zzn(tag, "Got null intent!");
            return BillingResult.newBuilder().setResponseCode(6).setDebugMessage("An internal error occurred.").build();
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            zzn(tag, "Unexpected null bundle received!");
            return BillingResult.newBuilder().setResponseCode(6).setDebugMessage("An internal error occurred.").build();
        }
        Object code = extras.get("RESPONSE_CODE");
        String message = extras.getString("DEBUG_MESSAGE");
        return BillingResult.newBuilder()
                .setResponseCode(code instanceof Integer ? (Integer) code : 6)
                .setDebugMessage(message == null ? "" : message)
                .build();
    }
}
