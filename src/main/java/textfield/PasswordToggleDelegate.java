package textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * A password field's show/hide toggle: checked while the password shows in plain text.
 */
public class PasswordToggleDelegate {
    public final EditText passwordField;
    public final CompoundButton toggle;

    public PasswordToggleDelegate(EditText passwordField, CompoundButton toggle) {
        this.passwordField = passwordField;
        this.toggle = toggle;
    }

    public void updatePasswordToggle() {
        toggle.setChecked(!(passwordField.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
