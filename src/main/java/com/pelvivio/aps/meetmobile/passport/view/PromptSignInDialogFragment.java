/*
 * A dialog that hands its two buttons to PromptSignInClickListener, with a different kind for
 * each. It holds a launcher for starting another activity, and closes itself when that activity
 * returns.
 */
package com.pelvivio.aps.meetmobile.passport.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;

import com.pelvivio.aps.meetmobile.R;

import app.passport.ui.PromptSignInClickListener;

/**
 * Asks the signed-out user to sign in: "Not now" closes it, "Sign in" opens the login screen.
 */
public class PromptSignInDialogFragment extends DialogFragment {
    /**
     * Public so that code outside the dialog, such as the click listener, can start the login
     * screen through it.
     */
    public ActivityResultLauncher<Intent> launcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because the Activity Result API needs registration before the
        // fragment starts; the callback ignores the result and dismisses on any outcome.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> dismiss());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_prompt_sign_in, container, false);
        view.findViewById(R.id.prompt_sign_in_later).setOnClickListener(new PromptSignInClickListener(this, 0));
        view.findViewById(R.id.prompt_sign_in).setOnClickListener(new PromptSignInClickListener(this, 1));
        return view;
    }
}
