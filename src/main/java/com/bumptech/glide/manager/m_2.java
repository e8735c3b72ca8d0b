package com.bumptech.glide.manager;

import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.ReceiptEntity;
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.SubscriptionReceiptEntity;
import com.pelvivio.dblogger.DbLogger;

import java.util.LinkedList;

import account.EmptyAccountName;
import app.callback.DispatchingCallback;
import app.subscription.SubscriptionRemoteSource;

/**
 * One object per kind. Kind 6: the receipt uploader, the queue (f) of the receipts of subscriptions
 * found in the store, sent to the server one upload at a time (d while one runs).
 */
public final class m_2 {
    public final int kind;
    public boolean d;
    public final LinkedList f = new LinkedList();

    public m_2(int kind) {
        this.kind = kind;
    }

    /** Queues the receipt of the subscription found in the store and sends it to the server. */
    public final void g(SubscribeResult result) {
        f.add(new SubscriptionReceiptEntity(result.getProductId(), result.getToken()));
        f();
    }

    /**
     * Sends the receipt at the head of the queue unless an upload is running; DispatchingCallback kind
     * 19 takes it off the queue and sends the next.
     */
    public final void f() {
        if (d || f.isEmpty()) {
            return;
        }
        d = true;
        SubscriptionReceiptEntity receipt = (SubscriptionReceiptEntity) f.peek();
        new SubscriptionRemoteSource().api.submitSubscriptionReceipt(EmptyAccountName.VALUE, receipt.getProductId(), new ReceiptEntity(receipt.getToken()))
                .subscribe(new DispatchingCallback(19, this, receipt), error -> {
                    // The receipt stays at the head of the queue; the next subscription found sends it again.
                    d = false;
                    DbLogger.logError("Subscription", "Receipt upload failed: " + error.getMessage());
                });
    }
}
