// Stand-in for Play services' GoogleSignInClient (Google sign-in can't be had here). This device has
// no Google account: a silent sign-in fails as "sign-in required", the sign-in screen finds no account
// to pick, and signing out always succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        Task<GoogleSignInAccount> task = new Task<>();
        task.setException(GoogleSignIn.signInRequired());
        return task;
    }

    public Task<Void> signOut() {
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }
}
