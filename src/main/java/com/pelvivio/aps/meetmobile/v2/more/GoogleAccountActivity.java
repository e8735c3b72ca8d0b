/*
 * Shows the Google account linked to the app and lets the user sign in or out. updateSignInState
 * rebuilds the screen from three stored preference values, so it runs at startup and again after
 * every sign-in outcome. The sign-in result comes back through onActivityResult and is passed to
 * SignInHelper, which reports progress to this activity through the onSignIn callbacks. The
 * progressDialog field holds the single progress dialog shown between the start callback and the
 * success or failure callback.
 */
package com.pelvivio.aps.meetmobile.v2.more;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.work.c0_2;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.basic.view.activity.BaseActivity;
import com.pelvivio.aps.meetmobile.widget.RoundedImageView;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import i4.SignInCallbacks;
import i4.SignInHelper;
import i4.SignInErrorHandler;

import p5.ClickListener;
import p5.WindowInsetsListener;

import r5.DialogUtils;

public class GoogleAccountActivity extends BaseActivity implements SignInCallbacks {
    public static final int initialFlag;
    public Dialog progressDialog;
    public SignInHelper signInHelper;

    static {
        initialFlag = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before any sign-in result can arrive in onActivityResult, which
        // skips all handling while it is null.
        signInHelper = new SignInHelper(this, this);
        setContentView(R.layout.more_activity_google_account);

        // This has to run after setContentView, because it looks up views in that layout.
        updateSignInState();

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), new WindowInsetsListener(this, 1));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (signInHelper != null) {
            WindowInsetsListener resultListener = new WindowInsetsListener(this, 0);
            // 300 is the request code of the Google sign-in intent
            if (requestCode == 300) {
                SignInHelper.handleSignInTask(GoogleSignIn.getSignedInAccountFromIntent(data), new c0_2(13, signInHelper, resultListener), new SignInErrorHandler(0, signInHelper, resultListener));
            }
        }
    }

    /**
     * Only the presence of the stored account name decides which state is shown. The display name
     * and image URL only refine the signed-in view.
     */
    public final void updateSignInState() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MeetMobileApplication.instance);
        String username = sharedPreferences.getString("pref_google_account_name", null);
        String displayName = sharedPreferences.getString("pref_google_account_display_name", null);
        String imageUrl = sharedPreferences.getString("pref_google_account_image_url", null);

        LinearLayout signInLayout = (LinearLayout) findViewById(R.id.layout_sign_in);
        LinearLayout signOutLayout = (LinearLayout) findViewById(R.id.layout_sign_out);

        ImageView signInButton = (ImageView) findViewById(R.id.imageViewSignIn);
        Button signOutButton = (Button) findViewById(R.id.buttonSignOut);
        if (username != null) {
            signInLayout.setVisibility(View.GONE);
            signOutLayout.setVisibility(View.VISIBLE);

            RoundedImageView profileImage = (RoundedImageView) findViewById(R.id.imageViewGoogleAccountAvatar);
            TextView nameView = (TextView) findViewById(R.id.textViewGoogleAccountName);
            TextView displayNameView = (TextView) findViewById(R.id.textViewGoogleAccountDisplayName);

            nameView.setText(username);

            // An empty display name hides the second line, so the layout does not keep a blank
            // text row.
            if (displayName != null && displayName.length() != 0) {
                displayNameView.setVisibility(View.VISIBLE);
                displayNameView.setText(displayName);
            } else {
                displayNameView.setVisibility(View.GONE);
            }

            // With no stored URL, no image is loaded and the avatar keeps whatever it already
            // shows.
            if (imageUrl != null) {
                Glide.with(this).load(imageUrl).into(profileImage);
            }

            signInButton.setVisibility(View.GONE);
            signOutButton.setVisibility(View.VISIBLE);

            // Each pass attaches a fresh listener. The sign-out button gets one built with 0, and
            // the sign-in image in the other branch gets one built with 1.
            signOutButton.setOnClickListener(new ClickListener(this, 0));

        } else {
            signInLayout.setVisibility(View.VISIBLE);
            signOutLayout.setVisibility(View.GONE);

            signInButton.setVisibility(View.VISIBLE);
            signOutButton.setVisibility(View.GONE);

            signInButton.setOnClickListener(new ClickListener(this, 1));
        }
    }

    @Override
    public final void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a window
        // that is going away.
        DialogUtils.dismiss(progressDialog);
        super.onDestroy();
        if (signInHelper != null) {
            // Clearing the reference means the helper no longer holds this activity as its
            // callback target once the activity is destroyed.
            signInHelper.callbacks = null;
        }
    }

    @Override
    public final void onSignInStart() {
        // Any earlier dialog is dismissed first, so a repeated start does not leave an untracked
        // dialog on screen.
        DialogUtils.dismiss(progressDialog);
        progressDialog = DialogUtils.showProgress(this, false);
    }

    @Override
    public final void onSignInSuccess() {
        DialogUtils.dismiss(progressDialog);
        // On both success and failure the screen is rebuilt from the preferences, not from the
        // callback, so it shows whatever the helper stored.
        updateSignInState();
    }

    @Override
    public final void onSignInFailure() {
        DialogUtils.dismiss(progressDialog);
        updateSignInState();
    }
}
