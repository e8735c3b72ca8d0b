package app.db;

import androidx.room.w_2;

/**
 * Keeps the given database together with a fresh DatabaseCache.
 */
public final class DatabaseHolder {
  public final DatabaseCache cache;
  public final w_2 database;

  public DatabaseHolder(w_2 database) {
    this.database = database;
    this.cache = new DatabaseCache(0);

  }

}
