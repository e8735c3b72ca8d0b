package app.passport;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvivio.consumer.passport.Profile;
import com.pelvivio.consumer.passport.Token;
import com.pelvivio.consumer.passport.service.ProfileServices;

import app.platform.PlatformInfo;
import config.LoginConfig;
import crypto.EncoderBase;
import app.preferences.PreferencesAction;

/**
 * The passport session: the signed-in user's token, kept in memory and (through
 * {@link Token#save}) encrypted in the preferences "passport.token", from which it is read back
 * when the app starts.
 */
public final class PassportManager {

    private static PassportManager instance;

    private final Context context;
    /** The current token, or null when signed out. */
    public Token session;

    private PassportManager(Context context) {
        this.context = context;
    }

    /** Creates the session and reads back the token that an earlier run saved. */
    public static synchronized void init(Context context) {
        instance = new PassportManager(context.getApplicationContext());
        instance.session = instance.loadToken();
    }

    public static PassportManager getInstance() {
        return instance;
    }

    /** The signed-in user's token, or null. */
    public static Token getToken() {
        PassportManager manager = instance;
        return manager != null ? manager.session : null;
    }

    public void checkInitialized() {
        if (PlatformInfo.instance == null) {
            throw new IllegalStateException("The passport platform is not set up.");
        }
    }

    public LoginConfig currentConfig() {
        return PlatformInfo.instance.config();
    }

    /** Keeps the token of a completed sign-in and stores it. */
    public void saveToken(Token token) {
        token.save(context);
        updateSession(token);
    }

    public void updateSession(Token token) {
        session = token;
    }

    /** Forgets the stored token; the session itself is cleared by {@link #updateSession}. */
    public void invalidate() {
        preferences().edit().clear().apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("passport.token", Context.MODE_PRIVATE);
    }

    private Token loadToken() {
        String stored = preferences().getString(new PreferencesAction(18).provideKey(), null);
        if (stored == null) {
            return null;
        }
        try {
            String json = new EncoderBase(11).decrypt(context, stored);
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Profile.class, ProfileServices.defaultProfileGsonSerializer.getValue())
                    .create();
            return gson.fromJson(json, Token.class);
        } catch (Exception e) {
            Log.e("PassportManager", "loadToken", e);
            return null;
        }
    }
}
