package app.platform;

import android.app.Application;

import app.core.CallbackAdapter;
import app.passport.PassportManager;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.consumer.passport.Token;
import com.pelvivio.consumer.passport.service.ProfileServices;

import config.LoginConfig;
import config.ServerConfig;
import profilestore.ProfileLocalStore;

/**
 * The platform the passport client runs on: the application, its passport client id (apiKey), the
 * login configuration and the passport session. Set up once by the application's start.
 */
public final class PlatformInfo {

    /** The platform set up by {@link #init}; null before. */
    public static PlatformInfo instance;

    /** The same object as {@link #instance}: the passport client reaches its session through it. */
    public static PlatformInfo lifecycle;

    public final Application application;
    public final String apiKey;
    private final LoginConfig config;

    private PlatformInfo(Application application, String apiKey, LoginConfig config) {
        this.application = application;
        this.apiKey = apiKey;
        this.config = config;
    }

    /**
     * Reads the passport environments from the resources (the server of the selected environment),
     * fills the default login configuration with them and the redirect, and lets the app's own
     * profile store load the signed-in user's profile.
     */
    public static synchronized void init(Application application) {
        LoginConfig config = LoginConfig.DEFAULT;
        config.server = (ServerConfig) new CallbackAdapter((com.pelvivio.aps.meetmobile.MeetMobileApplication) application).getTarget();
        config.redirectUri = application.getString(R.string.passport_redirect_uri);
        instance = new PlatformInfo(application, application.getString(R.string.passport_client_id), config);
        lifecycle = instance;
        ProfileServices.profileLocalStore = new ProfileLocalStore();
        PassportManager.init(application);
    }

    public static PlatformInfo getInstance() {
        return instance;
    }

    /** The platform set up so far, or null. */
    public static PlatformInfo current() {
        return instance;
    }

    /** The signed-in user's token, or null. */
    public static Token getToken() {
        return PassportManager.getToken();
    }

    public LoginConfig config() {
        return config;
    }

    public PassportManager passportSession() {
        return PassportManager.getInstance();
    }
}
