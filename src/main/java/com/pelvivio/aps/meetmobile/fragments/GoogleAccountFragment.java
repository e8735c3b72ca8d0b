/*
 * Shows either the stored Google account (with a sign-out action) or a sign-in control. A
 * SignInHelper is created on attach with this fragment as its listener, and sign-in progress
 * callbacks swap the progress dialog and redraw the screen. refreshAccountView reads the account
 * name, display name and avatar URL from default shared preferences and picks the layout by
 * whether a name is stored; the avatar is downloaded on a background AsyncTask. The views are
 * looked up in onActivityCreated, so refreshAccountView depends on that having run first, which
 * holds for the onResume call.
 */
package com.pelvivio.aps.meetmobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import b.w.l;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.account.SignInHelper;
import com.pelvivio.aps.meetmobile.ui.BaseFragment;
import com.pelvivio.aps.meetmobile.ui.SignInListener;
import com.pelvivio.aps.meetmobile.widget.RoundedImageView;
import com.pelvivio.logger.ActiveLog;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;

public class GoogleAccountFragment extends BaseFragment implements SignInListener {

    /**
     * Handed to BaseFragment through fragmentTag in the constructor.
     */
    public static final int FRAGMENT_TAG = 20;

    public SignInHelper signInHelper;

    public LinearLayout signInLayout;
    public LinearLayout signOutLayout;
    public RoundedImageView avatarView;
    public TextView accountNameView;
    public TextView displayNameView;
    public ImageView signInImageView;
    public Button signOutButton;
    public Dialog progressDialog;

    public GoogleAccountFragment() {

        super();
        screenName = "GoogleAccount";
        fragmentTag = FRAGMENT_TAG;
    }

    public static GoogleAccountFragment newInstance() {
        return new GoogleAccountFragment();
    }

    @Override
    public void onSignInStarted() {
        l.a(progressDialog);
        // Keeps the new dialog in the field so the success and failure callbacks can pass it to
        // l.a.
        progressDialog = l.a(getActivity(), getString(R.string.v3_progress_dialog_loading));
    }

    @Override
    public void onSignInSucceeded() {

        l.a(progressDialog);
        refreshAccountView();
    }

    @Override
    public void onSignInFailed() {

        l.a(progressDialog);
        refreshAccountView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Each view field is assigned here, and refreshAccountView dereferences all of them
        // without null checks.
        View rootView = getView();
        signInLayout = rootView.findViewById(R.id.layout_sign_in);
        signOutLayout = rootView.findViewById(R.id.layout_sign_out);
        avatarView = rootView.findViewById(R.id.imageViewGoogleAccountAvatar);
        accountNameView = rootView.findViewById(R.id.textViewGoogleAccountName);
        displayNameView = rootView.findViewById(R.id.textViewGoogleAccountDisplayName);
        signInImageView = rootView.findViewById(R.id.imageViewSignIn);
        signOutButton = rootView.findViewById(R.id.buttonSignOut);
        // Reconnects the listener that onDestroyView clears, because the helper created in
        // onAttach outlives a view recreation.
        if (signInHelper != null) {
            signInHelper.listener = this;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (signInHelper != null) {
            // Only the request code and the data reach the helper; resultCode is not passed on.
            signInHelper.handleActivityResult(requestCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // Each attach creates a new helper, so any state from a previous attachment is not carried
        // over.
        signInHelper = new SignInHelper(context);
        signInHelper.listener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.v3_fragment_google_account, container, false);
    }

    @Override
    public void onDestroyView() {

        if (signInHelper != null) {
            // Cleared so that sign-in callbacks arriving while there is no view do not reach
            // refreshAccountView and its view fields.
            signInHelper.listener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {

        super.onResume();
        refreshAccountView();
        setScreenTitle(R.string.v3_menu_google_account);
    }

    public void refreshAccountView() {

        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(MeetMobileApplication.instance);
        String name = preferences.getString("pref_google_account_name", null);
        String displayName =
                preferences.getString("pref_google_account_display_name", null);
        String avatarUrl = preferences.getString("pref_google_account_image_url", null);
        // The stored account name alone decides the state; display name and avatar are optional
        // extras.
        if (name != null) {
            signInLayout.setVisibility(View.GONE);
            signOutLayout.setVisibility(View.VISIBLE);

            accountNameView.setText(name);
            // Only an empty display name hides the view. A null one keeps the view visible, and
            // setText(null) shows empty text.
            if (displayName != null && displayName.length() == 0) {
                displayNameView.setVisibility(View.GONE);
            } else {
                displayNameView.setVisibility(View.VISIBLE);
                displayNameView.setText(displayName);
            }
            if (avatarUrl != null) {
                // Starts a new download on every refresh with a stored URL; with no URL the avatar
                // keeps whatever image it already shows.
                new AvatarLoadTask(avatarView).execute(avatarUrl);
            }

            signInImageView.setVisibility(View.GONE);
            signOutButton.setVisibility(View.VISIBLE);
            // Sign-out needs confirmation. CANCEL does nothing, and SIGN OUT redraws the screen
            // once the helper reports that sign-out is done.
            signOutButton.setOnClickListener(view ->
                    new AlertDialog.Builder(getActivity())
                            .setTitle(
                                    getResources().getString(R.string.v3_google_account_sign_out_title))
                            .setMessage(getResources().getString(R.string.v3_google_account_sign_out_message))
                            .setNegativeButton("CANCEL", (dialog, which) -> {
                            })
                            .setPositiveButton("SIGN OUT", (dialog, which) -> {
                                if (signInHelper != null) {
                                    signInHelper.signOut(() -> refreshAccountView());
                                }
                            })
                            .create().show());
        } else {
            signInLayout.setVisibility(View.VISIBLE);
            signOutLayout.setVisibility(View.GONE);

            signInImageView.setVisibility(View.VISIBLE);
            signOutButton.setVisibility(View.GONE);
            signInImageView.setOnClickListener(view -> {
                if (signInHelper != null) {
                    // Passes this fragment and the helper's result to
                    // SignInHelper.startSignInActivity.
                    signInHelper.signIn(result -> SignInHelper.startSignInActivity(this, result), false);
                }
            });
        }
    }

    /**
     * Downloads the first URL on a background thread, decodes it into a bitmap and sets it on the
     * given image view on the main thread. As a non-static inner class, each task holds a
     * reference to the fragment.
     */
    public class AvatarLoadTask extends AsyncTask<String, Void, Bitmap> {

        public ImageView imageView;

        public AvatarLoadTask(ImageView bmImage) {
            this.imageView = bmImage;
        }

        @Override
        public Bitmap doInBackground(String... urls) {
            String urlDisplay = urls[0];
            Bitmap mIcon11 = null;
            // try-with-resources closes the stream. Any failure (malformed URL, network error or
            // anything thrown while decoding) is logged, and the task returns null.
            try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(urlDisplay))) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                ActiveLog.e("Error", e.getMessage());
            }
            return mIcon11;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // A null result, from a failed download or decode, clears the image.
            imageView.setImageBitmap(result);
        }
    }
}
