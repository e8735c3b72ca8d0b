/*
 * Drives ShareActivity through Robolectric in two flows. The first builds the share text from the
 * meet name in the launching intent and a trimmed caption, then sends it through the MMS option as
 * a chooser that wraps an ACTION_SEND carrying the text and a FileProvider content Uri. The second
 * picks a gallery photo and checks that the shown photo and its buttons survive a recreate. Both
 * tests write a real file under the external Pictures directory so the activity has a photo on
 * disk to share or load.
 */
package com.pelvivio.aps.meetmobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.pelvivio.aps.meetmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Sharing a photo of a meet builds the text from the meet and the caption, and the intent carrying both. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @Test
    public void shareBuildsTextAndIntent() throws IOException {
        // The meet name extra is what the expected share text starts with.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("EXTRA_MEET_NAME", "Harbor Open");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, start).setup().get();

        // a photo the camera left in the Pictures folder of the external storage
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // mkdirs makes sure the Pictures directory exists, since FileOutputStream fails when the
        // parent is missing; its result is ignored because the directory may already be there.
        dir.mkdirs();
        File photo = new File(dir, "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Three arbitrary bytes are enough here because this photo is only shared as a file,
            // never decoded.
            out.write(new byte[]{1, 2, 3});
        }
        // The fields are set directly to skip the camera step, leaving the activity as if a photo
        // had just been taken.
        activity.currentPhotoPath = photo.getAbsolutePath();
        // The surrounding spaces check trimming: "  First swim!  " becomes "First swim!" after the
        // "At Harbor Open: " prefix.
        activity.captionField.setText("  First swim!  ");

        activity.findViewById(R.id.textViewShare).performClick();
        assertEquals("At Harbor Open: First swim!", activity.captionDraft);

        // The share click opens an options dialog, and the send happens only when its MMS entry is
        // clicked.
        AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        options.findViewById(R.id.viewMMS).performClick();

        // The started intent is a chooser, so the real ACTION_SEND is read from its EXTRA_INTENT
        // extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("At Harbor Open: First swim!", send.getStringExtra("sms_body"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        // The authority shows the photo is exposed as a content Uri through the app's
        // FileProvider, not as a file Uri.
        assertEquals("com.pelvivio.aps.meetmobile.FileProvider", stream.getAuthority());
    }

    @Test
    public void aPickedPhotoStaysShownWhenTheScreenTurns() throws IOException {
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("EXTRA_MEET_NAME", "Harbor Open")).setup();
        ShareActivity activity = controller.get();

        // add a photo: pick one from the gallery
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File photo = new File(dir, "IMG_2.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Unlike the first test, a real 40x30 JPEG is written so the picked photo can be
            // decoded for display.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.findViewById(R.id.addPhoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_photo).performClick();
        // The gallery pick is started for a result; capturing that request lets receiveResult
        // answer the same request with the photo's file Uri.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewSharePhoto).getVisibility());

        // the device is turned
        activity = controller.recreate().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewSharePhoto).getVisibility());
        // With a photo present, the add button is hidden and the clear button shown.
        assertEquals(View.GONE, activity.findViewById(R.id.addPhoto).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clearPhoto).getVisibility());
    }
}
