/*
 * Runs a bottom-sheet dialog in which a user either claims a swimmer or starts a swimmer or coach
 * connection by typing into an input field. The ConnectionType passed to newInstance travels in
 * the fragment arguments and is restored in onCreate. It then drives the_refreshUi, which sets the
 * visible panels, texts and buttons. Accepting a claim with Yes switches the type to
 * COACH_CONNECTION and calls the_refreshUi again. showInitiatedState swaps the content for the
 * confirmation panel.
 */
package com.pelvivio.aps.meetmobile.feedback.presentation;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.g2_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.eventdetails.adapter.MultiTypeAdapter;
import app.feedback.ui.ConnectionInitiateClickListener;
import app.feedback.ui.EmailSubmitListener;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.widget.ExpandedBottomSheetDialogFragment;

import java.util.ArrayList;


public class ConnectionInitiateDialogFragment extends ExpandedBottomSheetDialogFragment {

    /**
     * Read from the arguments in onCreate and changed to COACH_CONNECTION by
     * CoachConnectionClickListener; null if no arguments were set.
     */
    public ConnectionType connectionType;

    public LinearLayout claimContainer;
    public LinearLayout initiateContainer;
    public LinearLayout initiatedContainer;
    public LinearLayout confirmContainer;
    public LinearLayout invalidInputContainer;
    public LinearLayout addAnotherCoachButton;

    public TextView descriptionText;
    public TextView initiatedSubtitle;
    public EditText inputField;
    public TextView invalidInputText;
    public TextView hintText;
    public TextView negativeButton;
    public TextView positiveButton;
    public ProgressBar loadingIndicator;

    public MultiTypeAdapter suggestionAdapter;

    /**
     * Cleared by showInitiatedState.
     */
    public boolean isSubmitting;

    public EmailSubmitListener listener;

    /**
     * The type is stored under "dialog_type", the same key onCreate reads, so it comes back when
     * the fragment is recreated; enums are Serializable, which putSerializable requires.
     */
    public static ConnectionInitiateDialogFragment newInstance(ConnectionType type) {
        ConnectionInitiateDialogFragment fragment = new ConnectionInitiateDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("dialog_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.connectionType = (ConnectionType) getArguments().getSerializable("dialog_type");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.connection_initiate_dialog, container, false);


        LinearLayout closeButton = v.findViewById(R.id.close);
        closeButton.setOnClickListener(new com.pelvivio.aps.meetmobile.search.SearchClickListener(this, 10));

        this.claimContainer = v.findViewById(R.id.claim_container);
        this.initiateContainer = v.findViewById(R.id.initiate_container);
        this.loadingIndicator = v.findViewById(R.id.loading_indicator);
        this.initiatedContainer = v.findViewById(R.id.initiated_container);
        this.confirmContainer = v.findViewById(R.id.confirm_container);
        this.descriptionText = v.findViewById(R.id.description);
        this.initiatedSubtitle = v.findViewById(R.id.initiated_subtitle);
        this.inputField = v.findViewById(R.id.input);
        this.invalidInputContainer = v.findViewById(R.id.invalid_input);
        this.invalidInputText = v.findViewById(R.id.invalid_input_text);
        this.hintText = v.findViewById(R.id.hint);

        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        // updateAddButtonState counts this adapter's items, so the adapter must be assigned before
        // the_refreshUi runs.
        MultiTypeAdapter adapter = new MultiTypeAdapter(3);
        
        adapter.listener = new com.google.gson.internal.b_2(this, 23);
        this.suggestionAdapter = adapter;

        LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lm);

        recyclerView.setAdapter(this.suggestionAdapter);

        this.addAnotherCoachButton = v.findViewById(R.id.add_another_coach);

        TextView negativeButton = v.findViewById(R.id.negative_button);
        this.negativeButton = negativeButton;
        negativeButton.setBackground(this.getResources().getDrawable(R.drawable.bg_round_rect_gray_border_corner_6, null));
        this.negativeButton.setTextColor(this.getResources().getColor(R.color.text_blue_green, null));

        TextView positiveButton = v.findViewById(R.id.positive_button);
        this.positiveButton = positiveButton;
        positiveButton.setBackground(this.getResources().getDrawable(R.drawable.bg_round_rect_blue_corner_6, null));
        this.positiveButton.setTextColor(-1); // Color.WHITE

        // Must run after every view field above is bound, since it dereferences them all.
        the_refreshUi();

        return v;
    }

    /**
     * The add button is enabled only when the input holds non-blank text and the adapter has fewer
     * than 2 items. For example, "  " trims to empty and disables it, and with 2 items it stays
     * disabled whatever is typed. A disabled button is drawn at 0.4 alpha.
     */
    public final void updateAddButtonState() {
        boolean isEmpty = this.inputField.getText().toString().trim().isEmpty();
        boolean isLimitReached = ((ArrayList) this.suggestionAdapter.items).size() >= 2;
        boolean isEnabled = !isEmpty && !isLimitReached;
        this.addAnotherCoachButton.setEnabled(isEnabled);
        this.addAnotherCoachButton.setAlpha(isEnabled ? 1.0f : 0.4f);
    }

    public final void setLoading(boolean loading) {
        // The indicator is bound only in onCreateView, so calls made before the view exists are
        // ignored.
        if (this.loadingIndicator == null) return;
        this.loadingIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public final void the_refreshUi() {
        // Only a claim shows the claim panel; every other type, null included, shows the
        // initiation panel, and the initiated panel always starts hidden.
        if (this.connectionType == ConnectionType.CLAIM_SWIMMER) {
            this.claimContainer.setVisibility(View.VISIBLE);
            this.initiateContainer.setVisibility(View.GONE);
        } else {
            this.claimContainer.setVisibility(View.GONE);
            this.initiateContainer.setVisibility(View.VISIBLE);
        }
        this.initiatedContainer.setVisibility(View.GONE);

        // "swimmer" is used only for SWIMMER_CONNECTION; a claim is worded as a coach connection
        // here.
        int roleRes = this.connectionType == ConnectionType.SWIMMER_CONNECTION ? R.string.swimmer : R.string.coach;
        String baseText = this.getString(R.string.initiate_connection_subtitle, this.getString(roleRes));

        SpannableString spannable = new SpannableString(baseText);
        // The formatted subtitle must contain an asterisk, and the first one is coloured red;
        // without one, indexOf returns -1, a start that setSpan does not accept.
        int starIndex = baseText.indexOf("*");
        int color = this.getResources().getColor(R.color.highlight_red, null);
        spannable.setSpan(new ForegroundColorSpan(color), starIndex, starIndex + 1, 33);
        this.descriptionText.setText(spannable);

        // The hint and the add-another-coach button appear only for COACH_CONNECTION.
        this.hintText.setVisibility(this.connectionType == ConnectionType.COACH_CONNECTION ? View.VISIBLE : View.GONE);

        int roleText = this.connectionType == ConnectionType.SWIMMER_CONNECTION
            ? R.string.swimmer : R.string.coach;
        this.initiatedSubtitle.setText(this.getString( R.string.connection_initiated_description, this.getString(roleText))
        );

        this.inputField.addTextChangedListener(new g2_2(this, 2));

        this.addAnotherCoachButton.setVisibility(this.connectionType == ConnectionType.COACH_CONNECTION ? View.VISIBLE : View.GONE);
        this.addAnotherCoachButton.setOnClickListener(new ConnectionInitiateClickListener(this, 2));
        this.updateAddButtonState();
        this.setupButtons();
    }

    /**
     * A claim asks Yes or No, and Yes turns the dialog into a coach connection. Other types hide
     * the negative button and offer a single "initiate now" button. After a claim is accepted, the
     * refresh comes back here and takes the second branch, which hides the No button.
     */
    public final void setupButtons() {
        if (this.connectionType == ConnectionType.CLAIM_SWIMMER) {
            this.negativeButton.setText(R.string.no);

            this.negativeButton.setOnClickListener(new ConnectionInitiateClickListener(this, 3));
            this.positiveButton.setText(R.string.yes);
            this.positiveButton.setOnClickListener(new CoachConnectionClickListener(this));
        } else {
            this.negativeButton.setVisibility(View.GONE);
            this.positiveButton.setText(R.string.initiate_now);

            this.positiveButton.setOnClickListener(new ConnectionInitiateClickListener(this, 4));
        }
    }

    /**
     * Leaves only an OK button, reusing the negative button for it since the positive one is
     * hidden.
     */
    public final void showInitiatedState() {
        this.isSubmitting = false;
        this.initiateContainer.setVisibility(View.GONE);
        this.initiatedContainer.setVisibility(View.VISIBLE);
        this.positiveButton.setVisibility(View.GONE);
        this.negativeButton.setVisibility(View.VISIBLE);
        this.negativeButton.setText(R.string.ok);

        this.negativeButton.setOnClickListener(new ConnectionInitiateClickListener(this, 5));
    }

    public enum ConnectionType {
        SWIMMER_CONNECTION,
        COACH_CONNECTION,
        CLAIM_SWIMMER
    }
}
