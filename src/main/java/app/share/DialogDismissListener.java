/*
 * Closes the dialog whose button was pressed. Action 1 cancels it, which also fires any cancel
 * listener, while MODE_DEFAULT and every other value only dismiss it.
 */
package app.share;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogDismissListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case ShareDialogs.MODE_DEFAULT: {
                dialog.dismiss();
                break;
            }
            case 1: {
                dialog.cancel();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
}
