package app.database2;

import androidx.room.w_2;

import db.DatabaseHelper;

public final class DatabaseHolder {

    public final w_2 database;
    public final DatabaseHelper helper;

    /**
     * Each holder creates its own DatabaseHelper next to the given database.
     */
    public DatabaseHolder(w_2 database) {
        this.database = database;
        this.helper = new DatabaseHelper(1);
    }
}
