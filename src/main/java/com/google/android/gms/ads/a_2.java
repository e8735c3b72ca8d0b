package com.google.android.gms.ads;

import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Small builders the code calls under this name: the provider's table-and-where steps.
 */
public final class a_2 {

    /** Sets the table and starts the WHERE clause with {@code where}. */
    public static StringBuilder m(SQLiteQueryBuilder builder, String table, String where) {
        builder.setTables(table);
        return new StringBuilder(where);
    }

    /** Ends the clause with the id and the suffix, and appends it to the builder's WHERE. */
    public static void v(StringBuilder where, String id, String suffix, SQLiteQueryBuilder builder) {
        where.append(id).append(suffix);
        builder.appendWhere(where.toString());
    }

    /** The same as {@link #v} with the id taken from the uri's second path segment. */
    public static void p(Uri uri, StringBuilder where, String suffix, SQLiteQueryBuilder builder) {
        v(where, uri.getPathSegments().get(1), suffix, builder);
    }
}
