package uisupport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

/**
 * Sharing a swim: the dialog asks to share, and shareText then goes to the system's share sheet.
 * alternateText and secondaryText hold the same lines without the app's line.
 */
public final class ShareDialog {
    public final Context context;
    public String shareText;
    public String alternateText;
    public String secondaryText;
    public final Dialog dialog;

    public ShareDialog(Context context) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context)
                .setTitle(android.R.string.dialog_alert_title)
                .setPositiveButton(android.R.string.ok, (d, which) -> share(shareText))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
