/*
 * Reacts to a loaded connection by choosing which feedback and notes loads the swim details view
 * model starts. When loading is not skipped, a user whose cached profile has the coach role gets a
 * notes load. Then a non-null connection starts a feedback load whose observer chains onto those
 * notes. A null connection with notes waits for the notes before clearing feedback visibility;
 * with neither, visibility is cleared at once.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.core2.Config2;
import app.multi.MultiHandler;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.passport.data.RoleType;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;

public final class ConnectionLoadObserver implements Observer {
    public final boolean skipLoad;
    public final SwimDetailsViewModel viewModel;
    public final long eventId;

    public ConnectionLoadObserver(SwimDetailsViewModel swimDetailsViewModel, boolean z, long eventId) {
        this.viewModel = swimDetailsViewModel;
        this.skipLoad = z;
        this.eventId = eventId;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        MutableLiveData notesLiveData;
        Connection connection = (Connection) obj;
        SwimDetailsViewModel swimDetailsViewModel = this.viewModel;
        // Calling getClass() throws a NullPointerException when no view model was supplied, so the
        // failure happens here, before the skip check.
        swimDetailsViewModel.getClass();
        if (this.skipLoad) {
            return;
        }
        // The profile is the second element of the cached session. With no session or no profile
        // the user is treated as not a coach.
        MultiHandler session = Config2.cache;
        UserProfile profile;
        if (session != null) {
            profile = (UserProfile) session.second;
        } else {
            profile = null;
        }
        if ((profile != null ? profile.getRoleType() : null) == RoleType.COACH) {
            notesLiveData = swimDetailsViewModel.notesHandler.loadNotes(this.eventId, swimDetailsViewModel.meet.meetId, swimDetailsViewModel.round.id, true);
            // This observer discards the notes result; the same LiveData is handed to the chained
            // observers below.
            swimDetailsViewModel.observe(notesLiveData, new EmptyResultObserver(0));
        } else {
            notesLiveData = null;
        }
        if (connection != null) {
            swimDetailsViewModel.observe(swimDetailsViewModel.feedbackHandler.loadFeedbacks(connection.getId(), swimDetailsViewModel.meet.meetId, swimDetailsViewModel.event.eventId, swimDetailsViewModel.round.id, true), new SwimDetailsConnectionObserver(swimDetailsViewModel, notesLiveData, connection));
        } else if (notesLiveData != null) {
            swimDetailsViewModel.observe(notesLiveData, new ConnectionSelectObserver(swimDetailsViewModel, 0));
        } else {
            // With neither a connection nor notes, visibility is updated with null right away.
            swimDetailsViewModel.updateFeedbackVisibility(null);
        }
    }
}
