/*
 * Toolbar menu and gallery-pick callback for the share screen. The gallery item launches the
 * fragment's activityLauncher for any image type, and the picked uri comes back to
 * onActivityResult. That method resolves the uri to a file path, decodes a sampled bitmap, and
 * rotates it by the orientation read from the file. It then stores the orientation and bitmap on
 * the fragment and shows the image. The camera item is passed to the fragment's launchCamera.
 */
package app.meet.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.ShareFragment;
import com.pelvivio.logger.ActiveLog;

import app.util.MediaUtils;

/** Handles picked photos and the camera / gallery menu clicks. */
public final class SharePhotoHandler implements Toolbar.OnMenuItemClickListener, ActivityResultCallback<Uri> {
    public final ShareFragment fragment;

    public SharePhotoHandler(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Uri result) {
        Uri uri = result;
        int orientation = 0;
        // A null uri, meaning nothing was picked, changes nothing.
        if (uri != null) {
            String tempFilePath = MediaUtils.getPathFromUri(fragment.getContext(), uri);
            if (!TextUtils.isEmpty(tempFilePath)) {
                // currentPhotoPath is updated as soon as a path resolves, before the image is
                // known to decode. The orientation, bitmap and view change only when decoding
                // yields a bitmap.
                fragment.currentPhotoPath = tempFilePath;
                orientation = ShareFragment.getPhotoRotation(tempFilePath);
            }
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(tempFilePath)) {
                ActiveLog.d("ShareFragment", "ShareFragment takePhoto orientation = " + orientation);
                bitmap = MediaUtils.decodeSampledBitmap(tempFilePath);
                bitmap = ShareFragment.rotateBitmap(bitmap, orientation);
            }
            if (bitmap != null) {
                fragment.imageOrientation = orientation;
                fragment.photoBitmap = bitmap;
                fragment.photoView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_camera) {
            fragment.launchCamera();
            // Each branch returns false, so the click is reported as not consumed.
            return false;
        }
        if (item.getItemId() == R.id.action_gallery) {
            try {
                // Any image the device offers; the result comes back as a content uri.
                ActivityResultLauncher<String> launcher = fragment.activityLauncher;
                launcher.launch("image/*");
                return false;
            } catch (ActivityNotFoundException e) {
                ActiveLog.i("Share", "No activity found for pick photo above 33");
                return false;
            }
        }
        return false;
    }
}
