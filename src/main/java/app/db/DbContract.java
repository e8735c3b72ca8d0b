package app.db;

/**
 * One of the two types app.room.base's abstract bases implement; it names no members.
 */
public interface DbContract {
}
