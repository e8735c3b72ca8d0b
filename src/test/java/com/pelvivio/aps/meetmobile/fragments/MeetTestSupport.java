package com.pelvivio.aps.meetmobile.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.lib.network.NetworkInitContentProvider;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.function.BooleanSupplier;

import server.MeetServer;

/** The server stand-in where the app's environment URL points, a meet opened as the home screen opens it, and waiting. */
public final class MeetTestSupport {
    private MeetTestSupport() {
    }

    public static MeetServer startServer() {
        // what the app's start does through its manifest provider: AppConfig gets its context
        Robolectric.setupContentProvider(NetworkInitContentProvider.class, "com.pelvivio.aps.meetmobile.networkinit");
        return MeetServer.start(URI.create(AppConfig.getInstance().getEnvironmentUrl()).getPort());
    }

    /** ContainerActivity as a tapped meet starts it: the container action, KEY_MEET_PROGRAM and the meet id. */
    public static ContainerActivity openMeet(long meetId) {
        Intent intent = new Intent("com.pelvivio.aps.mmo.frag_container")
                .setClass(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("KEY_FRAGMENT", "KEY_MEET_PROGRAM")
                .putExtra("ARGS_MEET_ID", meetId);
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    /**
     * Opens the program's teams screen until it lists the meet's teams, and goes back: the swimmer and
     * team-score lists join their rows to the stored teams.
     */
    public static void storeTeams(ContainerActivity activity) {
        MeetProgramFragment program = (MeetProgramFragment) top(activity);
        await(() -> program.meet != null);
        program.teamsPanel.performClick();
        TeamLandingFragment teams = (TeamLandingFragment) top(activity);
        await(() -> teams.teamAdapter != null && teams.teamAdapter.getCount() > 0);
        activity.getSupportFragmentManager().popBackStackImmediate();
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
}
