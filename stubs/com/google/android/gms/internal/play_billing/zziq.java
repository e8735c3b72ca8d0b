// Stand-in for a Play Billing Library internal (com.android.billingclient:billing), which no public registry serves:
// the builder of a logging context.
package com.google.android.gms.internal.play_billing;

public final class zziq {
    private int code;
    private long value;

    zziq(int code, long value) {
        this.code = code;
        this.value = value;
    }

    public zziq zzm(int code) {
        this.code = code;
        return this;
    }

    public zziq zzo(long value) {
        this.value = value;
        return this;
    }

    public zzis zze() {
        return new zzis(code, value);
    }
}
