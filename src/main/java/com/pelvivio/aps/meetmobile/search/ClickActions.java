package com.pelvivio.aps.meetmobile.search;

import android.view.View;

import app.meet.ui.SubscriptionController;

/**
 * A click whose work is chosen by kind; target holds what that kind works on.
 * Kind 20 (SubscriptionController): "restore subscription" checks the store and the server again,
 * with the loading dialog up; the controller's restore callback shows what was found.
 */
public final class ClickActions implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickActions(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 20:
                ((SubscriptionController) target).refreshProducts(true);
                return;
            default:
                throw new IllegalStateException("ClickActions: no kind " + kind);
        }
    }
}
