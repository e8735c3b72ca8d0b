/*
 * Holds the latest subscription state from the store query and builds the stream that produces it.
 * observeSubscriptionState loads product ids and turns them into one purchase query. It retries
 * under a policy, records success or failure in preferences and delivers results on the main
 * thread. SubscriptionStateSubscriber writes subscribed, activeProductId and the store entry when
 * it finds an active purchase.
 */
package app.billing.subscription;

import android.content.pm.PackageManager;

import app.billing2.PurchaseManager;
import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.dblogger.DbLogger;
import com.bumptech.glide.manager.m_2;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import app.meet.ui.ResultHandler;

public final class SubscriptionRepository {
    /**
     * Both stay null until a query runs; a null subscribed is read as not subscribed by
     * hasValidSubscription.
     */
    public String activeProductId = null;
    public Boolean subscribed = null;
    public final MeetMobileApplication application;
    public final PurchaseManager billing;
    public final app.subscription.SubscriptionRepository productSource;
    public final m_2 store;

    public SubscriptionRepository(MeetMobileApplication meetMobileApplication, PurchaseManager purchaseManager, m_2 store) {
        this.application = meetMobileApplication;
        this.billing = purchaseManager;
        this.productSource = new app.subscription.SubscriptionRepository(meetMobileApplication);
        this.store = store;
        // If the first package lookup fails, both versions stay N/A. If only the second fails, the
        // first keeps its version.
        PackageManager packageManager = meetMobileApplication.getPackageManager();
        String str = "N/A";
        String str2 = "N/A";
        try {
            str2 = packageManager.getPackageInfo("com.google.android.gms", 0).versionName;
            str = packageManager.getPackageInfo("com.android.vending", 0).versionName;
        } catch (PackageManager.NameNotFoundException unused) {
            DbLogger.logWarn("Subscription", "[logGooglePlayInfo] Cannot find Google Play service package");
        }
        DbLogger.logInfo("Subscription", "[logGooglePlayInfo] Google Play Service: " + str2 + ", Store: " + str);
    }

    public final Observable observeSubscriptionState() {
        // Reset before each query so an earlier TRUE does not outlive a query that finds nothing;
        // only a found active purchase sets it back to TRUE.
        this.subscribed = Boolean.FALSE;
        return this.productSource.getSubscriptionProducts().flatMapIterable(new ResultHandler(20)).map(new ResultHandler(21)).toList().flatMap(new ApiErrorFlagAction(this, 0)::call_2).retryWhen(new ResultHandler(22)).doOnNext(new ApiErrorFlagAction(this, 1)).doOnError(new ApiErrorFlagAction(this, 2)).observeOn(AndroidSchedulers.mainThread());
    }
}
