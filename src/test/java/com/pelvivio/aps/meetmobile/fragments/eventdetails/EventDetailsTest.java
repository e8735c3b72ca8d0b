package com.pelvivio.aps.meetmobile.fragments.eventdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ActionItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.lib.network.NetworkInitContentProvider;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.MeetServer;

/**
 * One event of a past meet (1001, event 5001, finals round 6001) and one of its swims (heat entry
 * 9001), opened the way the app opens them, with data from the server stand-in and the billing
 * stand-in unpaid: the entries show, results and in-progress views show the offer instead of the
 * list, a swim's result values are masked, and compare answers with the subscription message.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {
    private MeetServer server;
    private ContainerActivity activity;

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(NetworkInitContentProvider.class).create("com.pelvivio.aps.meetmobile.networkinit");
        server = MeetServer.start(Uri.parse(AppConfig.getInstance().getEnvironmentUrl()).getPort());
        activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("the screen never showed its data", done.getAsBoolean());
    }

    private EventDetailsFragment openEvent() throws InterruptedException {
        EventDetailsFragment fragment = EventDetailsFragment.newInstance(1001L, 5001L, 6001L);
        activity.pushFragment(fragment);
        await(() -> fragment.actionItems != null && !fragment.actionItems.isEmpty());
        return fragment;
    }

    @Test
    public void eventOpensWithItsEntries() throws Exception {
        EventDetailsFragment fragment = openEvent();
        assertEquals("Girls 100 Freestyle", fragment.eventNameText.getText().toString());
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.entry_primary);
            if (name != null) {
                shown.append(name.getText()).append('\n');
            }
        }
        assertTrue(shown.toString(), shown.toString().contains("Emma Lane"));
    }

    @Test
    public void resultsShowTheOfferUntilPaid() throws Exception {
        EventDetailsFragment fragment = openEvent();
        ActionItem results = null;
        for (ActionItem item : fragment.actionItems) {
            if (item.viewType == EventDetailsType.VIEW_TYPE_RESULT) {
                results = item;
            }
        }
        assertNotNull(results);
        fragment.selectActionItem(results);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, fragment.subscribeFrameLayout.getVisibility());
        Fragment offer = fragment.getChildFragmentManager().findFragmentByTag("TagSubscribeFragment");
        assertNotNull(offer);
    }

    @Test
    public void swimDetailsMaskResultsUntilPaid() throws Exception {
        SwimDetailsFragment fragment = SwimDetailsFragment.newInstance(1001L, 9001L, -1);
        activity.pushFragment(fragment);
        await(() -> fragment.swimTimeText != null && fragment.heatEntry != null);
        assertEquals(activity.getString(R.string.swim_details_no_value_text), fragment.swimTimeText.getText().toString());
        assertEquals(activity.getString(R.string.swim_details_no_place_text), fragment.placeText.getText().toString());
    }

    @Test
    public void compareAsksForASubscription() throws Exception {
        EventDetailsFragment fragment = openEvent();
        fragment.compareText.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
