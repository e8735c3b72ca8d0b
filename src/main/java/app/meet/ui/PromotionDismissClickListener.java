/*
 * Dismisses the promotion dialog when the bound view is clicked. Action 0 and every other action
 * value lead to the same dismiss call.
 */
package app.meet.ui;

import android.view.View;

import com.pelvivio.aps.meetmobile.fragments.PromotionDialogFragment;

public final class PromotionDismissClickListener implements View.OnClickListener {
    public final int action;
    public final PromotionDialogFragment dialogFragment;

    public PromotionDismissClickListener(PromotionDialogFragment dialogFragment, int action2) {
        this.action = action2;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
            default:
                this.dialogFragment.dismiss();
                return;
        }
    }
}
