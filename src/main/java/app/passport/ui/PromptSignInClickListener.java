/*
 * Handles the two buttons of the sign-in prompt dialog, with one instance per button, where kind
 * picks between dismissing the dialog and starting the full login activity through the dialog's
 * result launcher.
 */
package app.passport.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pelvivio.aps.meetmobile.passport.view.PromptSignInDialogFragment;
import com.pelvivio.consumer.passport.activity.FullLoginActivity;

import androidx.activity.result.ActivityResultLauncher;

public final class PromptSignInClickListener implements View.OnClickListener {
    // Selects the click action: 0 dismisses the dialog, anything else opens the login screen.
    public final int kind;
    public final PromptSignInDialogFragment dialog;

    public PromptSignInClickListener(PromptSignInDialogFragment dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        PromptSignInDialogFragment dialog = this.dialog;
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            default:
                FragmentActivity activity = dialog.requireActivity();
                ActivityResultLauncher launcher = dialog.launcher;
                // Nothing is launched when the dialog has no launcher; the login result returns
                // through that launcher's own callback rather than through this listener.
                if (activity != null && launcher != null) {
                    Intent start2 = new Intent(activity, FullLoginActivity.class);
                    launcher.launch(start2);
                    break;
                }
                break;
        }
    }
}
