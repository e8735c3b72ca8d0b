/*
 * Runs SubscriptionRepository.sync under Robolectric against a local MeetServer and checks which
 * subscription products end up stored. Setup creates the network init provider before reading
 * AppConfig's environment URL, whose port the server then listens on. Teardown stops the server
 * after every test, so each test starts its own.
 */
package app.callback;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import com.pelvivio.aps.meetmobile.lib.network.NetworkInitContentProvider;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.SubscriptionProductsResults;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.subscription.SubscriptionRepository;
import server.MeetServer;

/** MainActivity's start-up sync of the subscription products (CursorMapper kinds 15 and 16). */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionSyncTest {
    private MeetServer server;

    @Before
    public void startServer() {
        Robolectric.buildContentProvider(NetworkInitContentProvider.class).create("com.pelvivio.aps.meetmobile.networkinit");
        server = MeetServer.start(Uri.parse(AppConfig.getInstance().getEnvironmentUrl()).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void syncStoresTheServersProductsLocally() {
        Context context = RuntimeEnvironment.getApplication();
        SubscriptionRepository repository = new SubscriptionRepository(context);

        // The first value sync emits is taken by blocking, and it must be Boolean.TRUE for the
        // write to count.
        Object written = repository.sync(new CursorMapper(15), new CursorMapper(16)).toBlocking().first();

        assertEquals(Boolean.TRUE, written);
        // Reads back what sync wrote through the repository's local store, rather than relying on
        // sync's own result.
        SubscriptionProductsResults stored = (SubscriptionProductsResults) repository.local.getSubscriptionProducts().toBlocking().first();
        List<String> ids = new ArrayList<>();
        for (SubscriptionProductsResults.SubscriptionProduct product : stored.getActiveSubscription()) {
            ids.add(product.getProductId());
        }
        // the store's own products only, not the other market's
        assertEquals(3, ids.size());
        assertEquals(true, ids.contains("mm.subscriptions.yearly_promo"));
    }
}
