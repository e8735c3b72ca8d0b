/*
 * Serves ShareActivity in two roles: as an insets listener and as the result callback of the image
 * picker. The insets role pads the view so its content stays clear of the system bars and cutout.
 * The picker role turns a chosen uri into a file path, decodes and rotates the image by its EXIF
 * orientation, and hands it to showPhoto.
 */
package app.meet.handlers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.pelvivio.aps.meetmobile.activities.ShareActivity;
import com.pelvivio.logger.ActiveLog;

import app.util.MediaUtils;

public final class ShareInsetsAndPhotoListener implements OnApplyWindowInsetsListener, ActivityResultCallback<Uri> {
    public final ShareActivity activity;

    public ShareInsetsAndPhotoListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The system bars and the display cutout: only top and bottom are padded, left and right
        // are always reset to 0.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        v.setPadding(0, bars.top, 0, bars.bottom);

        // Dark status-bar icons over the light screen.
        Window win = activity.getWindow();
        // The light-status-bar appearance is set again each time insets are applied.
        new WindowInsetsControllerCompat(win, win.getDecorView()).setAppearanceLightStatusBars(true);

        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

    @Override
    public void onActivityResult(Uri uri) {
        int ZERO_FLAG = ShareActivity.ZERO_FLAG;

        // When no uri arrives, the method returns and the current photo stays as it is.
        if (uri == null) return;

        ShareActivity act = activity;

        String path = MediaUtils.getPathFromUri(act, uri);

        int orientation = 0;

        // An unresolved path leaves currentPhotoPath at its previous value and keeps the
        // orientation at 0.
        if (!TextUtils.isEmpty(path)) {
            act.currentPhotoPath = path;
            orientation = ShareActivity.getExifRotation(path);
        }

        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(path)) {
            ActiveLog.d("ShareActivity", "ShareActivity takePhoto orientation = " + orientation);

            Bitmap target = MediaUtils.decodeSampledBitmap(path);
            // The sampled bitmap is rotated by the EXIF angle read above, so it displays upright.
            bitmap = ShareActivity.rotateBitmap(target, orientation);
        }

        // showPhoto is called even when the path could not be resolved, in that case with a null
        // bitmap and orientation 0.
        act.showPhoto(bitmap, orientation);
    }
}
