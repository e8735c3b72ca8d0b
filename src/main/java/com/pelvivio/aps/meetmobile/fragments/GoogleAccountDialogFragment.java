/*
 * Shows a full-screen, non-cancelable dialog that asks the user to sign in with a Google account.
 * onCreateDialog creates the SignInManager with this fragment as its callbacks, and tries a silent
 * sign-in first when the app config allows accounts and an earlier sign-in exists. An interactive
 * sign-in result comes back through onActivityResult. The SignInCallbacks methods then react to
 * the outcome: onSuccess dismisses the dialog and onCancel shows a toast. onDestroyView cuts the
 * manager's callback.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import app.callback.DispatchingCallback;
import app.meet.ui.AccountDialogClickListener;
import app.meet.ui.MeetIdSyncAction;
import app.signin.SignInCallbacks;
import app.signin.SignInManager;
import app.signin.SignInResultHandler;
import app.eventdetails.callbacks.TaskRunnable;

public class GoogleAccountDialogFragment extends DialogFragment implements SignInCallbacks {

    public SignInManager signInHelper;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Results are ignored when signInHelper was never created or the fragment has no context.
        if (signInHelper != null && getContext() != null) {
            SignInManager signInManager = signInHelper;
            MeetIdSyncAction meetIdSyncAction = new MeetIdSyncAction(this, 0);

            // Only request code 300 is handled. The account task parsed from the intent goes to
            // handleSignInTask with a callback and a runnable, both bound to the manager and a
            // MeetIdSyncAction.
            if (i == 300) {
                SignInManager.handleSignInTask(GoogleSignIn.getSignedInAccountFromIntent(intent), new DispatchingCallback(18, signInManager, meetIdSyncAction), new TaskRunnable(1, signInManager, meetIdSyncAction));
            }
        }
    }

    @Override
    public final void onCancel() {
        Toast.makeText(getContext(), R.string.google_account_login_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess() {
        // Signed in: the purchases of the account are being restored, the dialog is done.
        dismiss();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        SignInManager signInManager = new SignInManager(getContext(), this);
        signInHelper = signInManager;
        MeetIdSyncAction meetIdSyncAction = new MeetIdSyncAction(this, 1);
        // The silent attempt runs only when the config allows accounts and an account signed in
        // earlier exists; otherwise the dialog waits for a tap.
        if (AppConfig.getContextInstance(getContext()).isAccountAvailable() && GoogleSignIn.getLastSignedInAccount(getContext()) != null) {
            signInManager.signInClient.silentSignIn().addOnCompleteListener(new SignInResultHandler(signInManager, meetIdSyncAction));
        }
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        Dialog dialog = new Dialog(getActivity());
        // Feature 1 is Window.FEATURE_NO_TITLE and the -1 sizes are MATCH_PARENT, so the dialog
        // fills the screen without a title bar.
        dialog.requestWindowFeature(1);
        // This placeholder layout gives way to the view from onCreateView, which DialogFragment
        // sets as the dialog's content.
        dialog.setContentView(relativeLayout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
            dialog.getWindow().setLayout(-1, -1);
        }
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.v3_fragment_google_account_dialog, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imageViewSignIn);
        ((TextView) inflate.findViewById(R.id.textViewCancel)).setOnClickListener(new AccountDialogClickListener(this, 0));
        imageView.setOnClickListener(new AccountDialogClickListener(this, 1));
        // Back presses and outside taps do not dismiss the dialog; only code can close it, as
        // onSuccess does.
        setCancelable(false);
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        SignInManager signInManager = signInHelper;
        if (signInManager != null) {
            // Clearing the callback keeps a late sign-in result from reaching a fragment whose
            // view is gone.
            signInManager.callback = null;
        }
        super.onDestroyView();
    }

}
