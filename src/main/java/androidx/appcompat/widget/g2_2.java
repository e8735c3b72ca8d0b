package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment;
import com.pelvivio.aps.meetmobile.feedback.presentation.feedbacks.FeedbacksView;

import java.util.Locale;

/**
 * A text watcher; kind picks the field. Kind 2: the e-mail of a connection request (a new text
 * clears the error shown for the last one and updates the add-another button). Kind 3: the
 * personal notes (the counter shows the length, and save follows whether anything changed).
 */
public final class g2_2 implements TextWatcher {

    public final Object target;
    public final int kind;

    public g2_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 2: {
                ConnectionInitiateDialogFragment dialog = (ConnectionInitiateDialogFragment) target;
                dialog.invalidInputContainer.setVisibility(View.GONE);
                dialog.inputField.setBackground(dialog.getResources().getDrawable(R.drawable.input_round_bg, null));
                dialog.updateAddButtonState();
                return;
            }
            default: {
                FeedbacksView view = (FeedbacksView) target;
                view.personalNotesCounter.setText(String.format(Locale.getDefault(), "%d / %d", s.length(), 500));
                view.setSaveEnabled(view.hasUnsavedChanges());
                return;
            }
        }
    }
}
