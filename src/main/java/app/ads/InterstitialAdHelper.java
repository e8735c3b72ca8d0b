/*
 * Gates interstitial ads behind a page-visit counter kept in shared preferences and two remote
 * config values: the isEnableAds flag and the interstitialAdPageCount threshold. On each enabled
 * call the count is incremented. Below the threshold the new count is stored; at the threshold a
 * load is started through AdShowOnLoadCallback and the count goes back to zero.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelvivio.aps.meetmobile.v2.common.view.BaseContainerActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class InterstitialAdHelper {
    public final static ArrayList activities = new ArrayList();

    // Counts page visits and loads an interstitial once the remotely configured count is reached.
    public static void showIfEligible(BaseContainerActivity activity) {
        // When ads are disabled the counter is not touched at all.
        if (!FirebaseRemoteConfig.getInstance().getBoolean("isEnableAds")) {
            return;
        }

        SharedPreferences preferences = activity.getSharedPreferences("INTERSTITIAL_AD_HELPER",
                0);
        // Example: a stored count of 2 with a threshold of 3 gives 3, which meets the threshold; a
        // threshold of 0 or less makes every call qualify.
        int adCount = preferences.getInt("INTERSTITIAL_AD_COUNT", 0) + 1;
        if (adCount >= (int) FirebaseRemoteConfig.getInstance().getLong("interstitialAdPageCount")) {

            WeakReference activityRef = new WeakReference(activity);
            Activity currentActivity = (Activity) activityRef.get();
            if (currentActivity != null && !currentActivity.isDestroyed()) {
                Context context = currentActivity.getApplicationContext();
                AdShowOnLoadCallback adCallback = new AdShowOnLoadCallback(activityRef);
                InterstitialAd.load(context, "YOUR_AD_UNIT_ID", (new AdRequest.Builder()).build(),  adCallback);
            }



            // The reset happens whether or not a load was started, so a call made on a destroyed
            // activity still uses up the turn.
            preferences.edit().putInt("INTERSTITIAL_AD_COUNT", 0).apply();
        } else {
            preferences.edit().putInt("INTERSTITIAL_AD_COUNT", adCount).apply();
        }

    }
}
