/*
 * Click handler for the share screen's options, reading the caption from photoName and the image
 * file from currentPhotoPath on ShareFragment. Kind 0 sends both through a multi-item send
 * chooser. Kind 1 copies the caption to the clipboard for the user to paste. Any other kind sends
 * the image, with the caption under the sms_body extra key. Kinds 0 and 1 also close the
 * fragment's alertDialog when it is showing.
 */
package app.meet.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.ShareFragment;
import com.pelvivio.logger.ActiveLog;

import app.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ShareOptionsClickListener implements View.OnClickListener
{
    public final int kind;
    public final ShareFragment fragment;

    public ShareOptionsClickListener(ShareFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                ShareFragment fragment = this.fragment;
                final Intent sendIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                sendIntent.setType("plain/text");
                sendIntent.putExtra("android.intent.extra.TEXT", fragment.photoName);
                final ArrayList<Uri> list = new ArrayList<Uri>();
                // MediaUtils builds the stream uri from the photo file. currentPhotoPath must be
                // non-null, because the File constructor throws on a null path.
                list.add(MediaUtils.getUriForFile(fragment.getContext(), new File(fragment.currentPhotoPath)));
                sendIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", list);
                // The chooser is shown only when some activity can take the intent. A null or
                // empty result instead shows a dialog saying no client is available.
                final List queryIntentActivities = fragment.getActivity().getPackageManager().queryIntentActivities(sendIntent, 65536);
                if (queryIntentActivities != null && queryIntentActivities.size() != 0) {
                    fragment.startActivity(Intent.createChooser(sendIntent, fragment.getString(R.string.share_via_title)));
                    // The options dialog is closed only after the chooser has started, and it
                    // stays open on the no-client path.
                    if (fragment.alertDialog != null && fragment.alertDialog.isShowing()) {
                        fragment.alertDialog.dismiss();
                    }
                }
                else {
                    ActiveLog.d("ShareFragment", "No Matching activity can handle the intent.");
                    final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity()).setMessage(fragment.getString(R.string.share_mail_no_client_msg)).setTitle(fragment.getString(R.string.share_mail_no_client_title)).setPositiveButton(fragment.getResources().getString(android.R.string.ok), null);
                    builder.create().show();
                }
                return;
            }
            case 1: {
                final ShareFragment shareFragment = this.fragment;
                if (shareFragment.alertDialog != null && shareFragment.alertDialog.isShowing()) {
                    shareFragment.alertDialog.dismiss();
                }
                final String photoName = shareFragment.photoName;
                // A null or empty caption copies nothing and shows no toast, although the options
                // dialog has already been closed above.
                if (photoName != null && !photoName.isEmpty()) {
                    ((ClipboardManager)shareFragment.getActivity().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Copied Text", shareFragment.photoName));
                    Toast.makeText(shareFragment.getActivity(), "Caption copied. You may paste the caption in facebook.", 1).show();
                }
                return;
            }
            default: {
                final ShareFragment shareFragment2 = this.fragment;
                final Intent sendIntent2 = new Intent("android.intent.action.SEND");
                // Here the image goes as a single stream typed image/jpg, and the chooser is
                // started without first checking for a receiving activity.
                sendIntent2.putExtra("sms_body", shareFragment2.photoName);
                sendIntent2.putExtra("android.intent.extra.STREAM", MediaUtils.getUriForFile(shareFragment2.getContext(), new File(shareFragment2.currentPhotoPath)));
                sendIntent2.setType("image/jpg");
                shareFragment2.startActivity(Intent.createChooser(sendIntent2, shareFragment2.getString(R.string.share_via_title)));
                return;
            }
        }
    }
}
