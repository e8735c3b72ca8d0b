/*
 * Receives the result of an interstitial load and shows the ad at once on the weakly referenced
 * activity, but only if that activity still exists and is not destroyed.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.ref.WeakReference;

final class AdShowOnLoadCallback extends InterstitialAdLoadCallback {
    /**
     * Weak, so a pending load does not keep a finished activity alive; AdCountResetCallback also
     * reads it.
     */
    public final WeakReference activityRef;

    public AdShowOnLoadCallback(WeakReference activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null && !activity.isDestroyed()) {
            interstitialAd.show(activity);
            // Attaches the callback that resets the visit counter once the ad is shown.
            interstitialAd.setFullScreenContentCallback(new AdCountResetCallback(this));
        }

    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
