// Stand-in for a Play Billing Library internal (com.android.billingclient:billing), which no public registry serves:
// the reasons a billing call is logged as failed.
package com.google.android.gms.internal.play_billing;

public enum zzie {
    MISSING_RESULT_FROM_EXECUTE_ASYNC
}
