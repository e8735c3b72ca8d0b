/*
 * Handles the buttons of a ConnectionInitiateDialogFragment, chosen by the type fixed at
 * construction. Type 0 swaps the confirm view back to the initiate view, type 2 adds an empty
 * extra address row, and type 4 validates and submits the addresses. Types 1, 3 and any other
 * value dismiss the dialog. The suggestion adapter keeps its items and selection lists the same
 * length, and each selection flag marks whether the matching row is invalid.
 */
package app.feedback.ui;

import android.util.Patterns;
import android.view.View;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment;

import java.util.ArrayList;

import app.eventdetails.adapter.MultiTypeAdapter;

public final class ConnectionInitiateClickListener implements View.OnClickListener {

    public final int type;
    public final ConnectionInitiateDialogFragment dialog;

    public ConnectionInitiateClickListener(ConnectionInitiateDialogFragment dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                dialog.initiateContainer.setVisibility(View.VISIBLE);
                dialog.confirmContainer.setVisibility(View.GONE);
                dialog.setupButtons();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2: {
                MultiTypeAdapter adapter = dialog.suggestionAdapter;
                ArrayList<String> items = (ArrayList<String>) adapter.items;
                // Caps the extra rows at two: with one row, an empty entry and a false flag are
                // added at index 1; with two rows, the click does nothing.
                if (items.size() < 2) {
                    items.add("");
                    ((ArrayList<Boolean>) adapter.selection).add(false);
                    adapter.notifyItemInserted(items.size() - 1);
                    // When set, the adapter's listener has a target that is cast to the dialog
                    // fragment, and its add button state is refreshed because the row count
                    // changed.
                    com.google.gson.internal.b_2 listener = (com.google.gson.internal.b_2) adapter.listener;
                    if (listener != null) {
                        ((ConnectionInitiateDialogFragment) listener.target).updateAddButtonState();
                    }
                }
                return;
            }
            case 3:
                dialog.dismiss();
                return;
            case 4: {
                String target = dialog.inputField.getText().toString().trim();
                boolean valid = true;

                // Rejects the address if it is longer than 100 characters after trimming or does
                // not match the platform email pattern; an empty field fails the pattern.
                if (target.length() > 100
                        || !Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
                    dialog.inputField.setBackground(dialog.getResources().getDrawable(R.drawable.input_error_round_bg, null));
                    dialog.invalidInputContainer.setVisibility(View.VISIBLE);
                    dialog.invalidInputText.setText(R.string.invalid_email);
                    valid = false;
                }

                MultiTypeAdapter adapter = dialog.suggestionAdapter;
                ArrayList<Boolean> selection = (ArrayList<Boolean>) adapter.selection;
                // The flags are rebuilt in row order, so flag i is true exactly when extra row i
                // fails the same length and pattern check. A freshly added empty row counts as
                // invalid.
                selection.clear();
                boolean ccValid = true;
                for (String email : (ArrayList<String>) adapter.items) {
                    boolean isInvalid = email.trim().length() > 100
                            || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
                    selection.add(isInvalid);
                    if (isInvalid) {
                        ccValid = false;
                    }
                }
                adapter.notifyDataSetChanged();

                // Nothing is submitted unless the main address and every extra row pass; otherwise
                // only the error markers change.
                if (valid && ccValid) {
                    dialog.setLoading(true);
                    if (dialog.listener != null) {
                        // Submits a copy with the extra rows in order and the main address last,
                        // leaving the adapter list untouched. With one extra row, the list has two
                        // entries.
                        ArrayList<String> addresses = new ArrayList<>((ArrayList<String>) dialog.suggestionAdapter.items);
                        addresses.add(target);
                        dialog.listener.onEmailsSubmitted(addresses);
                    }
                }
                return;
            }
            default:
                dialog.dismiss();
                return;
        }
    }
}
