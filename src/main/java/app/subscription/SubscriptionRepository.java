/*
 * Combines the local and remote subscription sources under the Repository base. They are passed in
 * the order local then remote, and Repository's write and read decide how each source is used. The
 * public constructor builds both sources from a Context; the private one only wires them.
 */
package app.subscription;

import android.content.Context;

import app.callback.CursorMapper;
import app.eventdetails.callbacks.CallbackDispatcher;

import com.pelvivio.aps.meetmobile.lib.network.resp.Repository;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.SubscriptionProductsResults;

import rx.Observable;

public final class SubscriptionRepository extends Repository implements SubscriptionSource {
    public final SubscriptionLocalSource local;
    public final SubscriptionRemoteSource remote;

    public SubscriptionRepository(Context context) {
        this(new SubscriptionLocalSource(context), new SubscriptionRemoteSource());
    }

    private SubscriptionRepository(SubscriptionLocalSource subscriptionLocalSource, SubscriptionRemoteSource subscriptionRemoteSource) {
        // The array order, local at index 0 and remote at 1, is what the base class receives.
        super(new SubscriptionSource[]{subscriptionLocalSource, subscriptionRemoteSource});
        this.local = subscriptionLocalSource;
        this.remote = subscriptionRemoteSource;
    }

    @Override
    public final Observable saveSubscriptionProducts(SubscriptionProductsResults subscriptionProductsResults) {
        // For each source that write supplies, a CallbackDispatcher holding the results is built,
        // and its call_2 result for that source is returned as the Observable.
        return write(source -> (Observable) new CallbackDispatcher(subscriptionProductsResults, 2).call_2(source));
    }

    @Override
    public final Observable getSubscriptionProducts() {
        // The CursorMapper(15) is handed to Repository.read, which applies it across the sources.
        return read(new CursorMapper(15));
    }
}
