/*
 * Bottom-sheet confirmation dialog with a title, a description and positive, negative and close
 * controls. newInstance stores the five texts in the fragment arguments, and onCreate reads them
 * back into fields. onViewCreated binds those fields to the inflated layout. Because the texts
 * travel through the arguments bundle, they come back when the system recreates the fragment. The
 * superclass expands the sheet once the view exists.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;

import app.ui.support.ConfirmationCallback;
import app.ui.support.ConfirmationClickListener;
import android.text.style.TypefaceSpan;

import androidx.core.content.res.ResourcesCompat;

public class ConfirmationDialogFragment extends ExpandedBottomSheetDialogFragment {

    public String title;
    public String description;
    public String highlightedDescription;
    public String positiveText;
    public String negativeText;
    public ConfirmationCallback callback;

    /**
     * Any text may be null; the arguments just hold null for it.
     */
    public static ConfirmationDialogFragment newInstance(
            String title,
            String description,
            String highlightedDescription,
            String positiveText,
            String negativeText)
    {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("description", description);
        args.putString("highlighted_description", highlightedDescription);
        args.putString("positive_text", positiveText);
        args.putString("negative_text", negativeText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all fields stay null and the views show empty text.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            description = getArguments().getString("description");
            highlightedDescription = getArguments().getString("highlighted_description");
            positiveText = getArguments().getString("positive_text");
            negativeText = getArguments().getString("negative_text");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.confirmation_dialog, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass call posts the expand action for the sheet.
        super.onViewCreated(view, savedInstanceState);

        TextView titleTextView = view.findViewById(R.id.title);
        TextView descriptionTextView = view.findViewById(R.id.description);
        TextView positiveButton = view.findViewById(R.id.positive_button);
        TextView negativeButton = view.findViewById(R.id.negative_button);
        View closeButton = view.findViewById(R.id.close);

        titleTextView.setText(title);
        if (highlightedDescription == null || highlightedDescription.isEmpty()) {
            descriptionTextView.setText(description);
        } else {
            // Show the highlighted part of the description in bold
            SpannableString spannableString = new SpannableString(description);
            // Only the first occurrence is bolded. Example: in "Delete all 3 meets?" the highlight
            // "3 meets" spans 11 to 18. If the highlight is not found, the text shows with no
            // bold.
            int startIndex = description.indexOf(highlightedDescription);
            if (startIndex != -1) {
                int endIndex = startIndex + highlightedDescription.length();
                Typeface boldTypeface = ResourcesCompat.getFont(view.getContext(), R.font.active_bold);
                spannableString.setSpan(
                        new TypefaceSpan(boldTypeface), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            descriptionTextView.setText(spannableString);
        }

        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        // Each control gets a listener bound to this fragment with its own index: 0 for positive,
        // 1 for negative and 2 for close.
        positiveButton.setOnClickListener(new ConfirmationClickListener(this, 0));
        negativeButton.setOnClickListener(new ConfirmationClickListener(this, 1));
        closeButton.setOnClickListener(new ConfirmationClickListener(this, 2));
    }
}
