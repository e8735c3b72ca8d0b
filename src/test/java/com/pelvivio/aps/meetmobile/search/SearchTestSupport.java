package com.pelvivio.aps.meetmobile.search;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvivio.aps.meetmobile.lib.network.NetworkInitContentProvider;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;

import org.robolectric.Robolectric;

import java.net.URI;
import java.util.function.BooleanSupplier;

import server.MeetServer;

/** The server stand-in where the app's environment URL points, and waiting for answers delivered on the main thread. */
final class SearchTestSupport {
    private SearchTestSupport() {
    }

    static MeetServer startServer() {
        // what the app's start does through its manifest provider: AppConfig gets its context
        Robolectric.setupContentProvider(NetworkInitContentProvider.class, "com.pelvivio.aps.meetmobile.networkinit");
        return MeetServer.start(URI.create(AppConfig.getInstance().getEnvironmentUrl()).getPort());
    }

    /** Runs the main looper until {@code done} holds (the requests run on the io scheduler). */
    static void await(BooleanSupplier done) {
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
}
