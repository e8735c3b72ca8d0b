package tasks;

import com.pelvivio.aps.meetmobile.fragments.BillingFragment;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;

import app.ui.support.DialogUtils;

/**
 * Work handed to the main thread; kind chooses it. Kind 17 (BillingFragment): a billing result the
 * screen has no branch for ends in the error dialog of its code, while the screen is still there.
 */
public final class MainThreadTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object value;
    public final boolean flag;

    public MainThreadTask(Object target, int kind, Object value, boolean flag) {
        this.target = target;
        this.kind = kind;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17: {
                BillingFragment fragment = (BillingFragment) target;
                if (!fragment.isUnavailable()) {
                    DialogUtils.showErrorDialog(fragment.getContext(), ((BillingResult) value).getResultCode());
                }
                return;
            }
            default:
                throw new IllegalStateException("MainThreadTask: no kind " + kind);
        }
    }
}
