/*
 * Records in shared preferences whether the last subscription purchase query failed, and builds
 * that query from a list of product ids. The action number picks the role: the repository passes 0
 * for the flatMap step, 1 for the success hook and 2 for the error hook, all sharing the same
 * repository.
 */
package app.billing.subscription;

import android.content.SharedPreferences;

import java.util.List;
import java.util.Optional;

import app.callback.DispatchingCallback;
import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

public final class ApiErrorFlagAction implements Action1 {
    public final int action;
    public final SubscriptionRepository manager;

    public ApiErrorFlagAction(SubscriptionRepository subscriptionRepository, int i) {
        this.action = i;
        this.manager = subscriptionRepository;
    }

    /** The Func1 of the check: the product id list becomes the store's purchase query. */
    public final Observable call_2(Object obj) {
        List list = (List) obj;
        return Observable.create(new DispatchingCallback(25, this.manager, list), Emitter.BackpressureMode.NONE);
    }

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        // Case 1 runs on each successful emission and clears the flag; every other value treats
        // the input as the chain's Throwable and sets the flag to true.
        switch (this.action) {
            case 1:
                Optional optional = (Optional) obj;
                // Mode 0 is private mode; the null check means a missing preferences object just
                // skips the write.
                SharedPreferences sharedPreferences = this.manager.application.getSharedPreferences("PREFERENCE_SUBSCRIPTION", 0);
                if (sharedPreferences != null) {
                    sharedPreferences.edit().putBoolean("PREFERENCE_PURCHASE_API_ERROR", false).apply();
                    return;
                }
                return;
            default:
                Throwable th = (Throwable) obj;
                SharedPreferences sharedPreferences2 = this.manager.application.getSharedPreferences("PREFERENCE_SUBSCRIPTION", 0);
                if (sharedPreferences2 != null) {
                    sharedPreferences2.edit().putBoolean("PREFERENCE_PURCHASE_API_ERROR", true).apply();
                    return;
                }
                return;
        }
    }
}
