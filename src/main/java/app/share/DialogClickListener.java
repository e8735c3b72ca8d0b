package app.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.SslErrorHandler;

import androidx.preference.ListPreferenceDialogFragment;
import androidx.preference.ListPreferenceDialogFragmentCompat;

import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionHeaderView;
import com.pelvivio.aps.meetmobile.fragments.ShareFragment;

import app.feedback.ui.ConnectionListener;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final Object target;
    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pname:com.facebook.katana"));
                ((Context) target).startActivity(intent);
                break;
            }
            case 1: {
                ((SslErrorHandler) target).proceed();
                break;
            }
            case 2: {
                ListPreferenceDialogFragment fragment = (ListPreferenceDialogFragment) target;
                // The library's own list listener (nothing in the app builds kinds 2 and 3): the
                // picked entry index is private to the library, the positive close is public.
                fragment.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
                break;
            }
            case 3: {
                ListPreferenceDialogFragmentCompat fragment = (ListPreferenceDialogFragmentCompat) target;
                // The library's own list listener (nothing in the app builds kinds 2 and 3): the
                // picked entry index is private to the library, the positive close is public.
                fragment.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
                break;
            }
            case 4: {
                ConnectionListener connectionListener = ((ConnectionHeaderView) target).connectionHandler;
                if (connectionListener != null) {
                    connectionListener.onReset();
                }
                break;
            }
            default: {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ((ShareFragment) target).startActivity(intent);
                break;
            }
        }
    }
}
