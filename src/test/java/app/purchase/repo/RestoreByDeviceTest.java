/*
 * Runs PurchaseResultRepo.restoreByDeviceId under Robolectric against a local MeetServer started
 * fresh for each test. Success is read from the purchasesRestored flag in purchases_pref and from
 * the meet ids the restore hands its callback, collected in a CopyOnWriteArrayList. One test
 * restores with nothing on the server; the other first posts a purchase for meet 1001.
 */
package app.purchase.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvivio.aps.meetmobile.lib.network.NetworkInitContentProvider;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.InAppPurchaseApi;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchaseRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import account.EmptyAccountName;
import app.network.NetworkHelpers;
import config.ApiConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import server.MeetServer;

/** The splash screen's restore of past purchases by device id, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RestoreByDeviceTest {
    private MeetServer server;
    private Context context;
    private final List<Object> restoredMeets = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() {
        Robolectric.buildContentProvider(NetworkInitContentProvider.class).create("com.pelvivio.aps.meetmobile.networkinit");
        server = MeetServer.start(Uri.parse(AppConfig.getInstance().getEnvironmentUrl()).getPort());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The default false also covers a preference that was never written.
     */
    private boolean restored() {
        return context.getSharedPreferences("purchases_pref", 0).getBoolean("purchasesRestored", false);
    }

    private void restore() throws InterruptedException {
        new PurchaseResultRepo(context.getContentResolver()).restoreByDeviceId(context, restoredMeets::add);
        // Polls up to 40 times, idling the main looper and then sleeping 50 ms, so it waits about
        // 2 seconds at most and returns early once the flag is set.
        for (int i = 0; i < 40 && !restored(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void restoreFindsNothingForADeviceWithoutPurchases() throws Exception {
        restore();
        // With no purchases the loop runs all 40 rounds, the flag stays unset and no meet id is
        // reported.
        assertFalse(restored());
        assertTrue(restoredMeets.isEmpty());
    }

    @Test
    public void restoreBringsBackAPurchaseTheServerHoldsForThisDevice() throws Exception {
        // the purchase the app reported for this device earlier, as InAppPurchaseListener reports it
        OkHttpClient client = NetworkHelpers.withDebugInterceptor(new OkHttpClient.Builder());
        // The Retrofit builder is assembled inside out: base URL first, then the Jackson converter
        // with unknown properties not failing, then the RxJava IO call adapter.
        Retrofit.Builder builder = NetworkHelpers.withRxJavaIoAdapter(NetworkHelpers.withJacksonConverter(new ObjectMapper(),
                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder())));
        InAppPurchaseApi api = (InAppPurchaseApi) NetworkHelpers.createRxJava2Service(ApiConfig.baseUrl, builder, client, InAppPurchaseApi.class);
        // execute sends the request synchronously, so the purchase is posted before the restore
        // runs.
        assertTrue(api.purchaseProduct(new PurchaseRequest(EmptyAccountName.VALUE, "1001", "mm.products.meet_1001", "GPA.test-1")).execute().isSuccessful());

        restore();
        assertTrue(restored());
        assertEquals(1, restoredMeets.size());
        // 1001L is compared by equals against the boxed value, so only a Long passes; an Integer
        // or the string "1001" would fail.
        assertEquals(1001L, restoredMeets.get(0));
        assertTrue(PurchaseResultRepo.hasMeetResultPurchase(context.getContentResolver(), 1001L));
    }
}
