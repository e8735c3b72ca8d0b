package app.meet.handlers;

import android.content.res.TypedArray;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DialogCancelListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final int kind;

    public DialogCancelListener(BottomSheetDialog dialog, int kind) { this.kind = kind; this.dialog = dialog; }

    @Override
    public final void onClick(View view) {
        // Kind 0 always dismisses. Other kinds cancel only when the dialog is cancelable and
        // showing.
        switch (this.kind) {
            case 0:
                BottomSheetDialog dialog = this.dialog;
                dialog.dismiss();
                return;

            default:
                BottomSheetDialog d = this.dialog;
                // The dialog's own touch-outside rule (cancelable and closing on touch outside)
                // is applied by BottomSheetDialog itself; this only cancels a showing dialog.
                if (d.isShowing()) {
                    d.cancel();
                }
                return;
        }
    }
}
