// Stand-in for a Play Billing Library internal (com.android.billingclient:billing), which no public registry serves:
// the details of a billing log event (a flag).
package com.google.android.gms.internal.play_billing;

public final class zzjc {
    final boolean flag;

    zzjc(boolean flag) {
        this.flag = flag;
    }

    public zzja zzm() {
        return new zzja(flag);
    }
}
