/*
 * Builds a table, indexed by the ordinal of each FrameworkSQLiteOpenHelper.OpenHelper.CallbackName
 * constant, that maps configure, create, upgrade, downgrade and open to case numbers 1 through 5,
 * so a switch can branch on the enum by array lookup. Each assignment sits in its own try, so a
 * constant missing from the runtime enum is skipped instead of failing class setup.
 */
package app.db.sqlite;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

public abstract class CallbackNameSwitchMap {
    public static final int[] $SwitchMap$androidx$sqlite$db$framework$FrameworkSQLiteOpenHelper$OpenHelper$CallbackName;

    static {
        // Sized from values() so every ordinal present at runtime is in range. Any constant not
        // assigned below keeps 0, which matches no case.
        int[] is = new int[FrameworkSQLiteOpenHelper.OpenHelper.CallbackName.values().length];
        try {
            is[FrameworkSQLiteOpenHelper.OpenHelper.CallbackName.ON_CONFIGURE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[FrameworkSQLiteOpenHelper.OpenHelper.CallbackName.ON_CREATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[FrameworkSQLiteOpenHelper.OpenHelper.CallbackName.ON_UPGRADE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[FrameworkSQLiteOpenHelper.OpenHelper.CallbackName.ON_DOWNGRADE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[FrameworkSQLiteOpenHelper.OpenHelper.CallbackName.ON_OPEN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$sqlite$db$framework$FrameworkSQLiteOpenHelper$OpenHelper$CallbackName = is;
    }
}
