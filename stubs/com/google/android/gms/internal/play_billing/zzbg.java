// Stand-in for a Play Billing Library internal (com.android.billingclient:billing), which no public registry serves:
// its argument checks.
package com.google.android.gms.internal.play_billing;

public final class zzbg {
    private zzbg() {
    }

    /** The value itself, or a NullPointerException with the message when it is null. */
    public static <T> T zzc(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
