/*
 * Shows text on a single line, in upper case under the locale held in the locale field.
 */
package app.pager;

import android.text.method.SingleLineTransformationMethod;
import android.view.View;

import java.util.Locale;

public final class UpperCaseTransformation extends SingleLineTransformationMethod {
    public Locale locale;

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        CharSequence charSequence = super.getTransformation(source, view);
        // A null from the superclass stays null; the result is a plain String, so any styling
        // spans are dropped.
        return charSequence != null ? charSequence.toString().toUpperCase(this.locale) : null;
    }
}
