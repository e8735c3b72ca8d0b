// Stand-in for a Play Billing Library internal (com.android.billingclient:billing), which no public registry serves:
// the builder of a billing log event's details.
package com.google.android.gms.internal.play_billing;

public final class zzja {
    private boolean flag;

    zzja(boolean flag) {
        this.flag = flag;
    }

    public zzja zza(boolean flag) {
        this.flag = flag;
        return this;
    }

    public zzjc zze() {
        return new zzjc(flag);
    }
}
