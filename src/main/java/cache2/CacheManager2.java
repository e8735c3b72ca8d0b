package cache2;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.bumptech.glide.manager.m_2;

import java.util.Date;

import app.billing.subscription.SubscriptionCheckHandler;
import app.billing.subscription.SubscriptionCheckStep;
import app.billing.subscription.SubscriptionRepository;
import app.billing2.PurchaseManager;
import app.delegate.DelegatingHandler;
import app.subscription2.ActionHandler;
import status.SubscriptionStatusCallback;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import app.model2.SwimmerMark;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscription checker (SubscriptionManager's): the store's subscription state (subscriptionRepository),
 * the server's (actionHandler), the application the stored subscription is kept for
 * (delegatingHandler.target), and the time of the last check that found a subscription.
 */
public final class CacheManager2 {
    public Object lastCheckDate;
    public Object subscriptionRepository;
    public Object actionHandler;
    public Object delegatingHandler;

    /** The instance of the cache role (getInstance), which has no subscription to check. */
    public CacheManager2() {
    }

    public CacheManager2(MeetMobileApplication application, PurchaseManager purchaseManager, m_2 store) {
        this.subscriptionRepository = new SubscriptionRepository(application, purchaseManager, store);
        this.actionHandler = new ActionHandler(0, false);
        this.delegatingHandler = new DelegatingHandler(application);
    }

    /**
     * Checks again: the store's subscriptions first (one found is kept on the device), the server
     * when the store has none; the callback gets the answer, or the error code when neither could
     * tell.
     */
    public final void refresh(SubscriptionStatusCallback callback) {
        ((SubscriptionRepository) subscriptionRepository).observeSubscriptionState()
                .doOnNext(new SubscriptionCheckStep(this, 1))
                .flatMap(new SubscriptionCheckStep(this, 1)::call_2)
                .doOnNext(new SubscriptionCheckStep(this, 0))
                .subscribe(new SubscriptionCheckHandler(this, callback, 0), new SubscriptionCheckHandler(this, callback, 1));
    }

    private static CacheManager2 instance;

    public final Map teams = new HashMap<Long, SwimmerMark>();
    public final Map swimmers = new HashMap<>();

    private final Map<Long, CacheManager> meetCaches = new HashMap<>();
    private CacheManager currentCache;

    public static synchronized CacheManager2 getInstance() {
        if (instance == null) {
            instance = new CacheManager2();
        }
        return instance;
    }

    /**
     * The cache of the meet, which becomes the current one. A meet that is not cached throws
     * NullPointerException; callers then load it and put it.
     */
    public synchronized CacheManager getValneRia(long meetId) {
        CacheManager cache = meetCaches.get(meetId);
        if (cache == null) {
            throw new NullPointerException("Meet " + meetId + " is not cached");
        }
        currentCache = cache;
        return cache;
    }

    /** Keeps the cache of the meet, which becomes the current one. */
    public synchronized void putValneRia(Long meetId, CacheManager cache) {
        meetCaches.put(meetId, cache);
        currentCache = cache;
    }

    /** The cache last put or asked for, or null when there is none. */
    public synchronized CacheManager getCurrentCache() {
        return currentCache;
    }

    public synchronized void addTeam(Long id, String name, String abbreviation, String lsc) {
        teams.put(id, new SwimmerMark());
    }

    public synchronized void removeTeam(long id) {
        teams.remove(id);
    }

    /** Replaces the favourite teams with the given ones. */
    public synchronized void loadMemory(List<UniqueTeam> uniqueTeams) {
        teams.clear();
        uniqueTeams.forEach(new CacheEntryConsumer(this, 0));
    }

    // The pager that app.data.DelegatingHandler's accessibility action moves on
    public Object viewPager;
}
