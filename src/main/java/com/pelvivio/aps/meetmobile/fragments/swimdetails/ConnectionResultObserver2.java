package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.app.Dialog;

import androidx.lifecycle.g0_2;
import androidx.lifecycle.h0_2;
import androidx.lifecycle.i0_2;

import async.AsyncResult;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;

/**
 * Waits for a pair of boolean results and reacts once both are present. It then ends the wait on
 * both sources and dismisses the dialog, whether the results succeeded or failed.
 */
public final class ConnectionResultObserver2 implements i0_2 {
    public final boolean hasConnection;
    public final com.bumptech.glide.manager.m_2 holder;
    public final g0_2 sources;
    public final h0_2 liveData;
    public final Connection connection;
    public final h0_2 resultSource;
    public final Dialog dialog;

    public ConnectionResultObserver2(com.bumptech.glide.manager.m_2 holder, g0_2 sources, h0_2 liveData, h0_2 resultSource, Dialog dialog, boolean hasConnection, Connection connection) {
        this.holder = holder;
        this.sources = sources;
        this.liveData = liveData;
        this.resultSource = resultSource;
        this.dialog = dialog;
        this.hasConnection = hasConnection;
        this.connection = connection;
    }

    @Override // androidx.lifecycle.i0_2
    public final void a(Object obj) {
        AsyncResult connectionResult = (AsyncResult) obj;
        com.bumptech.glide.manager.m_2 dialogHost = this.holder;
        SwimDetailsFragment swimDetailsFragment = (SwimDetailsFragment) dialogHost.f;
        if (connectionResult != null) {
            Object o1 = connectionResult.first;
            Object o2 = connectionResult.second;
            // A partial result leaves both sources attached and the dialog showing.
            if (o1 != null && o2 != null) {
                g0_2 mediator = this.sources;
                mediator.c(this.liveData);
                mediator.c(this.resultSource);
                this.dialog.dismiss();
                // Success needs both flags to be true. Place data is reloaded only when no
                // connection existed beforehand.
                if (((Boolean) o1).booleanValue() && ((Boolean) o2).booleanValue()) {
                    swimDetailsFragment.viewModel.setLoading(false);
                    if (!this.hasConnection) {
                        SwimDetailsViewModel swimDetailsViewModel = swimDetailsFragment.viewModel;
                        swimDetailsViewModel.loadPlaceLiveData(this.connection.getId());
                    }
                    swimDetailsFragment.viewModel.observeFeedback();
                    return;
                }
                // If either flag is false, the error dialog is shown with a single OK action, and
                // feedback is not observed.
                androidx.constraintlayout.widget.w_2 dialogBuilder = new androidx.constraintlayout.widget.w_2(swimDetailsFragment.requireContext());
                dialogBuilder.i(R.string.feedback_common_error_message);
                dialogBuilder.j(R.string.ok, new SwimDetailsDialogActions(dialogHost, 1));
                dialogBuilder.k();
                return;
            }
            return;
        }
    }
}
