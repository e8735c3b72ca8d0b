package app.meet.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.pelvivio.aps.meetmobile.activities.ShareActivity;
import com.pelvivio.logger.ActiveLog;

import contract.ActivityLauncher;
import contract.PickMediaRequest;

import dialogs.BaseDialog;
import bottomsheet.SheetDialog;

import media.DefaultTab;
import media.InitialMediaType;
import media.RequestedMediaType;

public final class PhotoSourceClickListener implements View.OnClickListener {
    public final ShareOptionClickListener shareClickListener;
    public final SheetDialog dialog;
    public final int kind;

    public PhotoSourceClickListener(ShareOptionClickListener shareClickListener, SheetDialog dialog, int kind) {
        this.kind = kind;
        this.shareClickListener = shareClickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 takes a photo. Every other kind opens the picker.
        switch (this.kind) {
            case 0: {
                ShareOptionClickListener listener = this.shareClickListener;
                BaseDialog sheet = this.dialog;

                // The sheet is closed before the camera or picker is started, in both branches.
                sheet.dismiss();

                ShareActivity activity = listener.activity;

                int i = ShareActivity.ZERO_FLAG;
                activity.takePhoto();
                return;
            }

            default:
                ShareOptionClickListener listener2 = this.shareClickListener;
                BaseDialog sheet2 = this.dialog;

                sheet2.dismiss();

                ShareActivity activity2 = listener2.activity;

                int i2 = ShareActivity.ZERO_FLAG;

                DefaultTab defaultTab = DefaultTab.INSTANCE;
                InitialMediaType initialType = InitialMediaType.INSTANCE;

                new Intent(MediaStore.ACTION_PICK_IMAGES).setType("all");

                // If no picker activity exists, the failure is only logged. The user sees nothing.
                try {
                    ActivityLauncher launcher = activity2.pickMediaLauncher;

                    MediaStore.getPickImagesMaxLimit();
                    RequestedMediaType requestedType = RequestedMediaType.INSTANCE;

                    PickMediaRequest request = new PickMediaRequest();
                    request.mediaType = initialType;

                    MediaStore.getPickImagesMaxLimit();

                    request.mediaType = requestedType;
                    request.defaultTab = defaultTab;

                    launcher.launch(request);
                } catch (ActivityNotFoundException e) {
                    ActiveLog.i("Share", "No activity found for pick photo above 33");
                }
        }
    }
}
