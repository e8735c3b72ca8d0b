/*
 * Handles the swim details screen's navigation clicks in three modes. Mode 0 opens the swimmer's
 * details, mode 1 opens the event details for the current round, and any other mode closes the
 * fragment. Whenever the fragment reports unsaved feedback, the move is held back and the
 * unsaved-changes dialog is shown instead. That dialog gets a callback that performs the same
 * move, leaving edit mode first in modes 0 and 1.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.view.View;

import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;

public final class SwimDetailsClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final SwimDetailsFragment f$0;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.$r8$classId;
        SwimDetailsFragment swimDetailsFragment = this.f$0;
        switch (i) {
            case 0:
                // Relay events ignore this click entirely, before the unsaved-changes check.
                if (swimDetailsFragment.isRelayEvent()) {
                    return;
                }
                if (swimDetailsFragment.hasUnsavedFeedback()) {
                    swimDetailsFragment.showUnsavedChangesDialog(new SwimDetailsActions(swimDetailsFragment, 2));
                    return;
                }
                HeatEntryWithDetailsData heatEntryWithDetailsData = swimDetailsFragment.heatEntry;
                // With no heat entry there is no swimmer id to open, so the click is dropped.
                if (heatEntryWithDetailsData != null) {
                    swimDetailsFragment.pushFragment(SwimmerDetailsFragment.newInstance(swimDetailsFragment.meetId, heatEntryWithDetailsData.swimmerId.longValue()));
                    return;
                }
                return;
            case 1:
                if (swimDetailsFragment.hasUnsavedFeedback()) {
                    swimDetailsFragment.showUnsavedChangesDialog(new SwimDetailsCallbacks(swimDetailsFragment, 2));
                    return;
                } else {
                    swimDetailsFragment.pushFragment(EventDetailsFragment.newInstance(swimDetailsFragment.meetId, swimDetailsFragment.event.eventId, swimDetailsFragment.round.id));
                    return;
                }
            default:
                if (swimDetailsFragment.hasUnsavedFeedback()) {
                    // SwimDetailsActions mode 0 only pops the fragment; unlike the other two
                    // callbacks, it leaves edit mode as it is.
                    swimDetailsFragment.showUnsavedChangesDialog(new SwimDetailsActions(swimDetailsFragment, 0));
                    return;
                } else {
                    swimDetailsFragment.popSelf();
                    return;
                }
        }
    }

    public SwimDetailsClickListener(SwimDetailsFragment swimDetailsFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = swimDetailsFragment;
    }
}
