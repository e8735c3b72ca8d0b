package signin;

import android.content.Context;
import android.content.SharedPreferences;

import app.passport.PassportManager;

/**
 * When a screen asks the signed-out user to sign in: once, the first time a screen asks while
 * nobody is signed in.
 */
public final class SignInPolicy {
    private SignInPolicy() {
    }

    public static boolean shouldPromptSignIn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("sign_in_prompt", Context.MODE_PRIVATE);
        if (PassportManager.getToken() != null || preferences.getBoolean("prompted", false)) {
            return false;
        }
        preferences.edit().putBoolean("prompted", true).apply();
        return true;
    }
}
