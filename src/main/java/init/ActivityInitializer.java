package init;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/** Starts, once the home screen is up, the ads SDK that the screens' banners and interstitials use. */
public final class ActivityInitializer {
    private ActivityInitializer() {
    }

    public static void init(Activity activity) {
        MobileAds.initialize(activity);
    }
}
