/*
 * Handles the combined outcome of a connection save while a dialog is showing. It waits until both
 * flags in the AsyncResult are non-null. It then detaches both sources from the mediator and
 * dismisses the dialog. On success it leaves edit mode and reloads; on failure it shows an error
 * alert.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.app.Dialog;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import async.AsyncResult;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;

public final class ConnectionResultObserver2 implements Observer {
    /**
     * When false, feedbacks for the new connection are loaded explicitly after a success.
     */
    public final boolean hasConnection;
    /**
     * Its f field holds the SwimDetailsFragment used for the view model calls and for the alert's
     * context.
     */
    public final com.bumptech.glide.manager.m_2 holder;
    public final MediatorLiveData sources;
    public final MutableLiveData liveData;
    public final Connection connection;
    public final MutableLiveData resultSource;
    public final Dialog dialog;

    public ConnectionResultObserver2(com.bumptech.glide.manager.m_2 holder, MediatorLiveData sources, MutableLiveData liveData, MutableLiveData resultSource, Dialog dialog, boolean hasConnection, Connection connection) {
        this.holder = holder;
        this.sources = sources;
        this.liveData = liveData;
        this.resultSource = resultSource;
        this.dialog = dialog;
        this.hasConnection = hasConnection;
        this.connection = connection;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        AsyncResult connectionResult = (AsyncResult) obj;
        com.bumptech.glide.manager.m_2 dialogHost = this.holder;
        SwimDetailsFragment swimDetailsFragment = (SwimDetailsFragment) dialogHost.f;
        if (connectionResult != null) {
            Object o1 = connectionResult.first;
            Object o2 = connectionResult.second;
            // Either flag still null means one result has not arrived yet, so the observer stays
            // attached and waits.
            if (o1 != null && o2 != null) {
                MediatorLiveData mediator = this.sources;
                // Both sources are removed before acting, so a later emission cannot dismiss the
                // dialog again or reload a second time.
                mediator.removeSource(this.liveData);
                mediator.removeSource(this.resultSource);
                this.dialog.dismiss();
                // Success needs both flags true; for example, true and false still ends in the
                // error alert.
                if (((Boolean) o1).booleanValue() && ((Boolean) o2).booleanValue()) {
                    swimDetailsFragment.viewModel.setEditMode(false);
                    if (!this.hasConnection) {
                        SwimDetailsViewModel swimDetailsViewModel = swimDetailsFragment.viewModel;
                        swimDetailsViewModel.loadFeedbacks(this.connection.getId());
                    }
                    swimDetailsFragment.viewModel.loadConnection();
                    return;
                }
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(swimDetailsFragment.requireContext());
                dialogBuilder.setMessage(R.string.feedback_common_error_message);
                // The OK button gets a handler built from the same holder with kind 1.
                dialogBuilder.setPositiveButton(R.string.ok, new SwimDetailsDialogActions(dialogHost, 1));
                dialogBuilder.show();
                return;
            }
            return;
        }
    }
}
