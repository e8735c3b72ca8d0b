/*
 * Builds Retrofit services for the app's API interfaces through NetworkHelpers and calls them
 * against a local MeetServer. The server listens on the port of AppConfig's environment URL.
 * Creating NetworkInitContentProvider must come first, because AppConfig only has its URL once the
 * provider has run. The tests cover the upgrade check, meet lookup for a known and an unknown id,
 * a city search by keyword, and adding then listing a favourite swimmer. Calls that return a
 * Retrofit Call run synchronously with execute(). Calls that return Rx types block on their single
 * value.
 */
package com.pelvivio.aps.meetmobile.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.network.NetworkHelpers;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvivio.aps.meetmobile.lib.network.NetworkInitContentProvider;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.network.configuration.CommonApi;
import com.pelvivio.aps.meetmobile.network.configuration.results.UpgradeResults;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.network.meet.MeetApi;
import com.pelvivio.aps.meetmobile.network.meet.request.FavorRequest;
import com.pelvivio.aps.meetmobile.v2.swimmer.repo.ISwimmerService;
import com.pelvivio.aps.meetmobile.network.meet.results.GeoLocationResults;
import com.pelvivio.aps.meetmobile.network.meet.results.MeetResults;

import account.EmptyAccountName;
import config.ApiConfig;
import java.util.List;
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
    /**
     * A new server is started for each test and stopped in tearDown, so each test frees its port
     * for the next one.
     */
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
        // The builder is assembled from the inside out. The configured base URL comes first, then
        // a Jackson converter whose ObjectMapper ignores unknown properties, then the RxJava IO
        // call adapter.
        Retrofit.Builder builder = NetworkHelpers.withRxJavaIoAdapter(NetworkHelpers.withJacksonConverter(new ObjectMapper(),
                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder())));
        // type.cast checks that the created service really implements the requested interface.
        return type.cast(NetworkHelpers.createRxJava2Service(ApiConfig.baseUrl, builder, client, type));
    }

    @Test
    public void upgradeCheckAnswersForTheVersionSent() throws Exception {
        // The request is built by hand as JSON. The server echoes the appVersion it was sent back
        // in the rule's message.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"appName\":\"MEETMOBILE\",\"platform\":\"ANDROID\",\"params\":{\"appVersion\":\"5.2.1.2487\"}}");
        // execute() blocks this thread. body() is null for a non-2xx response, so a failed call
        // shows up as a NullPointerException.
        UpgradeResults results = api(CommonApi.class).checkVersionUpgrade(body).execute().body();
        assertTrue(results.isSuccess());
        assertTrue(results.getResults().getRule().getNeedUpgrade());
        assertTrue(results.getResults().getRule().getMessage().contains("5.2.1.2487"));
    }

    /** A meet's schedule, read the way the sync reads it (SyncManager: the body into MeetResults). */
    @Test
    public void meetLookupBringsItsSchedule() throws Exception {
        // getMeetById returns the raw body. It is read as a string and parsed separately, with the
        // same tolerance for unknown properties the service converter uses.
        String body = api(MeetApi.class).getMeetById(1002L).execute().body().string();
        MeetResults results = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue(body, MeetResults.class);
        assertTrue(results.isSuccess());
        assertEquals("Harbor Open", results.getResult().getMeet().getName());
        assertEquals(3002L, results.getResult().getSessions()[0].getId().longValue());
    }

    @Test
    public void citySearchFindsTheCityByItsFirstLetters() {
        // toBlocking().value() waits for the single result and returns it.
        GeoLocationResults results = api(MeetApi.class).searchCityByKeyword("bos").toBlocking().value();
        assertEquals("Boston", results.getCity().getName());
        // Latitude is a double, so it is compared within a tolerance of 1e-6.
        assertEquals(42.3601, results.getCity().getLatitude(), 1e-6);
    }

    @Test
    public void unknownMeetComesBackAsAnError() throws Exception {
        String body = api(MeetApi.class).getMeetById(9999L).execute().body().string();
        MeetResults results = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue(body, MeetResults.class);
        assertFalse(results.isSuccess());
        assertTrue(results.isError());
        // For an error answer, getAllObjects returns null instead of an empty result.
        assertNull(results.getAllObjects());
    }

    /** A favourite swimmer is kept for this device (the device id FavoriteService sends). */
    @Test
    public void favouriteSwimmerIsKeptForTheDevice() {
        ISwimmerService service = api(ISwimmerService.class);
        // The swimmer id is sent as the string "502" under EmptyAccountName.value. The list is
        // then read back by EmptyAccountName.deviceId.
        assertTrue(service.addFavoriteSwimmer(new FavorRequest(EmptyAccountName.value, "502")).blockingGet().isSuccess());
        List<UniqueSwimmer> favoured = service.getFavoredSwimmers(EmptyAccountName.deviceId).blockingGet().getResults();
        assertEquals(1, favoured.size());
        // Exactly one favourite must come back, carrying the id sent earlier as a long.
        assertEquals(502L, favoured.get(0).getId().longValue());
    }
}
