package app.meet.handlers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.core.view.r1_2;
import androidx.core.view.u1_2;
import androidx.core.view.u_2;
import androidx.core.view.v1_2;

import com.pelvivio.aps.meetmobile.activities.ShareActivity;
import com.pelvivio.logger.ActiveLog;

import style.StyleContext;
import app.task.LoginFragmentHolder;
import app.util.MediaUtils;
import contract.ResultCallback;

public final class ShareInsetsAndPhotoListener implements u_2, ResultCallback {
    public final ShareActivity activity;

    public ShareInsetsAndPhotoListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public u1_2 C(View v, u1_2 insets) {
        int ZERO_FLAG = ShareActivity.ZERO_FLAG;

        r1_2 t = insets.a;
        int bottom = t.h(519).b;
        int height = t.h(519).d;

        // Only top and bottom are padded. Left and right are always reset to 0.
        v.setPadding(0, bottom, 0, height);

        Activity act = activity;
        Window win = act.getWindow();
        View v2 = act.getWindow().getDecorView();
        LoginFragmentHolder loginFragmentHolder = new LoginFragmentHolder(v2);

        // API level 35 and above take the first wrapper. Older levels take StyleContext.
        int i = Build.VERSION.SDK_INT;
        (i >= 35 ? new v1_2(win, loginFragmentHolder) : new StyleContext(win, loginFragmentHolder)).w(true);

        return insets;
    }

    @Override
    public void onResult(Object o) {
        Uri uri = (Uri) o;
        int ZERO_FLAG = ShareActivity.ZERO_FLAG;

        // A null uri leaves the current photo and path untouched.
        if (uri == null) return;

        ShareActivity act = activity;

        String path = MediaUtils.getPathFromUri(act, uri);

        int orientation = 0;

        // When no path resolves, currentPhotoPath keeps its old value. showPhoto still runs, with
        // a null bitmap and orientation 0.
        if (!TextUtils.isEmpty(path)) {
            act.currentPhotoPath = path;
            // The orientation is read from the file before decoding, so the decoded bitmap can be
            // rotated upright.
            orientation = ShareActivity.getExifRotation(path);
        }

        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(path)) {
            ActiveLog.d("ShareActivity", "ShareActivity takePhoto orientation = " + orientation);

            Bitmap target = MediaUtils.decodeSampledBitmap(path);
            bitmap = ShareActivity.rotateBitmap(target, orientation);
        }

        act.showPhoto(bitmap, orientation);
    }
}
