package androidx.emoji2.text;

import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;

import billing.BillingCallback;

/**
 * A Runnable whose work is chosen by kind; target holds what that kind works on.
 */
public final class r_2 implements Runnable {
    public final int kind;
    public final Object target;

    public r_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 26: the store could not be connected for a consumption; the purchase's caller
            // gets the not-connected result (-100).
            case 26: {
                ((BillingCallback) target).onBillingResult(new BillingResult(-100, true));
                break;
            }
            default:
                break;
        }
    }
}
