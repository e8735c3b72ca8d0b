package app.meet.handlers;

import android.content.res.TypedArray;
import android.view.View;

import bottomsheet.SheetDialog;

public final class DialogCancelListener implements View.OnClickListener {
    public final SheetDialog dialog;
    public final int kind;

    public DialogCancelListener(SheetDialog dialog, int kind) { this.kind = kind; this.dialog = dialog; }

    @Override
    public final void onClick(View view) {
        // Kind 0 always dismisses. Other kinds cancel only when the dialog is cancelable and
        // showing.
        switch (this.kind) {
            case 0:
                SheetDialog dialog = this.dialog;
                dialog.dismiss();
                return;

            default:
                SheetDialog d = this.dialog;
                if (d.cancelable && d.isShowing()) {
                    // Resolve the theme's close-on-touch-outside setting once
                    if (!d.closeOnTouchOutsideResolved) {
                        // The theme attribute is read once and cached. When the theme leaves it
                        // unset, it defaults to true.
                        TypedArray a = d.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        d.closeOnTouchOutside = a.getBoolean(0, true);
                        a.recycle();
                        d.closeOnTouchOutsideResolved = true;
                    }

                    if (d.closeOnTouchOutside) {
                        // cancel rather than dismiss, so any cancel listener on the dialog also
                        // runs.
                        d.cancel();
                    }
                }
                return;
        }
    }
}
