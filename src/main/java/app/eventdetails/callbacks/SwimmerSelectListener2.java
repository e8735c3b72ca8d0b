/*
 * A click handler whose mode, fixed at construction, picks what happens when the swimmer select
 * dialog's view is clicked. Modes 0 and 1 only dismiss the dialog. Any other mode first saves the
 * list's scroll position onto the parent EventDetailsFragment. It then hands the selected swimmers
 * to the parent, builds a comparison data provider from them and opens the comparison dialog, and
 * only then dismisses the select dialog. The select fragment's recyclerView, parentListener,
 * selectedItems and saved scroll fields are read and written directly.
 */
package app.eventdetails.callbacks;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import comparator.SwimStateComparator;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsSwimmerComparisonDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsSwimmerSelectDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.provider.EventDetailsSwimmerComparisonDataProvider;

import java.util.ArrayList;
import java.util.HashMap;

public final class SwimmerSelectListener2 implements View.OnClickListener {
    /**
     * Set once in the constructor; 0 and 1 both just dismiss, and every other value takes the
     * comparison path.
     */
    public final int mode;
    public final EventDetailsSwimmerSelectDialogFragment fragment;

    public SwimmerSelectListener2(EventDetailsSwimmerSelectDialogFragment eventDetailsSwimmerSelectDialogFragment, int i) {
        this.mode = i;
        this.fragment = eventDetailsSwimmerSelectDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.fragment.dismiss();
                return;
            case 1:
                this.fragment.dismiss();
                return;
            default:
                EventDetailsSwimmerSelectDialogFragment fragment = this.fragment;
                // Without a list or a parent there is nothing to save or hand over, so the dialog
                // is only dismissed.
                if (fragment.recyclerView != null && fragment.parentListener != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) fragment.recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // On an empty list this is RecyclerView.NO_POSITION (-1), so
                        // findViewByPosition returns null and the offset below becomes 0.
                        int firstPosition = layoutManager.findFirstVisibleItemPosition();
                        fragment.savedPosition = firstPosition;
                        View firstView = layoutManager.findViewByPosition(firstPosition);
                        // The offset is measured from the padded top edge: a row whose top is 40
                        // px with a padding of 16 px gives 24 px.
                        fragment.savedOffset = firstView != null ? firstView.getTop() - fragment.recyclerView.getPaddingTop() : 0;
                        // Hand the scroll state to the parent so the list can be restored later
                        EventDetailsFragment parent = (EventDetailsFragment) fragment.parentListener;
                        parent.selectedSavedPosition = fragment.savedPosition;
                        parent.selectedSavedOffset = fragment.savedOffset;
                    }
                    // Runs even when the layout manager is null; only the scroll save is skipped
                    // in that case.
                    EventDetailsFragment parent = (EventDetailsFragment) fragment.parentListener;
                    HashMap selectedItems = fragment.selectedItems;
                    // The parent receives this same HashMap object, not a copy, so later changes
                    // through either reference are seen by both.
                    parent.selectedEntries = selectedItems;
                    // The values are copied into a new list so they can be sorted without touching
                    // the map.
                    ArrayList swimmers = new ArrayList(selectedItems.values());
                    swimmers.sort(new SwimStateComparator(false));
                    ArrayList comparisonItems = new ArrayList();
                    // Each swimmer is passed, in sorted order, to a DataConsumer that holds the
                    // parent and comparisonItems.
                    swimmers.forEach(new DataConsumer(0, parent, comparisonItems));
                    // The provider takes the parent's event, the selected round, the published
                    // flag, the sorted swimmers and comparisonItems. It is also kept on the
                    // parent.
                    EventDetailsSwimmerComparisonDataProvider provider = new EventDetailsSwimmerComparisonDataProvider(parent.presenter.purchaseObserver.event,
                            parent.selectedActionItem.round, parent.isEventPublished(), false, swimmers, comparisonItems, null);
                    parent.comparisonDataProvider = provider;
                    EventDetailsSwimmerComparisonDialogFragment dialog = new EventDetailsSwimmerComparisonDialogFragment();
                    Bundle bundle = new Bundle();
                    // The comparison dialog receives the provider through its arguments under
                    // DATA_PROVIDER, which requires the provider to be Parcelable.
                    bundle.putParcelable("DATA_PROVIDER", provider);
                    dialog.setArguments(bundle);
                    // The dialog is attached to the parent's child fragment manager, so it belongs
                    // to the parent and not to the select dialog being dismissed next.
                    dialog.show(parent.getChildFragmentManager(), "EventDetailsSwimmerComparisonDialog");
                    fragment.dismiss();
                    return;
                }
                fragment.dismiss();
                return;
        }
    }
}
