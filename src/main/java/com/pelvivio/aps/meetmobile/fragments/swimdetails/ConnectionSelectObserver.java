/*
 * Forwards a LiveData emission to the view model's feedback visibility update, with the kind
 * selecting the input type.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import androidx.lifecycle.Observer;

import async.AsyncResult;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;

public final class ConnectionSelectObserver implements Observer {
    public final int kind;
    public final SwimDetailsViewModel viewModel;

    public ConnectionSelectObserver(SwimDetailsViewModel swimDetailsViewModel, int kind) {
        this.kind = kind;
        this.viewModel = swimDetailsViewModel;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 ignores the AsyncResult contents and always passes null; the cast still
                // throws ClassCastException for any other non-null type.
                AsyncResult asyncResult = (AsyncResult) obj;
                this.viewModel.updateFeedbackVisibility(null);
                return;
            default:
                // Any other kind expects a Connection, possibly null, and passes it through
                // unchanged.
                this.viewModel.updateFeedbackVisibility((Connection) obj);
                return;
        }
    }
}
