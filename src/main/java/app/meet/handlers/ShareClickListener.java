/*
 * Handles the share screen's two buttons. Kind 0 checks that a photo is chosen, builds the caption
 * and opens a dialog listing mail, Facebook and MMS. Each option is wired to a
 * ShareOptionClickListener that later reads the caption from captionDraft. Any other kind asks the
 * activity to confirm discarding.
 */
package app.meet.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.ShareActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final ShareActivity activity;
    public final int kind;

    public ShareClickListener(ShareActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ShareActivity activity0 = this.activity;

                Bitmap bitmap = activity0.photoBitmap;
                // Either a decoded bitmap or a non-empty file path is enough to continue; with
                // neither, only a toast is shown.
                if (bitmap != null || !TextUtils.isEmpty(activity0.currentPhotoPath)) {
                    String textCaption = activity0.captionField.getText().toString().trim();

                    // When the meet has a name, the trimmed caption is placed into the
                    // share_meet_content string together with that name. A null or empty meet name
                    // leaves the caption as typed.
                    if (activity0.meetName != null && !activity0.meetName.isEmpty()) {
                        textCaption = activity0.getString(R.string.share_meet_content,
                                activity0.meetName, textCaption);
                    }

                    // Share options 2 to 4 read the caption from this field rather than from the
                    // text field, so the text field's later edits do not reach an already open
                    // list.
                    activity0.captionDraft = textCaption;

                    Dialog d = activity0.dialog;
                    // Any earlier dialog is dismissed before the field is overwritten, so it is
                    // not left showing with no reference left to close it.
                    if (d != null && d.isShowing()) {
                        activity0.dialog.dismiss();
                    }

                    View layout = View.inflate(activity0, R.layout.v3_view_share_intent_list, null);

                    activity0.dialog = new AlertDialog
                            .Builder(activity0)
                            .setView(layout)
                            .create();

                    activity0.dialog.show();

                    // Kinds 2, 3 and 4 select the mail, Facebook and MMS actions of
                    // ShareOptionClickListener. The listeners are attached after show, on the
                    // views of the dialog just created.
                    layout.findViewById(R.id.viewMail)
                            .setOnClickListener(new ShareOptionClickListener(activity0, 2));

                    layout.findViewById(R.id.viewFacebook)
                            .setOnClickListener(new ShareOptionClickListener(activity0, 3));

                    layout.findViewById(R.id.viewMMS)
                            .setOnClickListener(new ShareOptionClickListener(activity0, 4));

                } else {
                    Toast.makeText(activity0, "Please choose a photo to share!", 1).show();
                }
                return;

            }
            default:
                ShareActivity activity1 = this.activity;

                int flag = ShareActivity.ZERO_FLAG;
                activity1.confirmDiscard();
        }
    }
}
