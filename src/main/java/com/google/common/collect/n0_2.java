package com.google.common.collect;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;

import java.util.function.Consumer;

import app.billing2.PurchaseManager;
import app.listeners.ConnectionStore;
import app.datamatrix.PurchaseAcknowledger;
import app.delegate.DelegatingHandler;
import cache2.CacheHolder;

/**
 * A Consumer whose work is chosen by kind; target holds what that kind works on.
 * Kind 6 (PurchaseAcknowledger): a purchase the store still lists goes back to its PurchaseManager,
 * which acknowledges it unless it already is.
 * Kind 7 (DelegatingHandler holding the application): the subscription found in the store is kept on
 * the device for the current account (prefs PREFERENCE_SUBSCRIBER, read back by e_2.h).
 */
public final class n0_2 implements Consumer {
    public final Object target;
    public final int kind;

    public n0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 6: {
                PurchaseAcknowledger acknowledger = (PurchaseAcknowledger) target;
                ((PurchaseManager) acknowledger.bits).handlePurchase((Purchase) obj);
                return;
            }
            case 7: {
                Context context = (Context) ((DelegatingHandler) target).getTarget();
                SubscribeResult result = (SubscribeResult) obj;
                String account = AppConfig.getContextInstance(context).getAccountNameOrDefault();
                SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCE_SUBSCRIBER", Context.MODE_PRIVATE).edit();
                editor.putString(account + "_SubsId", result.getProductId());
                editor.putLong(account + "_purchaseTime", result.getPurchaseTime());
                editor.putString(account + "_purchaseToken", result.getToken());
                editor.putBoolean(account + "_auto_renewing", result.isAutoRenewing());
                editor.apply();
                return;
            }
            case 1: {
                // The store's own maps hold the records the memory views read; a stored object
                // waits here until they are built from it.
                ((CacheHolder) target).cache.pendingObjects.add(obj);
                return;
            }
            case 5: {
                ((ConnectionStore) target).putConnection((Connection) obj);
                return;
            }
            default:
                throw new IllegalStateException("n0_2: no kind " + kind);
        }
    }
}
