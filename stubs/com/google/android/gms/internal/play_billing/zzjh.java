// Stand-in for a Play Billing Library internal (com.android.billingclient:billing), which no public registry serves:
// the builder of a billing log record.
package com.google.android.gms.internal.play_billing;

public final class zzjh {
    private zzis context;
    private zzhx event;
    private zzib otherEvent;
    private zzjo entry;

    public zzjh zzn(zzis context) {
        this.context = context;
        return this;
    }

    public zzjh zza(zzhx event) {
        this.event = event;
        return this;
    }

    public zzjh zzl(zzib otherEvent) {
        this.otherEvent = otherEvent;
        return this;
    }

    public zzjh zzo(zzjo entry) {
        this.entry = entry;
        return this;
    }

    public zzji zze() {
        return new zzji(context, event, otherEvent, entry);
    }
}
