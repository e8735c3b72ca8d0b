/*
 * Shows the Google account signed into the app and lets the user sign in or out. refreshAccountUi
 * reads the account name, display name and avatar URL from default shared preferences and shows
 * either the signed-in or the signed-out layout. A sign-in result under request code 300 is passed
 * to SignInManager.handleSignInTask together with the presenter, which was created with this
 * activity as its callbacks. onSuccess and onCancel dismiss the loading dialog and rebuild the
 * screen from preferences. onFailure replaces the dialog with a new loading dialog, and onDestroy
 * dismisses it and clears the presenter's callback.
 */
package com.pelvivio.aps.meetmobile.activities.settings;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import app.callback.DispatchingCallback;
import app.eventdetails.callbacks.TaskRunnable;
import app.signin.SignInCallbacks;
import app.signin.SignInManager;
import app.ui.support.DialogUtils;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.basic.view.activity.BaseActivity;
import com.pelvivio.aps.meetmobile.widget.AvatarImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import edgetoedge.EdgeToEdgeHelper;

import settingsui.AccountClickListener;
import settingsui.SignOutSuccessHandler;



public class GoogleAccountActivity extends BaseActivity implements SignInCallbacks {

    /**
     * Loading dialog tied to sign-in. It is dismissed before being replaced, in every callback and
     * on destroy.
     */
    public Dialog signInDialog;

    public SignInManager presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before anything else, because onActivityResult and the callbacks below depend on
        // it.
        presenter = new SignInManager(this, this);

        this.setContentView(R.layout.more_activity_google_account);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        super.setSupportActionBar(toolbar);
        TextView titleName = new TextView(this);
        titleName.setText(R.string.v3_menu_google_account);
        titleName.setTextColor(getResources().getColor(R.color.light_black, null));
        titleName.setTextSize(18);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.active_bold);
        Typeface customTypeface = Typeface.create(typeface, Typeface.NORMAL);
        titleName.setTypeface(customTypeface);

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        titleName.setLayoutParams(layoutParams);

        toolbar.removeAllViews();
        toolbar.addView(titleName);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.arrow_left_blue));
        toolbar.setNavigationOnClickListener(new AccountClickListener(this, 2));

        // Builds the initial layout from whatever account is already stored in preferences.
        refreshAccountUi();

        EdgeToEdgeHelper.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), new SignOutSuccessHandler(this, 1));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (presenter != null) {
            SignOutSuccessHandler resultHandler = new SignOutSuccessHandler(this, 0);
            // Only request code 300 is handled, and a null presenter drops the result entirely.
            if (requestCode == 300) {
                SignInManager.handleSignInTask(GoogleSignIn.getSignedInAccountFromIntent(intent),
                        new DispatchingCallback(18, presenter, resultHandler),
                        new TaskRunnable(1, presenter, resultHandler));
            }
        }
    }

    @Override
    public final void onDestroy() {
        DialogUtils.dismissDialog(signInDialog);
        super.onDestroy();

        if (presenter != null) {
            // Clearing the callback after super.onDestroy stops the presenter from holding a
            // reference to this destroyed activity.
            presenter.callback = null;
        }
    }

    public final void refreshAccountUi() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MeetMobileApplication.instance);

        String accountName = sharedPreferences.getString("pref_google_account_name", null);
        String displayName = sharedPreferences.getString("pref_google_account_display_name", null);
        String imageUrl = sharedPreferences.getString("pref_google_account_image_url", null);

        View signInLayout = (LinearLayout) findViewById(R.id.layout_sign_in);
        View signOutLayout = (LinearLayout) findViewById(R.id.layout_sign_out);
        ImageView signInView = (ImageView) findViewById(R.id.imageViewSignIn);
        View signOutView = (Button) findViewById(R.id.buttonSignOut);
        // A stored account name alone decides the signed-in state. The display-name row is hidden
        // when that value is null or empty, and the avatar loads only when a URL is stored.
        if (accountName != null) {
            signInLayout.setVisibility(View.GONE);
            signOutLayout.setVisibility(View.VISIBLE);

            AvatarImageView imageView = (AvatarImageView) findViewById(R.id.imageViewGoogleAccountAvatar);
            TextView textViewName = (TextView) findViewById(R.id.textViewGoogleAccountName);
            TextView textViewDisplayName = (TextView) findViewById(R.id.textViewGoogleAccountDisplayName);
            textViewName.setText(accountName);

            if (displayName != null && !displayName.isEmpty()) {
                textViewDisplayName.setVisibility(View.VISIBLE);
                textViewDisplayName.setText(displayName);
            }
            else {
                textViewDisplayName.setVisibility(View.GONE);
            }

            if (imageUrl != null) {
                RequestManager glideRequest = Glide.with(this);
                glideRequest
                        .load(imageUrl)
                        .into(imageView);
            }

            signInView.setVisibility(View.GONE);
            signOutView.setVisibility(View.VISIBLE);
            signOutView.setOnClickListener(new AccountClickListener(this, 0));
        }
        else {
            signInLayout.setVisibility(View.VISIBLE);
            signOutLayout.setVisibility(View.GONE);

            signInView.setVisibility(View.VISIBLE);
            signOutView.setVisibility(View.GONE);
            signInView.setOnClickListener(new AccountClickListener(this, 1));
        }
    }

    @Override
    public final void onFailure() {
        DialogUtils.dismissDialog(signInDialog);

        // Any current dialog is dismissed first, so signInDialog only ever refers to the newest
        // one.
        signInDialog = DialogUtils.createLoadingDialog(this, false);
    }

    @Override
    public final void onCancel() {
        DialogUtils.dismissDialog(signInDialog);
        // Cancel and success both rebuild the screen from preferences, so whichever layout matches
        // the stored account appears.
        refreshAccountUi();
    }

    @Override
    public final void onSuccess() {
        DialogUtils.dismissDialog(signInDialog);
        refreshAccountUi();
    }
}
