/*
 * Holds the views of one address input row in a RecyclerView list; callback is the only field
 * assigned after construction.
 */
package app.feedback.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsTextWatcher;

public final class InputViewHolder extends RecyclerView.ViewHolder {

    public final AppCompatEditText inputField;
    public final LinearLayout invalidInputContainer;
    public final View errorLabel;
    public SwimDetailsTextWatcher callback;

    public InputViewHolder(View view) {
        super(view);
        inputField = view.findViewById(R.id.input);
        invalidInputContainer = view.findViewById(R.id.invalid_input);
        TextView invalidInputText = view.findViewById(R.id.invalid_input_text);
        // Found by position rather than id: the second child of the root's first child. The root
        // and that first child must both be ViewGroups, or the cast throws.
        errorLabel = ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(1);
    }
}
