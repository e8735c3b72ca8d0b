/*
 * Sends the entries submitted from the initiation dialog as connection requests for the header's
 * connection through the swimmer presenter, and observes the outcome together with the dialog.
 */
package com.pelvivio.aps.meetmobile.feedback.presentation;

import java.util.ArrayList;

import androidx.lifecycle.MutableLiveData;

import app.feedback.ui.ConnectionRequestObserver;
import app.feedback.ui.EmailSubmitListener;

public final class UserSelectionListener implements EmailSubmitListener {

    public final ConnectionHeaderView header;

    public final ConnectionInitiateDialogFragment dialog;

    public UserSelectionListener(ConnectionHeaderView header, ConnectionInitiateDialogFragment dialog) {
        this.header = header;
        this.dialog = dialog;
    }

    @Override
    public final void onEmailsSubmitted(ArrayList emails) {
        ConnectionHeaderView header = this.header;
        // swimmerPresenter exists only after initPresenter ran for a SWIMMER role; the returned
        // LiveData is observed with no lifecycle, through an observer given this listener and the
        // dialog.
        MutableLiveData liveData = header.swimmerPresenter.createConnections2(header.connectionId, emails);
        ConnectionHeaderView.observeWithListener(liveData, new ConnectionRequestObserver(this, this.dialog, 2));
    }
}
