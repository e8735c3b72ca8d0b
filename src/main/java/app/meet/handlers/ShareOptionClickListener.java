/*
 * Carries out the share screen's photo and share actions, picked by kind. Kind 0 opens a bottom
 * sheet whose rows get PhotoSourceClickListener and DialogCancelListener, and kind 1 clears the
 * chosen photo. Kinds 2, 3 and the default share by mail, Facebook and MMS, reading captionDraft
 * (set by ShareClickListener) and currentPhotoPath from the ShareActivity. The mail and Facebook
 * kinds also close the activity's options dialog.
 */
package app.meet.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.ShareActivity;
import com.pelvivio.logger.ActiveLog;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.share.ShareDialogs;
import app.util.MediaUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ShareOptionClickListener implements View.OnClickListener {
    public final ShareActivity activity;
    /**
     * 0 opens the photo sheet, 1 clears the photo, 2 shares by mail and 3 by Facebook; any other
     * value shares by MMS.
     */
    public final int kind;

    public ShareOptionClickListener(ShareActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ShareActivity shareActivity = this.activity;
                BottomSheetDialog sheetDialog = new BottomSheetDialog(shareActivity);
                View view2 = shareActivity.getLayoutInflater().inflate(R.layout.photo_selection_bottom_sheet_layout, null);

                sheetDialog.setContentView(view2);

                LinearLayout linearLayout = (LinearLayout) view2.findViewById(R.id.take_photo);
                // Both photo rows get this listener, to reach the activity, and the sheet, so they
                // can dismiss it before acting.
                PhotoSourceClickListener listener = new PhotoSourceClickListener(this, sheetDialog, 0);
                linearLayout.setOnClickListener(listener);

                LinearLayout linearLayout2 = (LinearLayout) view2.findViewById(R.id.select_photo);
                PhotoSourceClickListener listener2 = new PhotoSourceClickListener(this, sheetDialog, 1);
                linearLayout2.setOnClickListener(listener2);

                LinearLayout linearLayout3 = (LinearLayout) view2.findViewById(R.id.cancel_button);
                // Kind 0 of DialogCancelListener only dismisses the sheet.
                linearLayout3.setOnClickListener(new DialogCancelListener(sheetDialog, 0));

                // The sheet's container is looked up after setContentView. When it is found, its
                // background is removed; otherwise the default background stays.
                FrameLayout frameLayout = (FrameLayout) sheetDialog.findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    frameLayout.setBackground(null);
                }

                sheetDialog.show();
                return;
            }

            case 1:
                ShareActivity activity = this.activity;
                activity.addPhotoView.setVisibility(0);
                activity.photoView.setVisibility(8);
                activity.clearPhotoLayout.setVisibility(8);
                // Both the path and the bitmap are cleared, so ShareClickListener then treats the
                // screen as having no photo until a new one is chosen.
                activity.currentPhotoPath = null;
                activity.photoBitmap = null;
                return;

            case 2:
                ShareActivity act2 = this.activity;

                int flag2 = ShareActivity.ZERO_FLAG;
                act2.getClass();

                Intent emailintent = new Intent("android.intent.action.SEND_MULTIPLE");
                emailintent.setType("plain/text");
                emailintent.putExtra("android.intent.extra.TEXT", act2.captionDraft);

                ArrayList<Uri> uris = new ArrayList<>();
                // currentPhotoPath must be set here, since new File(null) throws
                // NullPointerException. The file is turned into a uri through MediaUtils.
                Uri path = MediaUtils.getUriForFile(act2, new File(act2.currentPhotoPath));
                uris.add(path);
                emailintent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);

                // This only checks whether some app can receive the intent. When none can, an
                // alert explains that no mail client exists, instead of opening an empty chooser.
                List<ResolveInfo> list2 = act2.getPackageManager().queryIntentActivities(emailintent, 65536);

                if (list2.isEmpty()) {
                    ActiveLog.d("ShareActivity", "No Matching activity can handle the intent.");
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(act2);
                    alertDialogBuilder.setMessage(act2.getString(R.string.share_mail_no_client_msg))
                            .setTitle(act2.getString(R.string.share_mail_no_client_title))
                            .setPositiveButton(act2.getResources().getString(android.R.string.ok), null);

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    act2.startActivity(Intent.createChooser(emailintent, act2.getString(R.string.share_via_title)));
                    // The options dialog closes only after the chooser has been started; when no
                    // client exists, it stays open.
                    Dialog dialog = act2.dialog;

                    if (dialog != null && dialog.isShowing()) {
                        act2.dialog.dismiss();
                    }
                }
                return;

            case 3:
                ShareActivity act3 = this.activity;

                // Unlike the mail kind, this kind closes the options dialog first, before any
                // check is made.
                Dialog d3 = act3.dialog;
                if (d3 != null && d3.isShowing()) {
                    act3.dialog.dismiss();
                }

                String caption = act3.captionDraft;
                // A non-empty caption is copied to the clipboard, and a toast tells the user to
                // paste it, since the photo content built below carries no text.
                if (caption != null && !caption.isEmpty()) {
                    ClipboardManager clipboardManager = (ClipboardManager) act3.getSystemService("clipboard");
                    ClipData clipData = ClipData.newPlainText("Copied Text", act3.captionDraft);
                    clipboardManager.setPrimaryClip(clipData);

                    Toast.makeText(act3, "Caption copied. You may paste the caption in facebook.", 1).show();
                }

                String photoPath3 = act3.currentPhotoPath;
                // An empty path throws a RuntimeException, at a point where the dialog is already
                // dismissed and the caption already copied.
                if (TextUtils.isEmpty(photoPath3)) {
                    throw new RuntimeException("webPostPhoto null bitmap path");
                }

                // When the Facebook share dialog cannot show photo content, a download prompt is
                // shown and an error is logged instead.
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    // The whole file is decoded at full size here, unlike the sampled decode used
                    // when a photo is picked.
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath3, options);

                    SharePhoto.Builder builder = new SharePhoto.Builder();
                    builder.setBitmap(bitmap);
                    SharePhoto sharePhoto = builder.build();

                    SharePhotoContent.Builder builder2 = new SharePhotoContent.Builder();
                    builder2.addPhoto(sharePhoto);
                    SharePhotoContent connent = builder2.build();

                    new ShareDialog(act3).show(connent);
                } else {
                    ShareDialogs.showFacebookDownloadDialog(act3);
                    ActiveLog.e("c", "c web share photo doesn't supported yet.");
                }
                return;

            default:
                ShareActivity activity_default = this.activity;

                int flag3 = ShareActivity.ZERO_FLAG;
                activity_default.getClass();

                // Unlike the mail kind, no check for a receiving app is made and the options
                // dialog is not dismissed. The caption goes in an sms_body extra, and the photo
                // goes as a single stream uri.
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.putExtra("sms_body", activity_default.captionDraft);
                File photoFile = new File(activity_default.currentPhotoPath);
                Uri path2 = MediaUtils.getUriForFile(activity_default, photoFile);
                sharingIntent.putExtra("android.intent.extra.STREAM", path2);
                sharingIntent.setType("image/jpg");
                activity_default.startActivity(Intent.createChooser(sharingIntent, activity_default.getString(R.string.share_via_title)));
        }
    }
}
