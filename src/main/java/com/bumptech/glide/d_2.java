package com.bumptech.glide;

import android.content.Context;
import android.content.Intent;

import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;
import com.pelvivio.dblogger.DbLogger;

/**
 * Static navigation helpers.
 */
public final class d_2 {
    private d_2() {
    }

    /**
     * Opens a swimmer's meets: ContainerActivity, reached by its action, with KEY_SWIMMERS_MEETS and the
     * swimmer as found by search.
     */
    public static void Q(Context context, UniqueSwimmerResp swimmer) {
        Intent intent = new Intent("com.pelvivio.aps.mmo.frag_container");
        intent.setPackage(context.getPackageName());
        intent.putExtra("KEY_FRAGMENT", "KEY_SWIMMERS_MEETS");
        intent.putExtra("ARGS_UNIQUE_SWIMMER_RESP", (android.os.Parcelable) swimmer);
        context.startActivity(intent);
    }

    /** The type-system variance of a declared variance (IN, OUT or INVARIANT by name). */
    public static kotlin.reflect.jvm.internal.impl.types.model.TypeVariance g(Object variance) {
        String name = String.valueOf(variance);
        if (name.startsWith("IN_") || name.equals("in")) {
            return kotlin.reflect.jvm.internal.impl.types.model.TypeVariance.IN;
        }
        if (name.startsWith("OUT_") || name.equals("out")) {
            return kotlin.reflect.jvm.internal.impl.types.model.TypeVariance.OUT;
        }
        return kotlin.reflect.jvm.internal.impl.types.model.TypeVariance.INV;
    }

    /** Notes in the subscription log (uploaded with the billing logs) that a restore found the subscription. */
    public static void G(Context context) {
        DbLogger.logInfo("Subscription", "[restore] Subscription restored");
    }

    /** Notes in the subscription log that the subscription offer was taken up for a meet (-1: none). */
    public static void H(Context context, long meetId) {
        DbLogger.logInfo("Subscription", "[subscribe] Subscription offer, meetId=" + meetId);
    }

    /**
     * The emoji configuration served by the system's emoji font provider, or null when no
     * installed provider answers androidx.content.action.LOAD_EMOJI_FONT.
     */
    public static androidx.emoji2.text.p_2 i(Context context) {
        java.util.List<android.content.pm.ResolveInfo> providers = context.getPackageManager()
                .queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        if (providers == null || providers.isEmpty()) {
            return null;
        }
        return new androidx.emoji2.text.p_2(new androidx.emoji2.text.s_2());
    }
}
