// Stand-in for a Play Billing Library internal (com.android.billingclient:billing), which no public registry serves:
// a billing log event of the other kind (no fields read by the app).
package com.google.android.gms.internal.play_billing;

public final class zzib {
}
