/*
 * Shows action items from its arguments as a vertical list in a bottom sheet, giving the adapter
 * both the items and the currently selected item. Item events go to a holder built around this
 * fragment, and the close icon gets its own click listener bound to the fragment.
 */
package com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.c_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.eventdetails.adapter.MultiTypeAdapter;
import app.task.LoginFragmentHolder;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ActionItem;
import com.pelvivio.aps.meetmobile.widget.ExpandedBottomSheetDialogFragment;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;

/**
 * A fragment that shows a list of items as a modal bottom sheet.
 */
public class EventDetailsTypeSelectDialogFragment extends ExpandedBottomSheetDialogFragment {

    public LoginFragmentHolder actionCallback;

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_details_type_select_dialog, container, false);

        // Load data
        final var itemList = getArguments() != null ? getArguments().getParcelableArrayList("ARG_ACTION_ITEMS") : new ArrayList();
        var selectedItem = getArguments() != null ? (ActionItem) getArguments().getParcelable("ARG_SELECTED_ITEM") : null;

        // Bind the list
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        MultiTypeAdapter adapter = new MultiTypeAdapter(itemList, selectedItem);
        // The listener is assigned after the adapter is constructed but before the adapter is
        // attached to the list.
        adapter.listener = new LoginFragmentHolder(this, 12);
        list.setAdapter(adapter);

        IconTextView close = view.findViewById(R.id.close);
        close.setOnClickListener(new c_2(this, 2));

        return view;
    }

}
