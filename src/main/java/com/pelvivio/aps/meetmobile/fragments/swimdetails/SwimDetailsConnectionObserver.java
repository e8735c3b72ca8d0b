package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.i0_2;

import async.AsyncResult;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;

public final class SwimDetailsConnectionObserver implements i0_2 {
    public final Connection connection;
    public final androidx.lifecycle.c0_2 liveData;
    public final SwimDetailsViewModel viewModel;

    public SwimDetailsConnectionObserver(SwimDetailsViewModel swimDetailsViewModel, h0_2 notesLiveData, Connection connection) {
        this.viewModel = swimDetailsViewModel;
        this.liveData = notesLiveData;
        this.connection = connection;
    }

    @Override // androidx.lifecycle.i0_2
    public final void a(Object obj) {
        AsyncResult asyncResult = (AsyncResult) obj;
        SwimDetailsViewModel swimDetailsViewModel = this.viewModel;
        swimDetailsViewModel.placeLiveData.setValue(asyncResult);
        androidx.lifecycle.c0_2 notesLiveData = this.liveData;
        Connection connection = this.connection;
        if (notesLiveData != null) {
            swimDetailsViewModel.observeTracked(notesLiveData, new ConnectionResultObserver(2, swimDetailsViewModel, connection));
        } else {
            swimDetailsViewModel.updateFeedbackVisibility(connection);
        }
    }
}
