package com.pelvivio.aps.meetmobile.fragments;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.SplashActivity;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.InAppPurchaseApi;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.PurchaseRequest;
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import account.EmptyAccountName;
import app.network.NetworkHelpers;
import app.purchase.repo.PurchaseResultRepo;
import config.ApiConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import server.MeetServer;

/**
 * A meet's team scores: an unpaid device gets the subscription offer, a subscribed one the scores and their values,
 * one that bought the meet's results without subscribing the scores with their values masked.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {
    private MeetServer server;

    @Before
    public void setUp() {
        server = MeetTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TeamScoresFragment openTeamScores() {
        ContainerActivity activity = MeetTestSupport.openMeet(1001L);
        ((MeetProgramFragment) top(activity)).teamScoresPanel.performClick();
        return (TeamScoresFragment) top(activity);
    }

    @Test
    public void teamScoresOfAnUnpaidMeetShowTheOffer() {
        TeamScoresFragment scores = openTeamScores();
        // the offer: the subscribe pop-up, or the notice that the store can't bill on this device
        await(() -> scores.subscribeDialog != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        // no score tab (a first pass before the scores are stored shows the pager's empty page, type 0)
        assertTrue(scores.pageTypes.toString(), scores.pageTypes.stream().allMatch(type -> type == 0));
    }

    @Test
    public void aSubscribedDeviceSeesTheTeamScores() {
        // the store account can pay (test only): the device subscribes through the app's offer
        MeetTestSupport.subscribe();

        TeamScoresFragment scores = openTeamScores();
        // the combined tab of the meet's two team scores
        await(() -> scores.pagerAdapter != null && scores.pageTypes.contains(1));
        assertEquals(1, scores.pagerAdapter.getCount());
        assertNull(scores.subscribeDialog);
        // with their values: Riverside Aquatics first with 37
        await(() -> tab(scores) != null && tab(scores).listAdapter != null && tab(scores).listAdapter.getGroupCount() > 0);
        TeamScoresTabFragment tab = tab(scores);
        View first = tab.listAdapter.getChildView(0, 0, false, null, tab.expandableList);
        assertEquals("Riverside Aquatics", ((TextView) first.findViewById(R.id.textViewTeamName)).getText().toString());
        assertEquals("37", ((TextView) first.findViewById(R.id.textViewTeamScore)).getText().toString());
    }

    @Test
    public void aDeviceWithTheMeetsResultsPurchaseSeesTheScoresWithoutValues() throws Exception {
        // the meet's results, bought on this device earlier (the purchase the app reported to the server)
        InAppPurchaseApi api = (InAppPurchaseApi) NetworkHelpers.createRxJava2Service(ApiConfig.baseUrl,
                NetworkHelpers.withRxJavaIoAdapter(NetworkHelpers.withJacksonConverter(new ObjectMapper(),
                        DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder()))),
                new OkHttpClient(), InAppPurchaseApi.class);
        assertTrue(api.purchaseProduct(new PurchaseRequest(EmptyAccountName.VALUE, "1001", "mm.products.meet_1001", "GPA.test-1"))
                .execute().isSuccessful());
        // the app's start restores it
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> PurchaseResultRepo.hasMeetResultPurchase(RuntimeEnvironment.getApplication().getContentResolver(), 1001L));

        // the purchase opens the scores without the offer; their values show as not available
        TeamScoresFragment scores = openTeamScores();
        await(() -> tab(scores) != null && tab(scores).listAdapter != null && tab(scores).listAdapter.getGroupCount() > 0);
        assertNull(scores.subscribeDialog);
        TeamScoresTabFragment tab = tab(scores);
        View first = tab.listAdapter.getChildView(0, 0, false, null, tab.expandableList);
        assertEquals("Riverside Aquatics", ((TextView) first.findViewById(R.id.textViewTeamName)).getText().toString());
        assertEquals("N/A", ((TextView) first.findViewById(R.id.textViewTeamScore)).getText().toString());
    }

    private static TeamScoresTabFragment tab(TeamScoresFragment scores) {
        for (Fragment f : scores.getChildFragmentManager().getFragments()) {
            if (f instanceof TeamScoresTabFragment) {
                return (TeamScoresTabFragment) f;
            }
        }
        return null;
    }
}
