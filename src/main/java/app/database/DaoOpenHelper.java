/*
 * Opens the greenDAO database "meet_mobile.db" and passes its create and upgrade events on to a
 * CacheDatabaseHelper, so that helper can work on the same connection. Each event is logged and
 * first handled by the base class or DaoMaster. The underlying SQLiteDatabase is then handed to
 * the callback.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.valneria.CacheDatabaseHelper;

import com.pelvivio.aps.meetmobile.data.entity.DaoMaster;
import com.pelvivio.logger.ActiveLog;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public final class DaoOpenHelper extends DaoMaster.OpenHelper
{
    /**
     * Receives the raw SQLiteDatabase on create and upgrade; it is not null-checked, so a null
     * callback fails at the first such event.
     */
    public final CacheDatabaseHelper callback;

    public DaoOpenHelper(Context context, CacheDatabaseHelper callback)
    {
        super(context, "meet_mobile.db");
        this.callback = callback;
        ActiveLog.i("DaoOpenHelper", "DaoOpenHelper initialize");
    }

    @Override
    public final void onCreate(Database db)
    {
        // The base creation step runs first, before the callback is given the database.
        super.onCreate(db);
        ActiveLog.i("DaoOpenHelper", "DaoOpenHelper onCreate");
        // Only a StandardDatabase wrapper exposes the SQLiteDatabase the callback needs; any other
        // Database type skips the callback.
        if (db instanceof StandardDatabase)
        {
            ActiveLog.i("DaoOpenHelper", "DaoOpenHelper onCreate working");
            SQLiteDatabase sqLiteDb = ((StandardDatabase)db).getSQLiteDatabase();
            callback.onCreate(sqLiteDb);
        }
    }

    @Override
    public final void onUpgrade(Database db, int oldVersion, int newVersion)
    {
        ActiveLog.i("DaoOpenHelper", "DaoOpenHelper onCreate onUpgrade version " + newVersion);
        // When the target version is 324, all entity tables are created through DaoMaster before
        // the callback runs; the base onUpgrade is not called, so all other migration is left to
        // the callback.
        if (newVersion == 324)
            DaoMaster.createAllTables(db, true);
        if (db instanceof StandardDatabase)
        {
            ActiveLog.i("DaoOpenHelper", "DaoOpenHelper onCreate onUpgrade working " + newVersion);
            SQLiteDatabase sqLiteDb = ((StandardDatabase)db).getSQLiteDatabase();
            callback.onUpgrade(sqLiteDb, oldVersion, newVersion);
        }
    }
}
