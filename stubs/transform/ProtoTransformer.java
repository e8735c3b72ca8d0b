// Stand-in for the Play Billing Library's log transformer (com.android.billingclient:billing), which no public
// registry serves: turns a billing log record into the bytes a transport sends.
package transform;

import com.google.android.gms.internal.play_billing.zzji;

public final class ProtoTransformer {
    public byte[] apply(Object record) {
        return ((zzji) record).zzM();
    }
}
