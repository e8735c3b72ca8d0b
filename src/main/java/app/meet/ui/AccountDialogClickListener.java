/*
 * Handles clicks on the Google account dialog's buttons, with the behavior fixed by the mode
 * passed to the constructor. Mode 0 closes the dialog. Any other mode uses the fragment's sign-in
 * helper to launch the Google sign-in intent, and the fragment receives the result.
 */
package app.meet.ui;

import android.view.View;

import app.signin.SignInCallbacks;

import com.pelvivio.aps.meetmobile.fragments.GoogleAccountDialogFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public final class AccountDialogClickListener implements View.OnClickListener {
    public final GoogleAccountDialogFragment fragment;
    public final int mode;

    public AccountDialogClickListener(GoogleAccountDialogFragment googleAccountDialogFragment, int i) {
        this.mode = i;
        this.fragment = googleAccountDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        // Because the mode is set once per instance, one class serves both buttons. Each new
        // listener picks its branch at construction.
        switch (this.mode) {
            case 0:
                this.fragment.dismiss();
                return;
            default:
                GoogleAccountDialogFragment googleAccountDialogFragment = this.fragment;
                // Each null check simply returns, so a click does nothing if there is no helper or
                // no sign-in client.
                if (googleAccountDialogFragment.signInHelper != null) {
                    GoogleSignInClient googleSignInClient = googleAccountDialogFragment.signInHelper.signInClient;
                    if (googleSignInClient != null) {
                        Object callback = googleAccountDialogFragment.signInHelper.callback;
                        if (callback != null) {
                            ((SignInCallbacks) callback).onFailure();
                        }
                        // The sign-in result comes back to this fragment tagged with request code
                        // 300.
                        googleAccountDialogFragment.startActivityForResult(googleSignInClient.getSignInIntent(), 300);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
