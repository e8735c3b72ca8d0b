/*
 * Opens PurchaseFragment for a single heat-sheet product over NoResultsActivity, with a
 * BillingCallback that records every result code in failures. The default store account cannot
 * pay, so the first test expects one code and no stored purchase. The second test enables payment
 * through MeetTestSupport.storeCanPay before opening and expects a purchase recorded for meet 1003
 * in PurchaseResultRepo, with no code reported.
 */
package com.pelvivio.aps.meetmobile.fragments;

import static com.pelvivio.aps.meetmobile.fragments.MeetTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvivio.aps.meetmobile.activities.settings.NoResultsActivity;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.purchase.repo.PurchaseResultRepo;
import billing.BillingCallback;
import server.MeetServer;

/** The heat-sheet purchase a locked heat sheet offers (meet 1003's product), as the store stand-in answers it. */
@RunWith(RobolectricTestRunner.class)
public class HeatSheetOfferTest {
    private MeetServer server;
    /**
     * Holds the result codes the callback receives; an empty list means the callback was never
     * called.
     */
    private final List<Integer> failures = new ArrayList<>();
    private NoResultsActivity activity;
    private PurchaseFragment offer;

    @Before
    public void setUp() {
        server = MeetTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The offer as a gate opens it: PurchaseFragment.createForProduct over the meet's products, the gate as its callback. */
    private void open() {
        activity = Robolectric.buildActivity(NoResultsActivity.class).setup().get();
        Meet.MeetProduct.GoogleProduct google = new Meet.MeetProduct.GoogleProduct();
        google.setGoogle("mm.products.heat_1003");
        // The price 1.99 is what the cost view must show as "Price: $1.99".
        Meet.MeetProduct[] products = {new Meet.MeetProduct(1.99, null, 12, google, "HEAT_SHEET")};
        // Meet id 1003 ties the purchase to the meet that PurchaseResultRepo is queried for.
        offer = PurchaseFragment.createForProduct(activity, products, 1003L, new BillingCallback() {
            @Override
            public void onBillingResult(BillingResult result) {
                failures.add(result.getResultCode());
            }
        });
        offer.show(activity.getSupportFragmentManager(), "Purchase");
        // The button exists only once the dialog's view is created, and the tests click it, so the
        // wait requires it to be both present and enabled.
        await(() -> offer.okButton != null && offer.okButton.isEnabled());
    }

    @Test
    public void theOfferShowsTheStorePriceAndBuyingEndsUnpaid() {
        open();
        assertEquals("Price: $1.99", offer.costView.getText().toString());

        offer.okButton.performClick();
        // the store account can't pay (BILLING_UNAVAILABLE): the gate hears it and the heat sheet stays locked
        await(() -> !failures.isEmpty());
        assertEquals(Integer.valueOf(3), failures.get(0));
        // A failed attempt leaves no purchase stored for the meet.
        assertFalse(PurchaseResultRepo.hasHeatSheetPurchase(activity.getContentResolver(), 1003L));
    }

    @Test
    public void anAccountThatPaysBuysTheHeatSheet() {
        // Called before open() so the payment setting is already in place when the offer is shown.
        MeetTestSupport.storeCanPay();
        open();

        offer.okButton.performClick();
        await(() -> PurchaseResultRepo.hasHeatSheetPurchase(activity.getContentResolver(), 1003L));
        // A successful purchase reports nothing to the callback, so the empty list shows that no
        // error was reported.
        assertTrue(failures.isEmpty());
    }
}
