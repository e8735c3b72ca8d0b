/*
 * Gives the rest of the app blocking access to the user_events data in a Room database. Every
 * method runs its work through DBUtil.performBlocking on the calling thread. Writes ask for a
 * writable connection inside a transaction, and reads ask for a read-only one without a
 * transaction. Inserts go through the shared DatabaseHelper, the two reads share UserEventQuery
 * and differ only in its last argument, and deletes use inline SQL.
 */
package app.db;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import db.DatabaseHelper;

import java.util.List;

import kotlin.Unit;
import userevent.UserEvent;

public final class DatabaseHolder {
  public final DatabaseHelper cache;
  public final RoomDatabase database;

  public DatabaseHolder(RoomDatabase database) {
    this.database = database;
    this.cache = new DatabaseHelper(0);

  }

  public void insertEvent(UserEvent event) {
    DBUtil.performBlocking(database, false, true, connection -> {
      cache.insert(connection, event);
      return Unit.INSTANCE;
    });
  }

  /** The meet's events of the days before date, newest day first. */
  @SuppressWarnings("unchecked")
  public List<UserEvent> getTodayEvents(long meetId, String date) {
    return (List<UserEvent>) DBUtil.performBlocking(database, true, false, new UserEventQuery(meetId, date, 0));
  }

  /** The meet's events of the day date, oldest first. */
  @SuppressWarnings("unchecked")
  public List<UserEvent> getTodayEventsForSuccessCheck(long meetId, String date) {
    return (List<UserEvent>) DBUtil.performBlocking(database, true, false, new UserEventQuery(meetId, date, 1));
  }

  /** Deletes the events stored before cutoffTime. */
  public void deleteOldEvents(long cutoffTime) {
    DBUtil.performBlocking(database, false, true, connection -> {
      SQLiteStatement statement = connection.prepare("DELETE FROM user_events WHERE timestamp < ?");
      try {
        // Rows whose timestamp equals cutoffTime are kept, because the comparison is strict.
        statement.bindLong(1, cutoffTime);
        statement.step();
      } finally {
        statement.close();
      }
      return Unit.INSTANCE;
    });
  }

}
