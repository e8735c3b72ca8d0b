/*
 * Follow-up action for the swim details fragment in one of three modes. Mode 0 closes the
 * fragment. Mode 1 leaves edit mode and re-syncs data. Mode 2 leaves edit mode and opens the
 * swimmer's details. Only mode 1 does anything in onUpdate, where it refreshes the fragment's
 * data.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;

public final class SwimDetailsActions implements SwimDetailsActions2 {
    public final int $r8$classId;
    public final SwimDetailsFragment f$0;

    public SwimDetailsActions(SwimDetailsFragment swimDetailsFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = swimDetailsFragment;
    }

    private final void doNothing() {}

    private final void ignore() {}

    @Override // com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsActions2
    public final void onRetry() {
        switch (this.$r8$classId) {
            case 0:
                this.f$0.popSelf();
                return;
            case 1:
                SwimDetailsFragment swimDetailsFragment = this.f$0;
                swimDetailsFragment.viewModel.setEditMode(false);
                // Leaving edit mode and then calling syncData(false) matches the steps in
                // SwimDetailsDialogActions mode 1.
                swimDetailsFragment.viewModel.syncData(false);
                return;
            default:
                SwimDetailsFragment swimDetailsFragment2 = this.f$0;
                swimDetailsFragment2.viewModel.setEditMode(false);
                // This does the same navigation as SwimDetailsClickListener mode 0, after turning
                // edit mode off. It does nothing when the fragment has no heat entry.
                HeatEntryWithDetailsData heatEntryWithDetailsData = swimDetailsFragment2.heatEntry;
                if (heatEntryWithDetailsData != null) {
                    swimDetailsFragment2.pushFragment(SwimmerDetailsFragment.newInstance(swimDetailsFragment2.meetId, heatEntryWithDetailsData.swimmerId.longValue()));
                    return;
                }
                return;
        }
    }

    @Override // com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsActions2
    public final void onUpdate() {
        switch (this.$r8$classId) {
            case 0:
                return;
            case 1:
                this.f$0.refreshData();
                return;
            default:
                return;
        }
    }
}
