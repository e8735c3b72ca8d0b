package com.pelvivio.aps.meetmobile.util;

import app.ui.support.InsetsHolder;
import async.AsyncResult;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.provider.EventDetailsSwimmerComparisonDataProvider;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import java.util.List;
import rx.functions.Action1;
import android.content.Context;
import android.view.View;

import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import app.base.values.ValueHolder;

import java.util.Locale;

import javax.inject.Provider;


/**
 * Holds what a screen's background work needs; the kind says what. Kind 0 is the upgrade check of
 * MainActivity: the CommonApi client, built once and kept in {@link #instance}, and the log tag.
 */
public final class ActivityHolder implements Action1, Provider {
    public static ActivityHolder instance;

    public final int kind;
    public Object commonApi;
    public Object tag = "MainActivity";
    public Object owner;

    public ActivityHolder(int kind) {
        this.kind = kind;
    }

    // Kind 1, the location card's presenter (LocationSettingPresenter, DispatchingCallback
    // kind 15); the card it presents is the target.
    public ActivityHolder(ValueHolder presenter) {
        this(1);
        this.owner = presenter;
    }

    public View getTarget() {
        return (View) ((ValueHolder) owner).value;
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

    // event part: kind 12 is a split interval picked on the swim details' comparison; owner is the
    // swim details screen, provider its comparison data
    public Object provider;
    public boolean landscape;

    public ActivityHolder(Object owner, int kind, Object provider, boolean landscape) {
        this.kind = kind;
        this.owner = owner;
        this.provider = provider;
        this.landscape = landscape;
    }

    // misc part: kind 1 is the transport runtime's synchronization guard of AvatarImageLoader's
    // component: the event store, once its schema holder is made.
    public Provider storeProvider;

    public ActivityHolder(int kind, Object schema, Provider storeProvider) {
        this.kind = kind;
        this.owner = schema;
        this.storeProvider = storeProvider;
    }

    @Override
    public Object get() {
        return storeProvider.get();
    }

    @Override
    public void call(Object obj) {
        switch (kind) {
            case 12: {
                SwimDetailsFragment host = (SwimDetailsFragment) owner;
                EventDetailsSwimmerComparisonDataProvider data = (EventDetailsSwimmerComparisonDataProvider) provider;
                AsyncResult result = data.buildComparisonChart((Integer) obj);
                host.lineChartView.setChartData((InsetsHolder) result.first, 4, 3, data.showRoundType);
                host.splitTableView.populate((List) result.second, data.showRoundType, host.hasResults);
                break;
            }
            default:
                throw new IllegalStateException("ActivityHolder kind " + kind);
        }
    }
}
