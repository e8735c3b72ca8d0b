package com.google.android.material.datepicker;

/** Watches a typed date and reports an invalid one. */
public abstract class d_2 {
    /** The field the date is typed in. */
    public final com.google.android.material.textfield.TextInputLayout c;
    /** The format the date is typed in. */
    public final java.text.DateFormat e;

    public d_2(com.google.android.material.textfield.TextInputLayout layout, java.text.DateFormat format) {
        this.c = layout;
        this.e = format;
    }

    /** Called when the typed text is not a valid date. */
    public abstract void a();
}
