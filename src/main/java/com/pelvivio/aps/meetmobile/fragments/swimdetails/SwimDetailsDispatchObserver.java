/*
 * One observer class serving four unrelated targets, chosen by kind. It can forward a result into
 * a MutableLiveData, update the main screen's notification badge, initialize a connection header,
 * or finish a profile swimmer load. The target object must match the kind, because each branch
 * casts it.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import async.AsyncResult;
import app.profile.ProfileViewModel;

import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionHeaderView;

public final class SwimDetailsDispatchObserver implements Observer {
    public final int kind;
    public final Object target;

    public SwimDetailsDispatchObserver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ((MutableLiveData) this.target).setValue((AsyncResult) obj);
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                Long l = (Long) obj;
                // Without a badge view the count is dropped. With one, the view shows only for
                // counts above zero: 3 shows "3", while 0 hides the view but still sets its text
                // to "0".
                View view = mainActivity.notificationCountView;
                if (view != null) {
                    view.setVisibility(l.longValue() > 0 ? View.VISIBLE : View.GONE);
                    mainActivity.notificationCountView.setText(String.valueOf(l));
                    return;
                }
                return;
            case 2:
                ConnectionHeaderView connectionHeaderView = (ConnectionHeaderView) this.target;
                Connection connection = (Connection) obj;
                int i = ConnectionHeaderView.INITIAL_STATE;
                connectionHeaderView.initPresenter(connection);
                return;
            default:
                ProfileViewModel profileViewModel = (ProfileViewModel) this.target;
                AsyncResult asyncResult = (AsyncResult) obj;
                // postValue only queues the loading flag for the main thread, while setValue
                // stores the swimmer result immediately, so the result lands before loading
                // clears.
                profileViewModel.loading.postValue(Boolean.FALSE);
                profileViewModel.swimmerSource.setValue(asyncResult);
                return;
        }
    }
}
