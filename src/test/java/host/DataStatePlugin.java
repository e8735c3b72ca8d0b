package host;

import android.database.sqlite.SQLiteOpenHelper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Each test starts the app as a new process would: the cache database helper, the provider the
 * sync writes through and the memory caches hold nothing from an earlier test (whose database
 * files Robolectric has dropped).
 */
public final class DataStatePlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Object helper = clear("app.valneria.CacheDatabaseHelper", "instance");
        if (helper != null) {
            ((SQLiteOpenHelper) helper).close();
        }
        clear("com.pelvivio.aps.meetmobile.service.SyncManager", "provider");
        clear("cache2.CacheManager2", "instance");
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
