/*
 * Handles the two photo-source rows of the share screen's bottom sheet. Each tap first dismisses
 * the sheet. It then reaches the ShareActivity through the ShareOptionClickListener that built the
 * sheet: kind 0 starts taking a photo, and any other kind opens the image picker. The activity
 * then receives the chosen image elsewhere.
 */
package app.meet.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelvivio.aps.meetmobile.activities.ShareActivity;
import com.pelvivio.logger.ActiveLog;





public final class PhotoSourceClickListener implements View.OnClickListener {
    public final ShareOptionClickListener shareClickListener;
    public final BottomSheetDialog dialog;
    /**
     * ShareOptionClickListener uses 0 for the take-photo row and 1 for the select-photo row.
     */
    public final int kind;

    public PhotoSourceClickListener(ShareOptionClickListener shareClickListener, BottomSheetDialog dialog, int kind) {
        this.kind = kind;
        this.shareClickListener = shareClickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ShareOptionClickListener listener = this.shareClickListener;
                BottomSheetDialog sheet = this.dialog;

                // The sheet is closed before the camera starts, so it is no longer showing when
                // the activity comes back into view.
                sheet.dismiss();

                ShareActivity activity = listener.activity;

                int i = ShareActivity.ZERO_FLAG;
                activity.takePhoto();
                return;
            }

            default:
                ShareOptionClickListener listener2 = this.shareClickListener;
                BottomSheetDialog sheet2 = this.dialog;

                // The picker branch also dismisses the sheet first, so the sheet is already gone
                // even if the launch below fails.
                sheet2.dismiss();

                ShareActivity activity2 = listener2.activity;

                int i2 = ShareActivity.ZERO_FLAG;

                // If no app can handle the pick request, the exception is only logged and no
                // message is shown to the user.
                try {
                    ActivityResultLauncher<String> launcher = activity2.pickMediaLauncher;

                    // Any image the device offers; the result comes back as a content uri.
                    launcher.launch("image/*");
                } catch (ActivityNotFoundException e) {
                    ActiveLog.i("Share", "No activity found for pick photo above 33");
                }
        }
    }
}
