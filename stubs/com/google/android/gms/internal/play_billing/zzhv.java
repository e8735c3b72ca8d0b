// Stand-in for a Play Billing Library internal (com.android.billingclient:billing), which no public registry serves:
// the builder of a billing log event.
package com.google.android.gms.internal.play_billing;

public final class zzhv {
    private zzjc details;

    zzhv(zzjc details) {
        this.details = details;
    }

    public zzhv zzn(zzja details) {
        this.details = details.zze();
        return this;
    }

    public zzhx zze() {
        return new zzhx(details);
    }
}
