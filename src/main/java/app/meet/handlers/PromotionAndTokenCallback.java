/*
 * Serves MainActivity as two callbacks. As an Rx Action1, it receives a promotion result: when the
 * promotion still has pops left, it asks the server through a new SubscriptionRepository to lower
 * that count, then shows a PromotionDialogFragment with the product id and duration. As an
 * OnSuccessListener, it receives a push token, stores it on the activity and registers it with the
 * notification api.
 */
package app.meet.handlers;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.fragments.PromotionDialogFragment;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.PromotionEntity;
import com.pelvivio.aps.meetmobile.network.notification.NotificationRequest;
import com.google.android.gms.tasks.OnSuccessListener;

import account.EmptyAccountName;

import app.subscription.SubscriptionRepository;

import callbacks.RequestCallback;

import rx.functions.Action1;

/**
 * Shows a pending promotion dialog, and registers a received push token for notifications.
 */
public final class PromotionAndTokenCallback implements Action1<Result<PromotionEntity>>, OnSuccessListener<String> {
    public final MainActivity activity;

    public PromotionAndTokenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Result<PromotionEntity> result) {
        // Promotion result
        Result<PromotionEntity> resp = result;
        int i = MainActivity.DEFAULT_REQUEST_CODE;
        // A null result, a null promotion or a remaining count of 0 or less shows nothing and
        // sends no request.
        PromotionEntity promotion = resp != null ? (PromotionEntity) resp.getResults() : null;
        if (promotion != null && promotion.getPopRemainCount() > 0) {
            MainActivity mainActivity = this.activity;
            SubscriptionRepository repository = new SubscriptionRepository(mainActivity);
            long id = promotion.getId();
            // The request carries only the promotion id. The dialog below is shown right after
            // subscribing rather than from the subscriber callbacks, so it appears whatever the
            // request's outcome.
            repository.remote.api.decreasePopRemainCount(new PromotionEntity(id)).subscribe(new com.google.firebase.messaging.d_2(20), new com.google.firebase.messaging.d_2(21));
            String productId = promotion.getProductId();
            int durationInMonths = promotion.getDurationInMonths();

            PromotionDialogFragment dialog = new PromotionDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_product_id", productId);
            bundle.putInt("key_duration_in_months", durationInMonths);

            dialog.setArguments(bundle);
            // The fragment receives the product id and duration only through the bundle set as its
            // arguments.
            dialog.show(mainActivity.getSupportFragmentManager(), "PromotionDialogFragment");
        }
    }

    @Override
    public void onSuccess(String token) {
        // Push token result
        int i = MainActivity.DEFAULT_REQUEST_CODE;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        // TextUtils.isEmpty covers both null and empty strings; either leaves fcmToken unchanged
        // and sends nothing.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The token is kept on the activity before registration is queued, so it stays stored
        // whatever the registration's outcome.
        mainActivity.fcmToken = token;
        mainActivity.notificationApi.registerAndroid(new NotificationRequest(token, EmptyAccountName.accountName, null, null)).enqueue(new RequestCallback(25));
    }
}
