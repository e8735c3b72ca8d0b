package host;

import androidx.room.RoomDatabase;
import androidx.work.impl.WorkManagerImpl;

import com.pelvivio.aps.meetmobile.userevent.UserEventLogger;
import com.pelvivio.aps.meetmobile.userevent.database.UserEventDatabase;
import com.pelvivio.dblogger.DbLogger;
import com.pelvivio.dblogger.database.LogDatabase;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Each test starts the app as a new process would: the db logger, the user-event logger, their
 * databases and WorkManager hold no instance from an earlier test (whose SQLite connections
 * Robolectric has closed).
 */
public final class LoggerStatePlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        DbLogger.enabled = false;
        clear(UserEventLogger.class, "instance");
        close(clear(UserEventDatabase.class, "instance"));
        close(clear(LogDatabase.class, "INSTANCE"));
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        // its database stays open: its own background tasks may still be using it
        clear(WorkManagerImpl.class, "sDefaultInstance");
    }

    /** Empties a static field and returns what it held. */
    private static Object clear(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            Object old = field.get(null);
            field.set(null, null);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void close(Object database) {
        if (database != null) {
            ((RoomDatabase) database).close();
        }
    }
}
