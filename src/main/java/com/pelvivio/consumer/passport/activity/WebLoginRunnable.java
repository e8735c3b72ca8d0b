/*
 * Clears all WebView cookies and then opens a LoginFragment inside the given activity, passing the
 * login settings through the fragment's argument Bundle. The constructor captures the values so
 * the work can run later, and run() adds the fragment to the frame_layout container under a fixed
 * tag.
 */
package com.pelvivio.consumer.passport.activity;

import android.os.Bundle;
import android.webkit.CookieManager;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.passport2.webview.LoginFragment;

public final class WebLoginRunnable implements Runnable {

    public final WebAuthActivity webAuthActivity;

    public final String url;

    public final boolean enablePost;

    public final String redirectUri;

    public final boolean handleSslError;

    public WebLoginRunnable(WebAuthActivity activity,String url,boolean enablePost,String redirectUri,boolean handleSslError) {
        this.webAuthActivity = activity;
        this.url = url;
        this.enablePost = enablePost;
        this.redirectUri = redirectUri;
        this.handleSslError = handleSslError;
    }

    @Override
    public final void run() {
        int initCode = WebAuthActivity.INIT_CODE;
        // Cookies are cleared before the fragment exists, so the login page loads with no session
        // from an earlier sign-in; flush then persists the cleared store.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        Fragment loginFragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("web_view.url", this.url);
        args.putBoolean("web_view.enable_post", this.enablePost);
        args.putBoolean("web_view.handle_sslError", this.handleSslError);
        // When no redirect URI was given, the redirect key is left out of the Bundle entirely
        // rather than stored as null.
        if (this.redirectUri != null) {
            args.putString("web_view.redirect_uri", this.redirectUri);
        }

        // Caching is always turned on, unlike the other flags, which come from the constructor.
        args.putBoolean("web_view.use_cache", true);
        loginFragment.setArguments(args);
        FragmentManager fragmentManager = this.webAuthActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag lets the fragment be found again with findFragmentByTag; commit schedules the
        // add rather than running it immediately.
        transaction.add(R.id.frame_layout, loginFragment, "PassportWebView.LoginFragment");
        transaction.commit();
    }
}
