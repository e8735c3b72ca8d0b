/*
 * Resets the stored interstitial page-visit counter to zero when a loaded interstitial actually
 * appears on screen. It reaches the activity through the weak reference held by the load callback
 * that created it, and it ignores show failures and dismissals.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdCountResetCallback extends FullScreenContentCallback {
    public final AdShowOnLoadCallback adLoadCallback;

    public AdCountResetCallback(AdShowOnLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // The activity may have been collected or destroyed since loading, so preferences are
        // written only while it is alive; otherwise the counter keeps its value.
        Activity activity = (Activity) this.adLoadCallback.activityRef.get();
        if (activity != null && !activity.isDestroyed()) {
            activity.getSharedPreferences("INTERSTITIAL_AD_HELPER", 0).edit().putInt("INTERSTITIAL_AD_COUNT", 0).apply();
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
    }

}
