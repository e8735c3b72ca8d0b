/*
 * Bottom sheet that lists the swimmers handed to newInstance and scrolls to the one marked as
 * selected. The list and selection travel as serializable arguments and are read back into fields
 * in onCreate and again in onCreateView. A null or empty list shows the empty view instead.
 * onDestroyView drops the adapter, listener and view references so nothing holds the old view
 * tree.
 */
package com.pelvivio.aps.meetmobile.feedback.presentation.swimmer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.subscription2.ActionHandler;
import app.eventdetails.adapter.MultiTypeAdapter;
import app.feedback.FeedbackListener;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.widget.ExpandedBottomSheetDialogFragment;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class SelectSwimmerBottomSheetDialog extends ExpandedBottomSheetDialogFragment {

    public RecyclerView recyclerView;

    public TextView emptyView;

    public MultiTypeAdapter adapter;
    public FeedbackListener listener;

    public ArrayList<Swimmer> swimmers;
    public Swimmer selectedSwimmer;

    /**
     * The list is copied into an ArrayList because putSerializable needs a Serializable value.
     * selectedSwimmer may be null, which only means no scroll and no preselection.
     */
    public static SelectSwimmerBottomSheetDialog newInstance(List<Swimmer> swimmers, Swimmer selectedSwimmer) {
        var fragment = new SelectSwimmerBottomSheetDialog();
        var args = new Bundle();
        var arrayList = new ArrayList<>(swimmers);
        args.putSerializable("arg_swimmers", arrayList);
        args.putSerializable("arg_selected_swimmer", selectedSwimmer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.swimmers = (ArrayList<Swimmer>) getArguments().getSerializable("arg_swimmers");
            // The typed getSerializable(key, Class) overload exists from Android API level 33.
            this.selectedSwimmer = getArguments().getSerializable("arg_selected_swimmer", Swimmer.class);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Reading the arguments again here sets the fields even on paths where onCreate found
            // none; they hold the same values either way.
            this.swimmers = (ArrayList<Swimmer>) getArguments().getSerializable("arg_swimmers");
            this.selectedSwimmer = getArguments().getSerializable("arg_selected_swimmer", Swimmer.class);
        }

        var view = inflater.inflate(R.layout.select_swimmer_dialog, container, false);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.emptyView = view.findViewById(R.id.empty_view);

        // On this branch no adapter is created, so adapter stays null and onDestroyView skips it.
        if (this.swimmers == null || this.swimmers.isEmpty()) {
            this.recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            var selected = this.selectedSwimmer;
            var swimmerAdapter = new MultiTypeAdapter(6);
            // The adapter is given the fragment's own list instance, so both see the same items.
            swimmerAdapter.items = this.swimmers;
            swimmerAdapter.selection = selected;
            this.adapter = swimmerAdapter;
            swimmerAdapter.listener = new ActionHandler(this, 13);
            recyclerView.setAdapter(swimmerAdapter);

            if (this.selectedSwimmer != null) {
                // indexOf matches by equals; for example, a selected swimmer at index 5 scrolls to
                // row 5, and -1 (not in the list) leaves the list at the top.
                var position = swimmers.indexOf(selectedSwimmer);
                if (position != -1) {
                    recyclerView.scrollToPosition(position);
                }
            }
        }

        IconTextView close = view.findViewById(R.id.close);
        close.setOnClickListener(new androidx.appcompat.widget.c_2(this, 8));
        return view;
    }

    /**
     * Clears the listener before dropping the adapter and detaches the adapter from the
     * RecyclerView, so neither keeps a reference to this fragment or its views once the view is
     * gone. All of this happens before super.onDestroyView.
     */
    @Override
    public final void onDestroyView() {
        if (adapter != null) {
            adapter.listener = null;
            adapter = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        emptyView = null;
        listener = null;
        super.onDestroyView();
    }
}
