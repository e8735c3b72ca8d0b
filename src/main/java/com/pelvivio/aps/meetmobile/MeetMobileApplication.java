package com.pelvivio.aps.meetmobile;

import android.app.Application;

import app.platform.PlatformInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import app.AppModule;

import com.pelvivio.aps.meetmobile.search.SearchFeature;

import prefs.SharedPreferencesModule;

import androidx.work.Configuration;

import com.pelvivio.dblogger.ActiveDbLogBuilder;
import com.pelvivio.logger.ActiveLog;
import com.pelvivio.logger.config.LogConfig;
import com.pelvivio.aps.meetmobile.network.NetworkHelper;

import di.StyleContext;

import app.billing.subscription.SubscriptionManager;
import app.billing2.PurchaseManager;
import app.purchase.InAppPurchaseManager;

import com.android.billingclient.api.BillingClient;
import di.LocalSourceComponent;
import com.pelvivio.aps.meetmobile.network.DaggerNetworkComponent;
import com.pelvivio.aps.meetmobile.network.NetworkModule;

/**
 * The application: holds the app-wide singletons and resolves the server's base URL from the
 * environment setting.
 */
public class MeetMobileApplication extends Application implements Configuration.Provider {
    public static MeetMobileApplication instance;

    /** The same object as {@link #instance}. */
    public static MeetMobileApplication f;

    public static Context appContext;

    /** favourites: what FavoriteService is injected with. */
    public StyleContext component;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        f = this;
        appContext = getApplicationContext();

        // logger: ActiveLog to logcat, the dated log file, the process's logcat capture and the log
        // server of the environment; the db logger's logs table, uploaded to the same server
        ActiveLog.init(new LogConfig.Builder(this)
                .appName(getString(R.string.app_name))
                .logLevel(android.util.Log.DEBUG)
                .enableConsoleLogger()
                .enableFileLogger()
                .enableNativeLogger()
                .enableNetworkLogger(getBaseUrl(null))
                .build());
        ActiveDbLogBuilder dbLogBuilder = new ActiveDbLogBuilder(this);
        dbLogBuilder.setAppName(getString(R.string.app_name));
        dbLogBuilder.setAppVersion(getVersionName());
        dbLogBuilder.setEnvironment(getEnvironmentId());
        dbLogBuilder.initialize();
        // network: the connectivity state that NetworkChangeReceiver updates
        NetworkHelper.initializeStatusMonitor(this);
        // search: the component the search screens get their view models from
        SearchFeature.getInstance().init(new AppModule(this), new SharedPreferencesModule());
        // profile: the passport client's platform (environments, login configuration, the app's
        // profile store) and the signed-in session read back from the last run
        PlatformInfo.init(this);
        // favourites
        component = new StyleContext(this);
        // billing: the store's client and the subscription and in-app helpers that share it
        PurchaseManager purchaseManager = new PurchaseManager(this);
        purchaseManager.billingClient = BillingClient.newBuilder(this).setListener(purchaseManager::onPurchasesUpdated)
                .enablePendingPurchases().build();
        SubscriptionManager.instance = new SubscriptionManager(this, purchaseManager);
        InAppPurchaseManager.instance = new InAppPurchaseManager(this, purchaseManager);
        subscriptionManager = this;
        // data: the local sources' dependencies
        localSourceComponent = new LocalSourceComponent(this);
        // the remote sources' Retrofit (data.source.BaseRemoteSource), built on first use
        remoteSourceComponent = (DaggerNetworkComponent) DaggerNetworkComponent.builder()
                .networkModule(new NetworkModule(getBaseUrl(null))).build();
    }

    /** The environment id: the one the build targets, or the one chosen in the environment switcher. */
    private String getEnvironmentId() {
        String target = getString(R.string.target_environment);
        if (getString(R.string.production_environment).equals(target)) {
            return target;
        }
        return PreferenceManager.getDefaultSharedPreferences(this).getString("test_environment", target);
    }

    /** The base URL of the environment {@code id}, or of the current one when {@code id} is null. */
    public final String getBaseUrl(String id) {
        if (id == null) {
            id = getEnvironmentId();
        }
        String[] ids = getResources().getStringArray(R.array.environments_id);
        String[] urls = getResources().getStringArray(R.array.environments_url);
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(id)) {
                return urls[i];
            }
        }
        return "http://";
    }

    public final String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "Unknown";
        }
    }

    /** The version with the environment, for any environment but production. */
    public final String getDisplayVersion() {
        String envId = getEnvironmentId();
        return getString(R.string.production_environment).equals(envId) ? getVersionName() : getVersionName() + "-" + envId;
    }

    // logger: WorkManager (the db logger's LogUploadWorker) starts on demand; its jobs take ids above SyncJobService's 0
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setJobSchedulerJobIdRange(1, Integer.MAX_VALUE).build();
    }

    // data: what the local sources are injected with (BaseLocalSource, favorite.LocalTeamSource)
    public LocalSourceComponent localSourceComponent;

    // data: what the remote sources are injected with
    public DaggerNetworkComponent remoteSourceComponent;

    // billing: the one subscription check, under the names its callers use
    public static MeetMobileApplication subscriptionManager;

    public final boolean isSubscribed() {
        return SubscriptionManager.getInstance().hasValidSubscription();
    }
}
