package host;

import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.BusUtils;
import rx.plugins.RxJavaHooks;

/**
 * Each test starts the app as a new process would: the cache database helper, the provider the
 * sync writes through and the memory caches hold nothing from an earlier test (whose database
 * files Robolectric has dropped), the event bus has no subscriber, and the main looper holds nothing
 * that an earlier test's background work posted after that test ended.
 */
public final class DataStatePlugin implements TestEnvironmentLifecyclePlugin {
    /** Scheduler actions running now: an earlier test's sync can still be writing through its own context. */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    static {
        RxJavaHooks.setOnScheduleAction(action -> () -> {
            RUNNING.incrementAndGet();
            try {
                action.call();
            } finally {
                synchronized (RUNNING) {
                    RUNNING.decrementAndGet();
                    RUNNING.notifyAll();
                }
            }
        });
    }

    @Override
    public void onSetupApplicationState() {
        // A new process has no thread of the old one: the earlier test's work ends before its state is dropped
        synchronized (RUNNING) {
            while (RUNNING.get() > 0) {
                try {
                    RUNNING.wait();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        ShadowPausedLooper.resetLoopers();
        Object helper = clear("app.valneria.CacheDatabaseHelper", "instance");
        if (helper != null) {
            ((SQLiteOpenHelper) helper).close();
        }
        clear("com.pelvivio.aps.meetmobile.service.SyncManager", "provider");
        clear("cache2.CacheManager2", "instance");
        unregisterAll(BusUtils.eventBus);
    }

    /** The screens of an earlier test stay registered on the process-wide bus: a new process has none. */
    private static void unregisterAll(EventBus bus) {
        try {
            Field field = EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(bus)).keySet())) {
                bus.unregister(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties a static field of a class the build has, and returns what it held. */
    private static Object clear(String owner, String name) {
        try {
            Field field = Class.forName(owner).getDeclaredField(name);
            field.setAccessible(true);
            Object old = field.get(null);
            field.set(null, null);
            return old;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
