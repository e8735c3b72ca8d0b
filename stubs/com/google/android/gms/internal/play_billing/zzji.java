// Stand-in for a Play Billing Library internal (com.android.billingclient:billing), which no public registry serves:
// one billing log record: a context with an event, another event or an entry.
package com.google.android.gms.internal.play_billing;

import java.nio.charset.StandardCharsets;

public final class zzji {
    final zzis context;
    final zzhx event;
    final zzib otherEvent;
    final zzjo entry;

    zzji(zzis context, zzhx event, zzib otherEvent, zzjo entry) {
        this.context = context;
        this.event = event;
        this.otherEvent = otherEvent;
        this.entry = entry;
    }

    public static zzjh zzc() {
        return new zzjh();
    }

    /** The record's bytes, as the transport sends them. */
    public byte[] zzM() {
        return toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "[" + context + "] " + (event != null ? event : otherEvent != null ? "other event" : entry != null ? "entry" : "");
    }
}
