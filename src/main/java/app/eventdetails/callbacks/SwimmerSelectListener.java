/*
 * Handles taps in the swimmer select dialog list and works directly on the fragment's own state. A
 * header tap flips the expanded flag of the matching header in fragment.groupItems and resubmits
 * that list. A child tap toggles its entry in fragment.selectedItems, which holds at most three
 * entries. It then updates the adapter's selectionDisabled flag, redraws the list and refreshes
 * the compare button.
 */
package app.eventdetails.callbacks;

import app.events.callbacks.ChildItemCallback;
import app.events.callbacks.GroupHeaderCallback;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ChildItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.GroupHeader;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsSwimmerSelectDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listener for swimmer selection in the dialog list.
 * Handles expanding/collapsing group headers and selecting child items.
 */
public final class SwimmerSelectListener implements GroupHeaderCallback, ChildItemCallback {
        public final EventDetailsSwimmerSelectDialogFragment fragment;
        public SwimmerSelectListener(EventDetailsSwimmerSelectDialogFragment f) {
            this.fragment = f;
        }

        @Override
        public void accept(GroupHeader groupHeader) {
            ArrayList items = fragment.groupItems;
            int i = 0;
            while (i < items.size()) {
                if (items.get(i) instanceof GroupHeader) {
                    GroupHeader header = (GroupHeader) items.get(i);
                    // Headers are matched by id, and the loop stops at the first match, so only
                    // one header is toggled even if ids repeat.
                    if (header.id == groupHeader.id) {
                        header.expanded = !header.expanded;
                        break;
                    }
                }
                i++;
            }
            fragment.adapter.submitList(items);
        }

        @Override
        public void accept(ChildItem childItem) {
            HashMap selected = fragment.selectedItems;
            // The map is keyed by entryId; a non-null value means the entry is already selected,
            // so this tap deselects it.
            Object v = selected.get(childItem.entryId);
            if (v != null) {
                selected.remove(Long.valueOf(childItem.entryId));
                childItem.selected = false;
            } else {
                // At most three items can be selected
                if (selected.size() >= 3) {
                    // At three selections a fourth tap returns early without changing the map, the
                    // item or the adapter.
                    return;
                }
                selected.put(childItem.entryId, childItem.heatEntry);
                childItem.selected = true;
            }
            // Example: selecting a third entry makes the size 3 and sets the flag true;
            // deselecting any one brings the size to 2 and clears it.
            fragment.adapter.selectionDisabled = selected.size() == 3;
            fragment.adapter.notifyDataSetChanged();
            fragment.updateCompareButton();
        }
    }
