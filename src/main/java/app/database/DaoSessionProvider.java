/*
 * Builds a greenDAO DaoSession on demand from an injected Context and CacheDatabaseHelper. Both
 * provider fields must be assigned before get(). Every call turns on QueryBuilder's global SQL and
 * value logging, creates a new DaoOpenHelper, opens its writable database and returns a fresh
 * session from a new DaoMaster.
 */
package app.database;

import android.content.Context;

import com.pelvivio.aps.meetmobile.data.entity.DaoMaster;
import com.pelvivio.aps.meetmobile.data.entity.DaoSession;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import app.valneria.CacheDatabaseHelper;

import org.greenrobot.greendao.query.QueryBuilder;

public final class DaoSessionProvider implements Provider
{
    public Provider contextProvider;
    public Provider settingsProvider;

    @Override
    public Object get()
    {
        Context context = (Context) contextProvider.get();
        CacheDatabaseHelper settings = (CacheDatabaseHelper) settingsProvider.get();
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        DaoOpenHelper helper  = new DaoOpenHelper(context, settings);

        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        DaoSession session = daoMaster.newSession();

        // Throws if the session is null, so the provider never hands out null.
        Preconditions.checkNotNullFromProvides(session);
        return session;
    }
}
