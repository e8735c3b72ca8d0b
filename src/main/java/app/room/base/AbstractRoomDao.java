/*
 * Abstract base with no members that combines the DbContract and c_2 interfaces.
 */
package app.room.base;

import androidx.room.c_2;

import app.db.DbContract;

public abstract class AbstractRoomDao implements DbContract, c_2 {
}
