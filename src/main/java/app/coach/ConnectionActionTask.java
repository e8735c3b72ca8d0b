/*
 * Carries out a change to one coach connection after the user accepts a confirmation prompt.
 * onConfirm shows a loading dialog and, depending on removeUser, either removes the user from the
 * connection or updates the connection with a ConnectionRequest. The request's result is mapped
 * and fed into the view model's resultC mediator through a new sourceC, replacing any earlier
 * source so only the latest request feeds resultC. The dialog is stored in activity.dialog so it
 * can be dismissed later, as CoachLiveDataObserver does when a Boolean outcome arrives.
 */
package app.coach;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.room.f0_2;

import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionRequest;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedcoach.CoachesActivity;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.LiveDataForwarder;

import app.calls.ConnectionApiCalls;
import app.feedback.remote.ConnectionRepo;
import app.feedback.remote.FeedbackCacheCallback;
import app.feedback.remote.SingleResultCallback;
import app.ui.support.ConfirmationCallback;
import app.ui.support.DialogUtils;

public final class ConnectionActionTask implements ConfirmationCallback {
    public final CoachesActivity activity;
    public final long connectionId;
    /**
     * true selects removeUserFromConnection; false selects updateConnection.
     */
    public final boolean removeUser;
    public final long userId;

    public ConnectionActionTask(CoachesActivity coachesActivity, long j, long j2, boolean z) {
        this.activity = coachesActivity;
        this.connectionId = j;
        this.userId = j2;
        this.removeUser = z;
    }

    @Override
    public final void onConfirm() {
        CoachesActivity activity = this.activity;
        (activity.dialog = DialogUtils.createLoadingDialog(activity, false)).show();
        long connectionId = this.connectionId;
        long userId = this.userId;
        // Either removes the user from the connection or updates the connection
        if (this.removeUser) {
            DataSourceViewModel viewModel = activity.viewModel;
            MediatorLiveData result = viewModel.resultC;
            MediatorLiveData previous = viewModel.sourceC;
            // Detaching the old source first keeps an earlier request from posting into resultC
            // after this one.
            if (previous != null) {
                result.removeSource(previous);
            }
            // The repository's store is cast to ConnectionRepo to reach its API; a store of
            // another type would throw ClassCastException.
            ConnectionRepo repo = (ConnectionRepo) viewModel.repository.store;
            MutableLiveData liveData = new MutableLiveData();
            // The callback gets the connection id, the user id and liveData, through which the
            // response reaches the mapping below.
            ConnectionApiCalls.enqueue(((UserConnectionApi) repo.api).removeUserFromConnection(connectionId, userId),
                    new FeedbackCacheCallback(connectionId, userId, liveData, 0));
            // Saved in sourceC so the next call can remove it before adding its own.
            MediatorLiveData source = viewModel.sourceC = (MediatorLiveData) Transformations.map(liveData, new f0_2(7));
            result.addSource(source, new LiveDataForwarder(result, 6));
            return;
        }
        DataSourceViewModel viewModel = activity.viewModel;
        MediatorLiveData result = viewModel.resultC;
        MediatorLiveData previous = viewModel.sourceC;
        if (previous != null) {
            result.removeSource(previous);
        }
        ConnectionRepo repo = (ConnectionRepo) viewModel.repository.store;
        MutableLiveData liveData = new MutableLiveData();
        // The update sends userId in a ConnectionRequest whose second argument is null.
        ConnectionApiCalls.enqueue(((UserConnectionApi) repo.api).updateConnection(connectionId, new ConnectionRequest(userId, null)),
                new SingleResultCallback(connectionId, liveData, 1));
        MediatorLiveData source = viewModel.sourceC = (MediatorLiveData) Transformations.map(liveData, new f0_2(6));
        result.addSource(source, new LiveDataForwarder(result, 6));
    }

    @Override
    public final void onCancel() {
    }
}
