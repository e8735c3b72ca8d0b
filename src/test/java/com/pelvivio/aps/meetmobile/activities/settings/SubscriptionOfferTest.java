package com.pelvivio.aps.meetmobile.activities.settings;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.MeetTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.billing.subscription.SubscriptionManager;
import server.MeetServer;

/** The subscription offer ("not seeing your results"): the server's subscriptions at the store's prices, and buying them. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionOfferTest {
    private MeetServer server;
    private NoResultsActivity offer;

    @Before
    public void setUp() {
        server = MeetTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The store stand-in's account, kept in its preferences file. */
    private static SharedPreferences store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("billingclient_store", Context.MODE_PRIVATE);
    }

    /** Opens the offer and waits for its prices. */
    private void open() {
        offer = Robolectric.buildActivity(NoResultsActivity.class).setup().get();
        await(() -> offer.findViewById(R.id.monthSubscribeButton).isEnabled());
    }

    @Test
    public void theOfferShowsTheStorePricesAndBuyingEndsUnpaid() {
        open();
        // the server's Google subscriptions, monthly and yearly, at the prices the store lists
        assertEquals("$4.99", ((TextView) offer.findViewById(R.id.monthlyPrice)).getText().toString());
        assertEquals("$29.99", ((TextView) offer.findViewById(R.id.annualPrice)).getText().toString());

        offer.findViewById(R.id.monthSubscribeButton).performClick();
        // the store account has no way to pay: the app says so, nothing is owned, the subscription check stays shut
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(offer.isFinishing());
        assertEquals("[]", store().getString("purchases_subs", "[]"));
        assertFalse(SubscriptionManager.getInstance().hasValidSubscription());
    }

    @Test
    public void anAccountThatPaysSubscribesAndTheCheckOpens() {
        store().edit().putBoolean("payment_method", true).commit();
        open();

        offer.findViewById(R.id.annualSubscribeButton).performClick();
        // bought, acknowledged and reported: the offer closes and every gate's check answers subscribed
        await(offer::isFinishing);
        assertTrue(store().getString("purchases_subs", "").contains("mm.subscriptions.yearly"));
        // the purchase starts a new check (the server's product list, then the store's purchases), which
        // answers after the offer has closed: the gates read its answer once it has ended
        await(() -> SubscriptionManager.getInstance().checker.lastCheckDate != null);
        assertTrue(SubscriptionManager.getInstance().hasValidSubscription());
    }
}
