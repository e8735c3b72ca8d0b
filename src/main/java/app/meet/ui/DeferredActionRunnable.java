package app.meet.ui;

import android.widget.Toast;

import java.util.concurrent.Executor;

import app.holder.SlotBundle;
import app.passport.ui.MultiActionCallback;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.PromotionDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;

public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredActionRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        // The target's type must match the kind: 0 a PromotionDialogFragment, 1 a
        // SwimmerDetailsFragment, any other the SlotBundle of the event store's scheduling job. A
        // mismatch throws ClassCastException.
        switch (i) {
            case 0:
                PromotionDialogFragment promotionDialogFragment = (PromotionDialogFragment) obj;
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(promotionDialogFragment.getContext(), R.string.toast_subscription_success, 0).show();
                return;
            case 1:
                SwimmerDetailsFragment swimmerDetailsFragment = (SwimmerDetailsFragment) obj;
                // Shared atomic counter: with 2 loads pending, the first run leaves 1 and the
                // second reaches 0 and hides progress. The <= also covers going below zero.
                if (swimmerDetailsFragment.loadState.decrementAndGet() <= 0) {
                    swimmerDetailsFragment.stopRefresh();
                    return;
                }
                return;
            default:
                // The upload-scheduling job of the event store: first its executor, second the
                // store, third the scheduler (MultiActionCallback kind 17).
                SlotBundle cacheManager2 = (SlotBundle) obj;
                Executor queueHandle = (Executor) cacheManager2.first;
                MultiActionCallback multiActionCallback = new MultiActionCallback(cacheManager2, 17);
                queueHandle.execute(multiActionCallback::execute);
                return;
        }
    }
}
