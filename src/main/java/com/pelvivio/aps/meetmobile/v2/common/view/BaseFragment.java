/*
 * Loads a banner ad into the view with id ad_view, but only when the remote config flag
 * isEnableAds is true at view creation. It then drives the banner through the fragment lifecycle:
 * it is hidden for subscribers or shown and resumed on resume, paused on pause, and destroyed with
 * the view.
 */
package com.pelvivio.aps.meetmobile.v2.common.view;

import android.os.Bundle;
import android.view.View;

import app.billing.subscription.SubscriptionManager;

import com.pelvivio.aps.meetmobile.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.trello.rxlifecycle3.components.support.RxFragment;

public class BaseFragment extends RxFragment {

    public AdView adView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The flag is read each time a view is created; when it is false, adView stays null and
        // every later lifecycle hook skips the banner.
        if (remoteConfig.getBoolean("isEnableAds")) {
            adView = view.findViewById(R.id.ad_view);
            if (adView != null) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            // Rechecked on every resume, so a subscription bought while away hides the banner on
            // return.
            if (SubscriptionManager.getInstance().hasValidSubscription()) {
                adView.setVisibility(View.GONE);
            } else {
                adView.setVisibility(View.VISIBLE);
                adView.resume();
            }
        }

        long lastOnResumeTime = System.currentTimeMillis();
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
            // Cleared so that onDestroy does not destroy the same view twice and the next
            // onViewCreated can assign a fresh one.
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Only acts if onDestroyView did not already clear adView.
        if (adView != null) {
            adView.destroy();
        }
    }
}
