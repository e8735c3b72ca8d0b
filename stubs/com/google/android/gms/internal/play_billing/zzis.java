// Stand-in for a Play Billing Library internal (com.android.billingclient:billing), which no public registry serves:
// the logging context (a code and a value) that goes with each billing log record.
package com.google.android.gms.internal.play_billing;

public final class zzis {
    final int code;
    final long value;

    zzis(int code, long value) {
        this.code = code;
        this.value = value;
    }

    /** A builder starting from this context. */
    public zziq zzm() {
        return new zziq(code, value);
    }

    @Override
    public String toString() {
        return "code=" + code + " value=" + value;
    }
}
