/*
 * Callback for the swim details fragment that acts both as the connection dialog's e-mail listener
 * and as a follow-up action. onEmailsSubmitted clears the current connection result and asks the
 * connection repository to evaluate a connection for this swimmer and the first address. In mode
 * 1, onRetry returns to the meet program entry on the back stack. In other modes it leaves edit
 * mode and opens the event details for the current round. onUpdate does nothing in any mode.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import androidx.fragment.app.FragmentManager;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.v2.common.view.BaseContainerActivity;

import java.util.ArrayList;

import app.feedback.ui.EmailSubmitListener;

public final class SwimDetailsCallbacks implements SwimDetailsActions2, EmailSubmitListener {
    public final int $r8$classId;
    public final SwimDetailsFragment f$0;

    public SwimDetailsCallbacks(SwimDetailsFragment swimDetailsFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = swimDetailsFragment;
    }

    private final void doNothing() {}

    private final void ignore() {}

    @Override // app.feedback.ui.EmailSubmitListener
    public void onEmailsSubmitted(ArrayList arrayList) {
        SwimDetailsFragment swimDetailsFragment = this.f$0;
        // Clearing connectionLiveData first keeps a result from an earlier attempt from being
        // taken as this one's. The list must hold at least one address, since only get(0) is read.
        swimDetailsFragment.viewModel.connectionLiveData.setValue(null);
        SwimDetailsViewModel swimDetailsViewModel = swimDetailsFragment.viewModel;
        swimDetailsViewModel.observe(swimDetailsViewModel.connectionRepo.evaluateConnection(swimDetailsFragment.swimmerInfo.toUniqueSwimmer().getId(), (String) arrayList.get(0)), new SwimDetailsDispatchObserver(swimDetailsViewModel.connectionLiveData, 0));
    }

    @Override // com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsActions2
    public void onRetry() {
        switch (this.$r8$classId) {
            case 1:
                BaseContainerActivity baseContainerActivity = (BaseContainerActivity) this.f$0.getActivity();
                FragmentManager fragmentManager = baseContainerActivity.getSupportFragmentManager();
                if (fragmentManager != null) {
                    // With flags 0, the named entry stays on the stack and only the states above
                    // it are popped. The ad check runs only after that pop.
                    fragmentManager.popBackStack("MeetProgramFragment", 0);
                    baseContainerActivity.maybeShowAd("MeetProgramFragment");
                    return;
                }
                return;
            default:
                SwimDetailsFragment swimDetailsFragment = this.f$0;
                swimDetailsFragment.viewModel.setEditMode(false);
                swimDetailsFragment.pushFragment(EventDetailsFragment.newInstance(swimDetailsFragment.meetId, swimDetailsFragment.event.eventId, swimDetailsFragment.round.id));
                return;
        }
    }

    @Override // com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsActions2
    public void onUpdate() {
        switch (this.$r8$classId) {
        }
    }
}
