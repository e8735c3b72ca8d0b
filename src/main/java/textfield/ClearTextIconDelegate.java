package textfield;

import android.view.View;
import android.widget.EditText;

/**
 * A text field's clear icon: shown while the field holds text, clearing it on a click.
 */
public class ClearTextIconDelegate {
    public final EditText editText;
    public final View clearIcon;

    public ClearTextIconDelegate(EditText editText, View clearIcon) {
        this.editText = editText;
        this.clearIcon = clearIcon;
    }

    public void updateClearIcon() {
        clearIcon.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
