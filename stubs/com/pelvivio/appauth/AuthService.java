// Stand-in for the passport sign-in client library (com.pelvivio.appauth), which can't be had. It
// builds the passport login request from the login configuration and hands it to the app's web
// login (WebAuthActivity), which shows the passport server's login page, takes the code the page
// redirects with and exchanges it for the session's token.
package com.pelvivio.appauth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.platform.PlatformInfo;
import com.pelvivio.consumer.passport.activity.WebAuthActivity;

import config.LoginConfig;

public final class AuthService {

    private Context context;
    private final LoginConfig config;

    public AuthService(Context context, LoginConfig config) {
        this.context = context;
        this.config = config;
    }

    /** The web login for the selected environment's passport server. */
    public Intent getLoginIntent() {
        config.validate();
        String server = (String) ((w6.Environment) config.server.environments.get(config.server.environment)).settings.get("passport_mobile_server");
        String authUrl = Uri.parse(server).buildUpon().path("/login")
                .appendQueryParameter("client_id", PlatformInfo.getInstance().apiKey)
                .appendQueryParameter("redirect_uri", config.redirectUri)
                .appendQueryParameter("response_type", "code")
                .build().toString();
        return new Intent(context, WebAuthActivity.class)
                .putExtra("com.activenetwork.result.contract.extra.authUrl", authUrl)
                .putExtra("com.activenetwork.result.contract.extra.redirectUri", config.redirectUri)
                .putExtra("com.activenetwork.result.contract.extra.enablePost", false)
                .putExtra("com.activenetwork.result.contract.extra.handleSslError", false);
    }

    public void dispose() {
        context = null;
    }
}
