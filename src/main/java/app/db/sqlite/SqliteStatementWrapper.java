/*
 * Wraps an Android SQLiteStatement: the base class receives it as its program, and the same object
 * is also kept here, typed as a statement.
 */
package app.db.sqlite;

import android.database.sqlite.SQLiteStatement;

import app.db.api.SqliteStatementApi;

public final class SqliteStatementWrapper extends SqliteProgramBase implements SqliteStatementApi {
    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement sQLiteStatement) {
        super(sQLiteStatement);
        this.statement = sQLiteStatement;
    }
}
