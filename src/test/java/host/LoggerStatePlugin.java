package host;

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
        UserEventDatabase.Companion.setInstance(null);
        clear(UserEventLogger.class, "instance");
        clear(LogDatabase.class, "INSTANCE");
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
    }

    private static void clear(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
