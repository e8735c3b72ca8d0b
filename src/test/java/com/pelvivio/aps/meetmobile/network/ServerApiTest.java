package com.pelvivio.aps.meetmobile.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.network.NetworkHelpers;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvivio.aps.meetmobile.lib.network.NetworkInitContentProvider;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.network.configuration.CommonApi;
import com.pelvivio.aps.meetmobile.network.configuration.results.UpgradeResults;

import config.ApiConfig;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MeetServer;

/** The app's API interfaces, built as the app builds them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    private MeetServer server;

    @Before
    public void startServer() {
        // the provider that Android starts with the process hands AppConfig its context
        Robolectric.buildContentProvider(NetworkInitContentProvider.class).create("com.pelvivio.aps.meetmobile.networkinit");
        // the server listens where the app's environment setting points
        server = MeetServer.start(Uri.parse(AppConfig.getInstance().getEnvironmentUrl()).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The way the app's screens and sources build a service (e.g. OtherAppsActivity, SearchRepo). */
    private static <T> T api(Class<T> type) {
        OkHttpClient client = NetworkHelpers.withDebugInterceptor(new OkHttpClient.Builder());
        Retrofit.Builder builder = NetworkHelpers.withRxJavaIoAdapter(NetworkHelpers.withJacksonConverter(new ObjectMapper(),
                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder())));
        return type.cast(NetworkHelpers.createRxJava2Service(ApiConfig.baseUrl, builder, client, type));
    }

    @Test
    public void upgradeCheckAnswersForTheVersionSent() throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"appName\":\"MEETMOBILE\",\"platform\":\"ANDROID\",\"params\":{\"appVersion\":\"5.2.1.2487\"}}");
        UpgradeResults results = api(CommonApi.class).checkVersionUpgrade(body).execute().body();
        assertTrue(results.isSuccess());
        assertTrue(results.getResults().getRule().getNeedUpgrade());
        assertTrue(results.getResults().getRule().getMessage().contains("5.2.1.2487"));
    }
}
