/*
 * Handles the close and save buttons of the feedback editor on the swim-details screen. Closing
 * with unsaved edits asks the fragment to show its unsaved-changes dialog; otherwise it leaves
 * edit mode and reloads the connection. Saving starts up to two independent asynchronous requests,
 * one for the connection's feedback and one for personal notes, and each reports into its own
 * LiveData. A part that did not change gets a LiveData already holding TRUE instead of a request.
 * Both are merged in a MediatorLiveData, watched by an observer tied to the fragment's view
 * lifecycle, which also receives a loading dialog created here.
 */
package feedback.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.calls.ConnectionApiCalls;
import feedback.ActionButtonListener;
import app.data.DelegatingHandler;
import app.feedback.remote.FeedbackCacheCallback;
import app.feedback.remote.NotesDeleteCallback;
import app.listeners.NotesStore;
import app.task.LoginFragmentHolder;
import app.ui.support.DialogUtils;

import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi;
import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserNotesApi;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedbacks;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Notes;
import com.pelvivio.aps.meetmobile.feedback.presentation.feedbacks.FeedbacksView;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.ConnectionResultObserver2;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.PairLiveDataObserver;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsViewModel;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.bumptech.glide.manager.m_2;

import java.util.Collections;

import retrofit2.Call;

public final class SaveClickListener implements View.OnClickListener {

    public final int type;

    public final FeedbacksView view;

    /**
     * onClick casts this to m_2 and reaches the SwimDetailsFragment through it, so any other
     * ActionButtonListener implementation makes it throw ClassCastException.
     */
    public final ActionButtonListener host;

    // 0 -> close, otherwise -> save
    public SaveClickListener(FeedbacksView feedbacksView, ActionButtonListener listener, int type) {
        this.view = feedbacksView;
        host = listener;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                if (view.hasUnsavedChanges()) {
                    m_2 listener = (m_2) host;
                    SwimDetailsFragment fragment = (SwimDetailsFragment) listener.f;
                    // The fragment receives a LoginFragmentHolder built from the same listener;
                    // nothing else changes here until the dialog acts.
                    fragment.showUnsavedChangesDialog(new LoginFragmentHolder(listener, 16));
                } else {
                    m_2 listener = (m_2) host;
                    SwimDetailsFragment fragment = (SwimDetailsFragment) listener.f;
                    // Edit mode is switched off first, and then the view model reloads the
                    // connection.
                    fragment.viewModel.setEditMode(false);
                    fragment.viewModel.loadConnection();
                }
                break;
            default: {
                // A snapshot of the edited feedback, used both as the request body and to choose
                // between add, update and remove.
                Feedbacks feedbacks = view.buildFeedbacks();

                // Notes are built only when the view holds notes. They copy the meet, event and
                // round ids and take the comment from the personal-notes field.
                Notes daoConnection = null;
                if (view.notes != null) {
                    daoConnection = new Notes();
                    daoConnection.setMeetId(view.notes.meetId);
                    daoConnection.setEventId(view.notes.eventId);
                    daoConnection.setRoundId(view.notes.roundId);
                    daoConnection.setComment(view.personalNotesEditText.getText().toString());
                }

                m_2 listener = (m_2) host;
                SwimDetailsFragment fragment = (SwimDetailsFragment) listener.f;
                Dialog loadingDialog = DialogUtils.createLoadingDialog(fragment.requireContext(), false);
                long swimmerId = fragment.swimmerInfo.toUniqueSwimmer().getId();
                MutableLiveData feedbackResult;
                // No feedback request is sent when listener.d is true or the rebuilt feedback
                // equals the stored one; the result is then a LiveData preset to TRUE.
                if (listener.d || !feedbackChanged(fragment.feedbacksView.buildFeedbacks(),
                        fragment.feedbacksView.feedbacks)) {
                    feedbackResult = new MutableLiveData(Boolean.TRUE);
                } else {
                    SwimDetailsViewModel viewModel = fragment.viewModel;
                    long connectionId = ((Connection) listener.e).getId();
                    // A positive id takes the update-or-remove branch; zero or negative takes
                    // addFeedbacks.
                    if (feedbacks.getId() > 0L) {
                        DelegatingHandler connectionSource = viewModel.feedbackHandler;
                        long roundId = feedbacks.getRoundId();
                        // With no badge and either no feedback or all seven feedback fields null,
                        // the existing feedback is removed rather than saved empty.
                        if (feedbacks.getBadge() == null
                                && (feedbacks.getFeedback() == null
                                || feedbacks.getFeedback().start == null
                                && feedbacks.getFeedback().turns == null
                                && feedbacks.getFeedback().underWaters == null
                                && feedbacks.getFeedback().technique == null
                                && feedbacks.getFeedback().headPosition == null
                                && feedbacks.getFeedback().kick == null
                                && feedbacks.getFeedback().pacing == null)
                        ) {
                            Call<Result<Void>> removeCall = ((UserConnectionApi) connectionSource.delegate)
                                    .removeFeedbacks(connectionId, feedbacks.getId());
                            feedbackResult = new MutableLiveData();
                            // Each request is enqueued asynchronously. FeedbackCacheCallback gets
                            // the connection and round ids and the LiveData to post into, with one
                            // type code for removal and another shared by add and update.
                            ConnectionApiCalls.enqueue(removeCall,
                                    new FeedbackCacheCallback(connectionId, roundId, feedbackResult, 4));
                        } else {
                            Call<Result<Feedbacks>> updateCall = ((UserConnectionApi) connectionSource.delegate)
                                    .updateFeedbacks(connectionId, feedbacks.getId(), feedbacks);
                            feedbackResult = new MutableLiveData();
                            ConnectionApiCalls.enqueue(updateCall,
                                    new FeedbackCacheCallback(connectionId, roundId, feedbackResult, 3));
                        }
                    } else {
                        DelegatingHandler connectionSource = viewModel.feedbackHandler;
                        long roundId = feedbacks.getRoundId();
                        Call<Result<Feedbacks>> addCall = ((UserConnectionApi) connectionSource.delegate)
                                .addFeedbacks(connectionId, feedbacks);
                        feedbackResult = new MutableLiveData();
                        ConnectionApiCalls.enqueue(addCall,
                                new FeedbackCacheCallback(connectionId, roundId, feedbackResult, 3));
                    }
                }

                MutableLiveData notesLiveData;
                // Unchanged personal notes need no request, so their result is preset to TRUE.
                if (!fragment.feedbacksView.isPersonalNotesChanged()) {
                    notesLiveData = new MutableLiveData(Boolean.TRUE);
                } else {
                    SwimDetailsViewModel notesViewModel = fragment.viewModel;
                    long roundId = fragment.round.id;
                    // Looks up the locally stored notes for this swimmer, meet and round. Only a
                    // stored entry with a positive id is updated or deleted; anything else leads
                    // to createUserNotes.
                    Notes savedNotes = NotesStore.instance.findNotes(swimmerId, notesViewModel.meet.meetId, roundId);
                    if (savedNotes != null && savedNotes.getId() > 0L) {
                        DelegatingHandler notesSource = notesViewModel.notesHandler;
                        long notesId = savedNotes.getId();
                        UserNotesApi usersApi = (UserNotesApi) notesSource.delegate;
                        MutableLiveData notesResult = new MutableLiveData();
                        // An emptied comment deletes the stored notes instead of saving them
                        // empty; otherwise only the comment is sent, as a one-entry map.
                        if (TextUtils.isEmpty(daoConnection.comment)) {
                            ConnectionApiCalls.enqueue(usersApi.deleteUserNotes(notesId),
                                    new NotesDeleteCallback(swimmerId, daoConnection, roundId, notesResult, 2));
                        } else {
                            ConnectionApiCalls.enqueue(usersApi
                                            .updateUserNotes(notesId,
                                                    Collections.singletonMap("comment", daoConnection.comment)),
                                    new FeedbackCacheCallback(swimmerId, roundId, notesResult, 6));
                        }
                        notesLiveData = notesResult;
                    } else {
                        DelegatingHandler roundStatusSource = notesViewModel.notesHandler;
                        MutableLiveData createdNotesResult = new MutableLiveData();
                        // New notes also need the swimmer id, which is not among the ids copied
                        // above.
                        daoConnection.setUniqueSwimmerId(swimmerId);
                        ConnectionApiCalls
                                .enqueue(((UserNotesApi) roundStatusSource.delegate).createUserNotes(daoConnection),
                                        new FeedbackCacheCallback(swimmerId, roundId, createdNotesResult, 5));
                        notesLiveData = createdNotesResult;
                    }
                    // Requested notes results are first passed through an extra mediator; the
                    // preset TRUE skips this step and joins the combined mediator directly.
                    MediatorLiveData mediator = new MediatorLiveData();
                    mediator.addSource(notesLiveData, new PairLiveDataObserver(mediator, 4));
                    notesLiveData = mediator;
                }
                MediatorLiveData combinedResult = new MediatorLiveData();
                combinedResult.addSource(feedbackResult, new PairLiveDataObserver(combinedResult, 2));
                combinedResult.addSource(notesLiveData, new PairLiveDataObserver(combinedResult, 3));
                // Observing with the view lifecycle owner means LiveData drops this observer when
                // the fragment's view is destroyed. The observer also gets both source LiveData
                // and the loading dialog.
                LifecycleOwner owner = fragment.getViewLifecycleOwner();
                combinedResult.observe(owner,
                        new ConnectionResultObserver2(listener, combinedResult, feedbackResult, notesLiveData, loadingDialog,
                                listener.d, (Connection) listener.e));
            }
            break;
        }
    }

    /**
     * Returns false when either side is null, so a missing stored or rebuilt feedback alone never
     * triggers a request; otherwise it compares with Feedbacks.equals.
     */
    private static boolean feedbackChanged(Feedbacks feedbacks, Feedbacks feedbacksView) {
        if (feedbacksView == null || feedbacks == null) {
            return false;
        }
        return !feedbacksView.equals(feedbacks);
    }

}
