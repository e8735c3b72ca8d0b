package app.share;

import android.app.AlertDialog;
import android.content.Context;

import com.pelvivio.aps.meetmobile.R;

public abstract class ShareDialogs {

    public static final int MODE_DEFAULT = 0;

    /**
     * Initializes and displays an {@linkplain AlertDialog alert dialog} notifying the user
     * that they need to download the Facebook mobile app to share to the platform.
     *
     * @param context   - The calling {@link Context}
     */
    public static void showFacebookDownloadDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.share_to_facebook)
                .setMessage(R.string.facebook_app_download_alert)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(context, MODE_DEFAULT))
                .setNegativeButton(android.R.string.cancel, new DialogDismissListener(MODE_DEFAULT))
                .create()
                .show();
    }
}
