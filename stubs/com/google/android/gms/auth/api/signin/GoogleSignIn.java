// Stand-in for Play services' GoogleSignIn (Google sign-in can't be had here). This device has no Google
// account: nobody is signed in, and a sign-in screen's answer carries no account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    static Exception signInRequired() {
        return new IllegalStateException("4: SIGN_IN_REQUIRED (no Google account on this device)");
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getApplicationContext());
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Task<GoogleSignInAccount> task = new Task<>();
        task.setException(signInRequired());
        return task;
    }
}
