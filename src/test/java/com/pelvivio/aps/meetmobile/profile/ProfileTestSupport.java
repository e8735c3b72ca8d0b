package com.pelvivio.aps.meetmobile.profile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.fragments.MeetTestSupport;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.appauth.AuthService;
import com.pelvivio.consumer.passport.activity.WebAuthActivity;
import com.pelvivio.passport2.webview.LoginFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.core2.Config2;
import app.listeners.ConnectionStore;
import app.listeners.DispatchAdapter;
import app.listeners.NotesStore;
import app.multi.MultiHandler;
import config.LoginConfig;
import server.MeetServer;

/** The server stand-in where the app's settings point, signing in through the web login, waiting. */
public final class ProfileTestSupport {
    private ProfileTestSupport() {
    }

    /**
     * The server listens where the app's environment URL (and the passport server setting) point.
     * The app's in-memory stores start empty, as in a new process (the test runner keeps them).
     */
    public static MeetServer startServer() {
        ConnectionStore store = ConnectionStore.instance;
        store.connections.clear();
        store.feedbacks.clear();
        store.fetchTimes.clear();
        store.lastUpdated = 0L;
        NotesStore.instance.primaryCache.clear();
        NotesStore.instance.secondaryCache.clear();
        DispatchAdapter.getInstance().delegate = null;
        Config2.cache = null;
        AppConfig.contextInstance = null;
        return MeetTestSupport.startServer();
    }

    /** Runs the main looper, its clock going on, until {@code done} holds (the requests run on other threads). */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The web login as the sign-in service opens it, the login page redirecting with the e-mail. */
    public static ActivityController<WebAuthActivity> webLogin(Intent intent, String email) {
        ActivityController<WebAuthActivity> controller = Robolectric.buildActivity(WebAuthActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment fragment = (LoginFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("PassportWebView.LoginFragment");
        WebView webView = fragment.getWebView();
        String redirect = intent.getStringExtra("com.activenetwork.result.contract.extra.redirectUri");
        Uri target = Uri.parse(redirect + "?code=" + Uri.encode(email));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            @Override public Uri getUrl() { return target; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        await(() -> controller.get().isFinishing());
        return controller;
    }

    /** Signs in as {@code email} through the sign-in service and the web login; the session then holds the user. */
    public static void signIn(String email) {
        webLogin(new AuthService(MeetMobileApplication.instance, LoginConfig.DEFAULT).getLoginIntent(), email);
        MultiHandler.refreshSession();
    }

    /** A request to the server as another user (their access token), for what that user does elsewhere. */
    public static String http(MeetServer server, String method, String path, String body, String accessToken) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (accessToken != null) {
            c.setRequestProperty("Authorization", "Bearer " + accessToken);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Signs {@code email} in at the server directly and returns the access token. */
    public static String tokenOf(MeetServer server, String email) throws Exception {
        String reply = http(server, "POST", "/rest/auth/v5/tokens", "{\"clientId\":\"test\",\"authCode\":\"" + email + "\"}", null);
        int start = reply.indexOf("\"accessToken\":\"") + 15;
        return reply.substring(start, reply.indexOf('"', start));
    }
}
