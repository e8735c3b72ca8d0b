// Stand-in for a Play Billing Library internal (com.android.billingclient:billing), which no public registry serves:
// a billing log event (its details).
package com.google.android.gms.internal.play_billing;

public final class zzhx {
    final zzjc details;

    zzhx(zzjc details) {
        this.details = details;
    }

    public zzhv zzm() {
        return new zzhv(details);
    }

    public zzjc zzB() {
        return details == null ? new zzjc(false) : details;
    }

    @Override
    public String toString() {
        return "event flag=" + zzB().flag;
    }
}
