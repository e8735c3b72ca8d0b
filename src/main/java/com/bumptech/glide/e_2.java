package com.bumptech.glide;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.SharedPreferences;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;

/**
 * Static helpers.
 */
public final class e_2 {
    private e_2() {
    }

    /** Starts the "twinkle" of a list of loading placeholders: each row fades out and in until stopped. */
    public static void C(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            AlphaAnimation twinkle = new AlphaAnimation(1f, 0.3f);
            twinkle.setDuration(600);
            twinkle.setRepeatMode(Animation.REVERSE);
            twinkle.setRepeatCount(Animation.INFINITE);
            list.getChildAt(i).startAnimation(twinkle);
        }
    }

    /** Stops the twinkle of a list's rows. */
    public static void E(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            row.clearAnimation();
        }
    }

    /**
     * The subscription stored on this device for the current account (prefs PREFERENCE_SUBSCRIBER,
     * keys prefixed with the account name), or null when none is stored.
     */
    public static SubscribeResult h(Context context) {
        String account = AppConfig.getContextInstance(context).getAccountNameOrDefault();
        SharedPreferences prefs = context.getSharedPreferences("PREFERENCE_SUBSCRIBER", Context.MODE_PRIVATE);
        String subscriptionId = prefs.getString(account + "_SubsId", null);
        if (subscriptionId == null) {
            return null;
        }
        SubscribeResult result = new SubscribeResult(80002, true);
        result.setProductId(subscriptionId);
        result.setSubType("subs");
        result.setPurchaseTime(prefs.getLong(account + "_purchaseTime", 0L));
        result.setToken(prefs.getString(account + "_purchaseToken", null));
        result.setAutoRenewing(prefs.getBoolean(account + "_auto_renewing", false));
        return result;
    }

    /** Removes the subscription stored for the current account. */
    public static void b(Context context) {
        String account = AppConfig.getContextInstance(context).getAccountNameOrDefault();
        context.getSharedPreferences("PREFERENCE_SUBSCRIBER", Context.MODE_PRIVATE).edit()
                .remove(account + "_SubsId")
                .remove(account + "_purchaseTime")
                .remove(account + "_purchaseToken")
                .remove(account + "_auto_renewing")
                .apply();
    }

    /** Stands for a font-load callback's failure report; this helper class is never instantiated. */
    public void w(Throwable throwable) {
        throw new UnsupportedOperationException("not a font-load callback", throwable);
    }
}
