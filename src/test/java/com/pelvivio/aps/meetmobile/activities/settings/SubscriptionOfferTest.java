package com.pelvivio.aps.meetmobile.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.network.NetworkInitContentProvider;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;
import java.util.function.BooleanSupplier;

import app.billing.subscription.SubscriptionManager;
import server.MeetServer;

/** The subscription offer ("not seeing your results"): the server's subscriptions at the store's prices, and buying them. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionOfferTest {
    private MeetServer server;
    private NoResultsActivity offer;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(NetworkInitContentProvider.class, "com.pelvivio.aps.meetmobile.networkinit");
        server = MeetServer.start(URI.create(AppConfig.getInstance().getEnvironmentUrl()).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The store stand-in's account, kept in its preferences file. */
    private static SharedPreferences store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("billingclient_store", Context.MODE_PRIVATE);
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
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
        assertTrue(SubscriptionManager.getInstance().hasValidSubscription());
    }
}
