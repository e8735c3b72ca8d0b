/*
 * Lets the user pick heat entries to compare from a grouped list with sticky headers, shown in a
 * full-height bottom sheet. onCreate rebuilds the list from two parallel argument lists, one of
 * items and one of their type tags. It restores the selection map and scroll position from the
 * arguments on first creation and from saved state afterwards; onSaveInstanceState writes the same
 * data back under the state keys. onCreateView wires the close, cancel and compare buttons, sets
 * up the adapter and sticky-header helpers, re-marks selected children and scrolls back to the
 * saved row. The compare button is enabled only when two or more entries are selected.
 */
package com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment;

import app.events.selection.SwimmerSelectParent;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.eventdetails.adapter.ItemDiffCallback;
import app.eventdetails.adapter.StickyHeaderDecoration;
import app.eventdetails.adapter.StickyHeaderTouchListener;
import app.eventdetails.adapter.SwimmerSelectAdapter;
import app.eventdetails.callbacks.SwimmerSelectListener;
import app.eventdetails.callbacks.SwimmerSelectListener2;
import app.eventdetails.callbacks.SwimmerSelectListener3;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ChildItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.GroupHeader;
import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.widget.ExpandedFullHeightBottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDetailsSwimmerSelectDialogFragment extends ExpandedFullHeightBottomSheetDialogFragment {
    // region Member Variable
    public boolean isSubscribed;
    public String roundType;
    /**
     * Holds GroupHeader and ChildItem objects in argument order; each header carries its own list
     * of children.
     */
    public ArrayList groupItems;
    public StickyHeaderTouchListener recyclerListener;
    public StickyHeaderDecoration scrollListener;
    /**
     * Selected entries keyed by entry id; these ids are matched against ChildItem.entryId to
     * restore the selected flags.
     */
    public HashMap<Long, HeatEntryWithDetailsData> selectedItems;
    /**
     * Holds the adapter position of the first visible row and that row's pixel offset from the top
     * padding. Both are used by scrollToPositionWithOffset, and both serve as the fallback when
     * the list cannot be measured on save.
     */
    public int savedPosition = 0;
    public int savedOffset = 0;
    public ActiveTextView compareButton;
    public RecyclerView recyclerView;
    /**
     * Both parent references are set only when the parent fragment implements the matching
     * interface and are cleared in onDetach, so either may be null.
     */
    public SwimmerSelectListener3 parentListener;
    public SwimmerSelectParent parentSelector;
    public SwimmerSelectAdapter adapter;
    private static final String ARG_DATA_LIST_ITEMS = "ARG_DATA_LIST_ITEMS";
    private static final String ARG_DATA_LIST_TYPES = "ARG_DATA_LIST_TYPES";
    private static final String ARG_IS_SUBSCRIBED = "ARG_IS_SUBSCRIBED";
    private static final String ARG_ROUND_TYPE = "ARG_ROUND_TYPE";
    private static final String ARG_SELECTED_KEYS = "ARG_SELECTED_KEYS";
    private static final String ARG_SELECTED_VALUES = "ARG_SELECTED_VALUES";
    private static final String ARG_SAVED_POSITION = "ARG_SAVED_POSITION";
    private static final String ARG_SAVED_OFFSET = "ARG_SAVED_OFFSET";
    private static final String STATE_SELECTED_KEYS = "STATE_SELECTED_KEYS";
    private static final String STATE_SELECTED_VALUES = "STATE_SELECTED_VALUES";
    private static final String STATE_SAVED_POSITION = "STATE_SAVED_POSITION";
    private static final String STATE_SAVED_OFFSET = "STATE_SAVED_OFFSET";
    // endregion

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent instanceof SwimmerSelectListener3) {
            this.parentListener = (SwimmerSelectListener3) parent;
        }
        if (parent instanceof SwimmerSelectParent) {
            parentSelector = (SwimmerSelectParent) parent;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws IllegalStateException when there are no arguments, so this
        // dialog must be created with a bundle.
        var args = requireArguments();
        this.roundType = args.getString(ARG_ROUND_TYPE);
        this.isSubscribed = args.getBoolean(ARG_IS_SUBSCRIBED);
        var dataListItems = args.getParcelableArrayList(ARG_DATA_LIST_ITEMS, Parcelable.class);
        var dataListTypes = args.getStringArrayList(ARG_DATA_LIST_TYPES);
        this.groupItems = new ArrayList<>();

        if (dataListItems != null && dataListTypes != null) {
            // The two lists are index-aligned: item i becomes a GroupHeader when tag i is "GROUP"
            // and is cast to ChildItem for any other tag.
            for (int i = 0; i < dataListItems.size(); i++) {
                if ("GROUP".equals(dataListTypes.get(i))) {
                    this.groupItems.add((GroupHeader) dataListItems.get(i));
                } else {
                    this.groupItems.add((ChildItem) dataListItems.get(i));
                }
            }
        }

        // Restore if possible, default if not
        this.selectedItems = new HashMap<>();
        // On first creation the ARG_* keys are read from the arguments. After a restore, the
        // STATE_* keys written by onSaveInstanceState are read from the saved bundle instead, so
        // the selection and scroll position saved last win over the initial arguments.
        String keyAddress = savedInstanceState == null ? ARG_SELECTED_KEYS : STATE_SELECTED_KEYS;
        String valuesAddress = savedInstanceState == null ? ARG_SELECTED_VALUES : STATE_SELECTED_VALUES;
        String savedPositionAddress = savedInstanceState == null ? ARG_SAVED_POSITION : STATE_SAVED_POSITION;
        String savedOffsetAddress = savedInstanceState == null ? ARG_SAVED_OFFSET : STATE_SAVED_OFFSET;
        args = savedInstanceState == null ? args : savedInstanceState;
        var keys = args.getLongArray(keyAddress);
        var values = args.getParcelableArrayList(valuesAddress, HeatEntryWithDetailsData.class);
        if (keys != null && values != null) {
            // keys[i] pairs with values.get(i), so keys [7, 9] with two entries put 7 and 9 in the
            // map, and a repeated key keeps its last value. If either array is missing, the
            // selection stays empty.
            for (int i = 0; i < keys.length; i++) {
                this.selectedItems.put(keys[i], values.get(i));
            }
        }

        // Restore our position in the list if available
        this.savedPosition = args.getInt(savedPositionAddress, 0);
        this.savedOffset = args.getInt(savedOffsetAddress, 0);
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        var view = inflater.inflate(R.layout.event_details_swimmer_select_dialog, container, false);

        // Setup close button
        LinearLayout close = view.findViewById(R.id.close);
        close.setOnClickListener(new SwimmerSelectListener2(this, 0));

        // Setup cancel button
        ActiveTextView cancel = view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new SwimmerSelectListener2(this, 1));

        // Setup compare button
        this.compareButton = view.findViewById(R.id.btn_compare);
        // Sets the initial state from the restored selection, so a dialog with zero or one
        // preselected entry opens with compare dimmed and disabled.
        updateCompareButton();
        compareButton.setOnClickListener(new SwimmerSelectListener2(this, 2));

        // Setup lists
        // If this is NULL, then we have nothing to display
        if (groupItems != null) {
            LinearLayout emptyView = view.findViewById(R.id.empty_view);
            LinearLayout dataView = view.findViewById(R.id.swimmer_selection);

            // If there is nothing to display, just reveal the empty view container
            if (groupItems.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                dataView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);
                this.recyclerView = view.findViewById(R.id.recyclerView);

                // Configured layout manager
                recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

                // Setup adapter
                this.adapter = new SwimmerSelectAdapter(
                        isSubscribed,
                        roundType,
                        new ItemDiffCallback(1),
                        new SwimmerSelectListener(this),
                        new SwimmerSelectListener(this),
                        parentSelector
                );
                recyclerView.setAdapter(adapter);

                // Disable selection if 3 items are already selected
                adapter.selectionDisabled = selectedItems.size() == 3;

                // Submit our list to the adapter
                adapter.submitList(groupItems);

                // Cleanup existing listeners
                if (scrollListener != null) {
                    recyclerView.removeItemDecoration(scrollListener);
                }
                if (recyclerListener != null) {
                    recyclerView.removeOnItemTouchListener(recyclerListener);
                }

                // Add sticky headers to recyclerview
                this.scrollListener = new StickyHeaderDecoration(adapter, recyclerView);
                recyclerView.addItemDecoration(scrollListener);
                // The touch listener is built from the decoration, so the decoration must exist
                // first.
                recyclerListener = new StickyHeaderTouchListener(scrollListener);
                recyclerView.addOnItemTouchListener(recyclerListener);
                recyclerView.invalidate();

                // Set our values from state data
                if (!this.selectedItems.isEmpty()) {
                    // Selection can sit at two depths: children nested in a GroupHeader's children
                    // list, and ChildItems at top level. Both get selected = true when their
                    // entryId is in the map, and other items are left as they are.
                    for (Object object : groupItems) {
                        if (object instanceof GroupHeader) {
                            var group = (GroupHeader) object;
                            for (ChildItem child : (List<ChildItem>) group.children) {
                                if (this.selectedItems.containsKey(child.entryId)) {
                                    child.selected = true;
                                }
                            }
                        } else if (object instanceof ChildItem) {
                            var child = (ChildItem) object;
                            if (this.selectedItems.containsKey(child.entryId)) {
                                child.selected = true;
                            }
                        }
                    }
                }

                // Reset our position within the list
                var layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(this.savedPosition, this.savedOffset);
                }
            }
        }


        return view;
    }

    @Override
    public final void onDestroyView() {
        // recyclerView is set only when the list had items, so for an empty or null list only the
        // field resets below run.
        if (recyclerView != null) {
            // Cleanup existing listeners
            if (recyclerListener != null) {
                recyclerView.removeOnItemTouchListener(recyclerListener);
            }
            if (scrollListener != null) {
                recyclerView.removeItemDecoration(scrollListener);
            }
            // Clear adapter to avoid leaks
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        compareButton = null;
        adapter = null;
        scrollListener = null;
        recyclerListener = null;
        // Fields are cleared before super so that no view-bound object outlives the view; a later
        // onCreateView builds them anew.
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        parentListener = null;
        parentSelector = null;
        super.onDetach();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save our selected values
        var keys = new long[selectedItems.size()];
        var values = new ArrayList<HeatEntryWithDetailsData>(selectedItems.size());
        int i = 0;
        for (Map.Entry<Long, HeatEntryWithDetailsData> entry : selectedItems.entrySet()) {
            keys[i] = entry.getKey();
            values.add(entry.getValue());
            i++;
        }
        outState.putLongArray(STATE_SELECTED_KEYS, keys);
        outState.putParcelableArrayList(STATE_SELECTED_VALUES, values);

        // Get our position and offset
        if (recyclerView != null) {
            var layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // findFirstVisibleItemPosition returns NO_POSITION when no row is laid out. In
                // that case no view is found, the offset written is 0, and the fallback below
                // replaces both values.
                var position = layoutManager.findFirstVisibleItemPosition();
                var currentItem = layoutManager.findViewByPosition(position);
                outState.putInt(STATE_SAVED_POSITION, position);
                // The offset is the row's top minus the list's top padding, so a row at 40 px with
                // 16 px of padding saves 24, which scrollToPositionWithOffset reapplies on
                // restore.
                outState.putInt(STATE_SAVED_OFFSET, currentItem != null ? currentItem.getTop() - recyclerView.getPaddingTop() : 0);
                // Returns early when a position was found, so the fallback below does not overwrite
                // the measured values.
                if (position != RecyclerView.NO_POSITION) {
                    return;
                }
            }
        }

        // Or, if the view doesn't exist now or we couldn't find drawn positions, save the last known position/offset
        outState.putInt(STATE_SAVED_POSITION, this.savedPosition);
        outState.putInt(STATE_SAVED_OFFSET, this.savedOffset);
    }

    /**
     * Needs compareButton bound, so it works only while the view exists. Two or more selected
     * entries enable the button at full opacity; zero or one disables it and dims it to 40% alpha.
     */
    public final void updateCompareButton() {
        if (selectedItems.size() > 1) {
            compareButton.setEnabled(true);
            compareButton.setAlpha(1);
        } else {
            compareButton.setEnabled(false);
            compareButton.setAlpha(.4F);
        }
    }
}
