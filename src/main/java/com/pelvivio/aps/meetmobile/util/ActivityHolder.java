package com.pelvivio.aps.meetmobile.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Holds what a screen's background work needs; the kind says what. Kind 0 is the upgrade check of
 * MainActivity: the CommonApi client, built once and kept in {@link #instance}, and the log tag.
 */
public final class ActivityHolder {
    public static ActivityHolder instance;

    public final int kind;
    public Object commonApi;
    public Object tag = "MainActivity";
    public Object owner;

    public ActivityHolder(int kind) {
        this.kind = kind;
    }

    /**
     * The device's country as an ISO code: the SIM's, else the network's, else the locale's.
     */
    public static String countryOf(ActivityHolder holder, Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            String country = telephony.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = telephony.getNetworkCountryIso();
            }
            if (!TextUtils.isEmpty(country)) {
                return country.toUpperCase(Locale.US);
            }
        }
        return Locale.getDefault().getCountry();
    }
}
