/*
 * Second step of the connection load chain. It publishes the feedback result, then either waits
 * for notes or updates feedback visibility for the connection at once.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import async.AsyncResult;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;

public final class SwimDetailsConnectionObserver implements Observer {
    public final Connection connection;
    public final LiveData liveData;
    public final SwimDetailsViewModel viewModel;

    public SwimDetailsConnectionObserver(SwimDetailsViewModel swimDetailsViewModel, MutableLiveData notesLiveData, Connection connection) {
        this.viewModel = swimDetailsViewModel;
        this.liveData = notesLiveData;
        this.connection = connection;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        AsyncResult asyncResult = (AsyncResult) obj;
        SwimDetailsViewModel swimDetailsViewModel = this.viewModel;
        // Feedback data is stored first, whatever the notes outcome turns out to be.
        swimDetailsViewModel.feedbacksData.setValue(asyncResult);
        LiveData notesLiveData = this.liveData;
        Connection connection = this.connection;
        // The notes LiveData is null when the user was not a coach, and visibility is then updated
        // directly with the connection.
        if (notesLiveData != null) {
            swimDetailsViewModel.observe(notesLiveData, new ConnectionResultObserver(2, swimDetailsViewModel, connection));
        } else {
            swimDetailsViewModel.updateFeedbackVisibility(connection);
        }
    }
}
