package confirmation;

import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsActions2;

/**
 * Answer of a confirmation dialog handed on; kind says to whom. Kind 15: the "unsaved changes"
 * question of swim details; discarding (confirm) runs the caller's onRetry, keeping (cancel) its
 * onUpdate.
 */
public final class ConfirmationCallback implements app.ui.support.ConfirmationCallback {
    public final Object target;
    public final int kind;

    public ConfirmationCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onConfirm() {
        if (kind == 15) {
            ((SwimDetailsActions2) target).onRetry();
        }
    }

    @Override
    public void onCancel() {
        if (kind == 15) {
            ((SwimDetailsActions2) target).onUpdate();
        }
    }
}
