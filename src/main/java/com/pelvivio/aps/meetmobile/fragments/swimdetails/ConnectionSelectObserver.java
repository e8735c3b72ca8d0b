package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import androidx.lifecycle.i0_2;

import async.AsyncResult;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;

public final class ConnectionSelectObserver implements i0_2 {
    public final int kind;
    public final SwimDetailsViewModel viewModel;

    public ConnectionSelectObserver(SwimDetailsViewModel swimDetailsViewModel, int kind) {
        this.kind = kind;
        this.viewModel = swimDetailsViewModel;
    }

    @Override // androidx.lifecycle.i0_2
    public final void a(Object obj) {
        switch (this.kind) {
            case 0:
                AsyncResult asyncResult = (AsyncResult) obj;
                this.viewModel.updateFeedbackVisibility(null);
                return;
            default:
                this.viewModel.updateFeedbackVisibility((Connection) obj);
                return;
        }
    }
}
