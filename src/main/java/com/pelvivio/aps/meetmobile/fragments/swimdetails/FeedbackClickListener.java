/*
 * Handles taps on the swim details feedback controls in two modes. Mode 0 reads the FeedbackState
 * in f$1. For CREATE_CONNECTION it opens a non-cancelable connection dialog wired back to the
 * fragment. For ADD_FEEDBACK it loads or creates the Feedbacks and Notes for the current meet,
 * event and round and opens them for editing. For any other visibility it does nothing. Any other
 * mode opens existing notes from the AsyncResult in f$1 and switches the view model into edit
 * mode.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.view.View;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedbacks;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Notes;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment;

import java.util.concurrent.ConcurrentHashMap;

import async.AsyncResult;
import app.listeners.FeedbackStore;
import app.listeners.ConnectionStore;
import app.listeners.NotesStore;

public final class FeedbackClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final SwimDetailsFragment f$0;
    public final Object f$1;

    public FeedbackClickListener(SwimDetailsFragment swimDetailsFragment, Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = swimDetailsFragment;
        this.f$1 = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.$r8$classId;
        Object obj = this.f$1;
        SwimDetailsFragment swimDetailsFragment = this.f$0;
        switch (i) {
            case 0:
                FeedbackState feedbackState = (FeedbackState) obj;
                SwimDetailsViewModel.FeedbackVisibility feedbackVisibility = feedbackState.visibility;
                SwimDetailsViewModel.FeedbackVisibility feedbackVisibility2 = SwimDetailsViewModel.FeedbackVisibility.CREATE_CONNECTION;
                if (feedbackVisibility == feedbackVisibility2) {
                    ConnectionInitiateDialogFragment newInstance = ConnectionInitiateDialogFragment.newInstance(ConnectionInitiateDialogFragment.ConnectionType.SWIMMER_CONNECTION);
                    newInstance.setCancelable(false);
                    // SwimDetailsCallbacks mode 0 receives the submitted e-mail addresses and
                    // starts the connection check. The lifecycle observer added below carries the
                    // fragment and this dialog, the same pair that ConnectionResultObserver mode 0
                    // works on.
                    newInstance.listener = new SwimDetailsCallbacks(swimDetailsFragment, 0);
                    newInstance.show(swimDetailsFragment.getParentFragmentManager(), newInstance.getTag());
                    newInstance.getLifecycle().addObserver(new SwimDetailsFragment$13(swimDetailsFragment, newInstance));
                    return;
                }
                if (feedbackVisibility == SwimDetailsViewModel.FeedbackVisibility.ADD_FEEDBACK) {
                    Connection connection = feedbackState.connection;
                    ConnectionStore feedbackStore = FeedbackStore.instance;
                    long connectionId = connection.getId();
                    Long roundId = swimDetailsFragment.round.id;
                    // Cached feedback is a two-level map: connection id maps to a
                    // ConcurrentHashMap keyed by round id. A missing entry at either level falls
                    // through to a new Feedbacks.
                    ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) feedbackStore.feedbacks.get(connectionId);
                    Object storedFeedbacks = null;
                    if (concurrentHashMap != null) {
                        storedFeedbacks = concurrentHashMap.get(roundId);
                    }
                    Feedbacks feedbacks = (Feedbacks) storedFeedbacks;
                    if (feedbacks == null) {
                        // A new Feedbacks is only stamped with meet, event and round ids; it is
                        // not put into the store here.
                        feedbacks = new Feedbacks();
                        feedbacks.setMeetId(swimDetailsFragment.meet.meetId);
                        feedbacks.setEventId(swimDetailsFragment.event.eventId);
                        feedbacks.setRoundId(swimDetailsFragment.round.id);
                    }
                    long swimmerId = swimDetailsFragment.swimmerInfo.toUniqueSwimmer().getId();
                    // Notes are looked up by unique swimmer id, meet id and round id only; a new
                    // Notes also records the event id.
                    Notes savedNotes = NotesStore.instance.findNotes(swimmerId, swimDetailsFragment.meet.meetId, swimDetailsFragment.round.id);
                    if (savedNotes == null) {
                        savedNotes = new Notes();
                        savedNotes.setUniqueSwimmerId(swimmerId);
                        savedNotes.setMeetId(swimDetailsFragment.meet.meetId);
                        savedNotes.setEventId(swimDetailsFragment.event.eventId);
                        savedNotes.setRoundId(swimDetailsFragment.round.id);
                    }
                    swimDetailsFragment.applyFeedbacks(connection, feedbacks, savedNotes, true, true, false);
                    return;
                }
                return;
            default:
                AsyncResult asyncResult = (AsyncResult) obj;
                // f$1 is expected to be a result whose second value is Notes.
                // ConnectionResultObserver mode 1 builds this listener only after checking for
                // success and a non-null payload.
                Notes notes = (Notes) asyncResult.second;
                swimDetailsFragment.applyFeedbacks(null, null, notes, true, false, true);
                swimDetailsFragment.viewModel.setEditMode(true);
                return;
        }
    }
}
