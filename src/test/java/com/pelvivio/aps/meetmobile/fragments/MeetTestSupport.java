package com.pelvivio.aps.meetmobile.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.settings.NoResultsActivity;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsTypeSelectDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.lib.network.NetworkInitContentProvider;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.userevent.database.UserEventDatabase;
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import app.billing.subscription.SubscriptionManager;
import server.MeetServer;
import userevent.UserEvent;

/** The server stand-in where the app's environment URL points, a meet opened as the home screen opens it, and waiting. */
public final class MeetTestSupport {
    private MeetTestSupport() {
    }

    public static MeetServer startServer() {
        // what the app's start does through its manifest provider: AppConfig gets its context
        Robolectric.setupContentProvider(NetworkInitContentProvider.class, "com.pelvivio.aps.meetmobile.networkinit");
        return MeetServer.start(URI.create(AppConfig.getInstance().getEnvironmentUrl()).getPort());
    }

    /** Test only: the store account can pay, and the device subscribes through the app's offer. */
    /** The store stand-in's account can pay (tests only). */
    public static void storeCanPay() {
        RuntimeEnvironment.getApplication().getSharedPreferences("billingclient_store", Context.MODE_PRIVATE)
                .edit().putBoolean("payment_method", true).commit();
    }

    public static void subscribe() {
        storeCanPay();
        NoResultsActivity offer = Robolectric.buildActivity(NoResultsActivity.class).setup().get();
        await(() -> offer.findViewById(R.id.monthSubscribeButton).isEnabled());
        offer.findViewById(R.id.monthSubscribeButton).performClick();
        // the purchase starts a new check, which answers after the offer has closed
        await(() -> SubscriptionManager.getInstance().checker.lastCheckDate != null
                && SubscriptionManager.getInstance().hasValidSubscription());
    }

    /**
     * ContainerActivity as a tapped meet starts it (the container action, KEY_MEET_PROGRAM and the meet id), once
     * its program shows the meet: its panels take taps from then on.
     */
    public static ContainerActivity openMeet(long meetId) {
        Intent intent = new Intent("com.pelvivio.aps.mmo.frag_container")
                .setClass(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("KEY_FRAGMENT", "KEY_MEET_PROGRAM")
                .putExtra("ARGS_MEET_ID", meetId);
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        await(() -> ((MeetProgramFragment) top(activity)).meet != null);
        return activity;
    }

    public static Fragment top(ContainerActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** Runs the main looper until {@code done} holds (requests and syncs run off the main thread). */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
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

    /**
     * An event of a one-session meet as the app opens it: the meet from the home screen, then its events panel,
     * which goes on to the session, and the event's row there; returns once the event's rounds are loaded.
     */
    public static EventDetailsFragment openEvent(long meetId, long eventId) {
        ContainerActivity activity = openMeet(meetId);
        ((MeetProgramFragment) top(activity)).eventsPanel.performClick();
        await(() -> top(activity) instanceof SessionScheduleFragment);
        ListView events = ((SessionScheduleFragment) top(activity)).eventsListView;
        await(() -> events.getAdapter() != null && events.getAdapter().getCount() > 0);
        for (int i = 0; i < events.getAdapter().getCount(); i++) {
            if (events.getAdapter().getItemId(i) == eventId) {
                shadowOf(events).performItemClick(i);
            }
        }
        EventDetailsFragment event = (EventDetailsFragment) top(activity);
        await(() -> event.roundDataReady && !event.refreshing);
        return event;
    }

    /** Picks the view {@code type} in the view selector, as a tap on its row does. */
    public static void choose(EventDetailsFragment event, EventDetailsType type) {
        event.getView().findViewById(R.id.eventDetailsTypeSelector).performClick();
        EventDetailsTypeSelectDialogFragment[] dialog = new EventDetailsTypeSelectDialogFragment[1];
        await(() -> {
            for (Fragment f : event.requireActivity().getSupportFragmentManager().getFragments()) {
                if (f instanceof EventDetailsTypeSelectDialogFragment && f.getView() != null) {
                    dialog[0] = (EventDetailsTypeSelectDialogFragment) f;
                }
            }
            return dialog[0] != null;
        });
        RecyclerView rows = dialog[0].getView().findViewById(R.id.recyclerView);
        String label = null;
        for (int i = 0; i < event.actionItems.size(); i++) {
            if (event.actionItems.get(i).viewType == type) {
                label = event.actionItems.get(i).label;
            }
        }
        String wanted = label;
        View[] row = new View[1];
        await(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (shows(rows.getChildAt(i), wanted)) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
    }

    /** Whether {@code view} or one of its children shows {@code text}. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the entries list's row that shows {@code name} and returns the swim's details it opens. */
    public static SwimDetailsFragment openSwim(EventDetailsFragment event, String name) {
        RecyclerView list = event.recyclerView;
        View[] row = new View[1];
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), name)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        SwimDetailsFragment[] swim = new SwimDetailsFragment[1];
        await(() -> {
            Fragment top = event.requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
            swim[0] = top instanceof SwimDetailsFragment ? (SwimDetailsFragment) top : null;
            return swim[0] != null && swim[0].heatEntry != null;
        });
        return swim[0];
    }

    /** The user events stored today for the meet (read off the main thread, as Room wants). */
    public static List<UserEvent> userEventsToday(long meetId) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        try {
            return CompletableFuture.supplyAsync(() -> UserEventDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication())
                    .userEventDao().getTodayEventsForSuccessCheck(meetId, today)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
