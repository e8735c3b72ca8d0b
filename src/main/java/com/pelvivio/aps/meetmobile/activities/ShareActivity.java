/*
 * Lets the user attach a photo and a caption before sharing a meet, with the photo taken by the
 * camera or picked from the gallery. onCreate wires the toolbar and click listeners, restores any
 * photo path and EXIF angle saved by onSaveInstanceState, and resolves the meet name from the
 * intent extras or, failing that, from a content provider lookup by meet id. Permission results
 * start takePhoto or a gallery pick. The matching activity results become a file path, which
 * getExifRotation and rotateBitmap turn into an upright bitmap for showPhoto. Back presses go
 * through confirmDiscard.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import android.media.ExifInterface;

import app.meet.handlers.ShareClickListener;
import app.meet.handlers.ShareInsetsAndPhotoListener;
import app.meet.handlers.ShareOptionClickListener;
import app.valneria.MeetContract;
import query.QueryBuilder2;
import query.QueryParameter;
import app.util.MediaUtils;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.basic.view.activity.BaseActivity;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.logger.ActiveLog;

import edgetoedge.EdgeToEdgeHelper;


import java.io.File;
import java.io.IOException;


public class ShareActivity extends BaseActivity {

    public LinearLayout clearPhotoLayout;
    public TextView addPhotoView;
    public String meetName;
    public AlertDialog dialog;
    public EditText captionField;
    public String captionDraft;
    public TextView meetNameView;
    /**
     * Path of the file the camera app writes into. takePhoto sets it before launching the camera,
     * and it is read back when request code 1 returns, so it is saved and restored across
     * recreation.
     */
    public String takenPhotoPath;
    /**
     * Path of the photo currently shown, from either source. After recreation it is the only input
     * used to decode the bitmap again, since the bitmap itself is not saved.
     */
    public String currentPhotoPath;
    public Bitmap photoBitmap;
    /**
     * Clockwise angle in degrees applied to the shown photo. showPhoto only sets it to a value
     * from getExifRotation (0, 90, 180 or 270), and a restored bundle without the key gives 0.
     */
    public int imageOrientation;
    public ImageView photoView;

    /**
     * Registered as a field initialiser because registerForActivityResult must be called before
     * the activity is started. GetContent takes a MIME type string, and its result goes to
     * ShareInsetsAndPhotoListener.
     */
    public final ActivityResultLauncher<String> pickMediaLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.GetContent(),
                    new ShareInsetsAndPhotoListener(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_share);
        Toolbar toolbar = findViewById(R.id.toolbar);
        super.setSupportActionBar(toolbar);

        TextView titleName = new TextView(this);
        titleName.setText(R.string.share);
        titleName.setTextColor(getResources().getColor(R.color.light_black, null));
        titleName.setTextSize(18);

        Typeface typeface = ResourcesCompat.getFont(this, R.font.active_bold);
        Typeface customTypeface = Typeface.create(typeface, Typeface.NORMAL);
        titleName.setTypeface(customTypeface);
        titleName.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT));
        // Removes the toolbar's existing children so the custom title view is the only one. The
        // default title is switched off below so it does not appear beside it.
        toolbar.removeAllViews();
        toolbar.addView(titleName);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(AppCompatResources.getDrawable(this, R.drawable.arrow_left_blue));
        toolbar.setNavigationOnClickListener(new ShareClickListener(this, 1));

        photoView = findViewById(R.id.imageViewSharePhoto);
        captionField = findViewById(R.id.editTextCaption);
        meetNameView = findViewById(R.id.textViewMeetName);

        addPhotoView = findViewById(R.id.addPhoto);
        addPhotoView.setOnClickListener(new ShareOptionClickListener(this, 0));

        clearPhotoLayout = findViewById(R.id.clearPhoto);
        clearPhotoLayout.setOnClickListener(new ShareOptionClickListener(this, 1));
        View shareTextView = findViewById(R.id.textViewShare);

        // After recreation the bitmap is rebuilt from the saved path. It is decoded with sampling
        // and then rotated by the saved angle, because only the path and the angle were written to
        // the bundle.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("CurrentPhotoPath");
            takenPhotoPath = savedInstanceState.getString("TakenPhotoPath");
            imageOrientation = savedInstanceState.getInt("ImageOrientation");

            if (currentPhotoPath != null && !currentPhotoPath.isEmpty()) {
                photoBitmap = rotateBitmap(
                        MediaUtils.decodeSampledBitmap(currentPhotoPath),
                        imageOrientation);
                showPhoto(photoBitmap, imageOrientation);
            }
        }

        // On a fresh launch photoBitmap is still null at this point, so this only applies a photo
        // restored just above.
        if (photoBitmap != null) {
            photoView.setImageBitmap(photoBitmap);
        }

        shareTextView.setOnClickListener(new ShareClickListener(this, 0));

        Intent intent = getIntent();
        meetName = intent.getStringExtra("EXTRA_MEET_NAME");

        // An explicit name extra wins. Otherwise the meet is looked up by id. An id of -1 (the
        // default when the extra is absent), zero or a negative value skips the query and sets the
        // label to the null or empty name.
        if (meetName == null || meetName.isEmpty()) {
            long meetId = intent.getLongExtra("EXTRA_MEET_ID", -1);
            if (meetId != -1 && meetId > 0) {
                QueryBuilder2 query = new QueryBuilder2();
                query.reset(MeetContract.buildMeetUri(String.valueOf(meetId)));
                QueryParameter queryParameter = query.build();
                Cursor cursor = getContentResolver().query(
                        queryParameter.uri,
                        queryParameter.projection,
                        queryParameter.selection,
                        queryParameter.selectionArgs,
                        queryParameter.sortOrder);

                // Only the first row is read. The cursor is closed on both branches, and the label
                // stays unchanged and an error is logged when no row matches.
                if (cursor != null && cursor.moveToFirst()) {
                    Meet meet = new Meet(cursor);
                    meetName = meet.getName();

                    cursor.close();
                    meetNameView.setText(meetName);
                }
                else {
                    ActiveLog.e("ShareActivity", "No meet find with meet id: " + meetId);
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            else {
                meetNameView.setText(meetName);
            }
        }
        else {
            meetNameView.setText(meetName);
        }


        EdgeToEdgeHelper.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), new ShareInsetsAndPhotoListener(this));
        // Every back press is routed to confirmDiscard, so a photo or caption is not dropped
        // without asking.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                confirmDiscard();
            }
        });
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only the two paths and the angle are saved, not the bitmap. onCreate decodes the photo
        // again from CurrentPhotoPath.
        outState.putString("CurrentPhotoPath", currentPhotoPath);
        outState.putString("TakenPhotoPath", takenPhotoPath);
        outState.putInt("ImageOrientation", imageOrientation);

        super.onSaveInstanceState(outState);
    }

    /**
     * Zero, also used as a base for -1: ZERO_FLAG - 1 equals Activity.RESULT_OK.
     */
    public static final int ZERO_FLAG = 0;

    /** True when every requested permission was granted (and at least one was asked). */
    private static boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ZERO_FLAG - 1 is -1, which is Activity.RESULT_OK, so cancelled results are ignored.
        // Request code 1 comes from the camera launch in takePhoto and 2 from the gallery pick.
        if (resultCode == ZERO_FLAG - 1) {
            if (requestCode == 1 || requestCode == 2) {
                String currentImagePath = "";
                // -1 means no angle yet. rotateBitmap leaves a bitmap unrotated for any angle that
                // is not above zero.
                int rotationAngle = ZERO_FLAG - 1;

                if (requestCode == 2) {  // Handle the gallery result
                    // A gallery URI is turned into a file path. If the path is empty,
                    // currentImagePath stays empty, so nothing is decoded, showPhoto receives null
                    // and the screen keeps its previous photo.
                    String path = MediaUtils.getPathFromUri(this, data.getData());
                    if (!TextUtils.isEmpty(path)) {
                        currentPhotoPath = path;
                        currentImagePath = path;
                        rotationAngle = getExifRotation(path);
                    }
                }
                else {  // Handle the camera result
                    // The camera wrote into the file chosen by takePhoto, so that saved path
                    // serves as the current path and as the EXIF source.
                    currentPhotoPath = takenPhotoPath;
                    currentImagePath = takenPhotoPath;

                    rotationAngle = getExifRotation(takenPhotoPath);
                }

                Bitmap photo = null;
                if (!TextUtils.isEmpty(currentImagePath)) {
                    ActiveLog.d("ShareActivity", "ShareActivity takePhoto orientation = " + rotationAngle);
                    photo = rotateBitmap(
                            MediaUtils.decodeSampledBitmap(currentImagePath),
                            rotationAngle);
                }
                showPhoto(photo, rotationAngle);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Code 585 is accepted with no action. Unknown codes are only logged.
            case 585:
                break;
            // Code 4 follows a camera permission request. The camera opens only when every
            // requested permission was granted.
            case 4:
                if (allGranted(grantResults)) {
                    takePhoto();
                }
                break;

            case 5:
                if (allGranted(grantResults)) {
                    // Use for pick Photo
                    if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
                        break;
                    }

                    try {
                        // Opens ACTION_PICK on the external image collection, and the result
                        // returns to onActivityResult as request code 2. Any exception, such as no
                        // app handling the intent, is logged and swallowed.
                        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
                    }
                    catch (Exception exception) {
                        ActiveLog.i("Share", "No activity found for pick photo");
                    }
                }
                break;

            default:
                ActiveLog.d("ShareActivity", "unknown request code: " + requestCode);
                break;
        }
    }

    /**
     * Maps the EXIF orientation tag to the clockwise angle that shows the image upright: 6 gives
     * 90, 3 gives 180 and 8 gives 270. Every other value gives 0, including the default 1 and the
     * mirrored orientations. A file whose EXIF cannot be read also returns 0.
     */
    public static int getExifRotation(String photoPath) {
        File imageFile = new File(photoPath);

        ExifInterface exif;
        try {
            exif = new ExifInterface(imageFile.getAbsolutePath());
        }
        catch (IOException exception) {
            return ZERO_FLAG;
        }

        // A missing or unreadable tag reads as 1, the upright orientation.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

        if (orientation != 3) {
            if (orientation != 6) {
                if (orientation == 8) {
                    return 270;
                }
                else {
                    return ZERO_FLAG;
                }
            }
            else {
                return 90;
            }
        }
        else {
            return 180;
        }
    }

    /**
     * When angle is above zero, returns a new filtered bitmap rotated clockwise by that angle;
     * otherwise returns the same object. For example, a 4000x3000 photo with angle 90 comes back
     * as 3000x4000.
     */
    public static Bitmap rotateBitmap(Bitmap photo, int angle) {
        if (angle > ZERO_FLAG) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            return Bitmap.createBitmap(photo, ZERO_FLAG,
                    ZERO_FLAG,
                    photo.getWidth(),
                    photo.getHeight(),
                    matrix, true);
        }

        return photo;
    }

    /**
     * Closes at once when nothing would be lost: no photo, and a caption that is blank after
     * trimming, so a caption of only spaces counts as empty. Otherwise it asks first: Discard
     * finishes the activity, and Stay only closes the dialog.
     */
    public final void confirmDiscard() {
        if (photoBitmap == null && captionField.getText().toString().trim().isEmpty()) {
            finish();
            return;
        }

        new AlertDialog.Builder(this)
                .setMessage(R.string.unsaved_changes)
                .setPositiveButton(R.string.discard, (d, which) -> finish())
                .setNegativeButton(R.string.stay, null)
                .create()
                .show();
    }

    /**
     * The target file and its path are fixed before the camera starts, because onActivityResult
     * reads takenPhotoPath for request code 1. The file's URI goes in the "output" extra, the
     * value of MediaStore.EXTRA_OUTPUT, so the full-size image is written to that file.
     */
    public final void takePhoto() {
        Intent intent =
                new Intent("android.media.action.IMAGE_CAPTURE");

        File imageFile = MediaUtils.createImageFile();
        takenPhotoPath = imageFile.getAbsolutePath();
        Uri imageUri = MediaUtils.getUriForFile(this, imageFile);
        intent.putExtra("output", imageUri);
        try {
            startActivityForResult(intent, 1);
        }
        catch (Exception exception) {
            ActiveLog.i("Share", "No activity found for pick photo");
        }
    }

    /**
     * A null photo leaves all state and views untouched. Otherwise the bitmap and angle become
     * current, which confirmDiscard and the next onSaveInstanceState depend on. The add-photo
     * control is then hidden and the clear-photo one shown.
     */
    public final void showPhoto(Bitmap photo, int rotationAngle) {
        if (photo != null) {
            imageOrientation = rotationAngle;
            photoBitmap = photo;

            photoView.setImageBitmap(photoBitmap);
            photoView.setVisibility(View.VISIBLE);
            addPhotoView.setVisibility(View.GONE);
            clearPhotoLayout.setVisibility(View.VISIBLE);
        }
    }
}
