package com.bumptech.glide.manager;

import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.ReceiptEntity;
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.SubscriptionReceiptEntity;
import com.pelvivio.dblogger.DbLogger;

import java.util.LinkedList;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;

import feedback.ActionButtonListener;

import account.EmptyAccountName;
import app.callback.DispatchingCallback;
import app.subscription.SubscriptionRemoteSource;

/**
 * One object per kind. Kind 6: the receipt uploader, the queue (f) of the receipts of subscriptions
 * found in the store, sent to the server one upload at a time (d while one runs). Kind 1 (profile
 * part): the host of swim details' feedback form buttons: the screen (f), whether the form holds
 * only personal notes, no connection's feedback (d), and the connection (e).
 */
public final class m_2 implements ActionButtonListener {
    public final int kind;
    public boolean d;
    public final Object f;
    public Object e;

    public m_2(int kind) {
        this.kind = kind;
        this.f = new LinkedList();
    }

    public m_2(SwimDetailsFragment fragment, boolean notesOnly, Connection connection) {
        this.kind = 1;
        this.f = fragment;
        this.d = notesOnly;
        this.e = connection;
    }

    /** Queues the receipt of the subscription found in the store and sends it to the server. */
    public final void g(SubscribeResult result) {
        ((LinkedList) f).add(new SubscriptionReceiptEntity(result.getProductId(), result.getToken()));
        f();
    }

    /**
     * Sends the receipt at the head of the queue unless an upload is running; DispatchingCallback kind
     * 19 takes it off the queue and sends the next.
     */
    public final void f() {
        if (d || ((LinkedList) f).isEmpty()) {
            return;
        }
        d = true;
        SubscriptionReceiptEntity receipt = (SubscriptionReceiptEntity) ((LinkedList) f).peek();
        new SubscriptionRemoteSource().api.submitSubscriptionReceipt(EmptyAccountName.VALUE, receipt.getProductId(), new ReceiptEntity(receipt.getToken()))
                .subscribe(new DispatchingCallback(19, this, receipt), error -> {
                    // The receipt stays at the head of the queue; the next subscription found sends it again.
                    d = false;
                    DbLogger.logError("Subscription", "Receipt upload failed: " + error.getMessage());
                });
    }
}
