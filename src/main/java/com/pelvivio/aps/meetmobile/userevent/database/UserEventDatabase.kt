/*
 * Keeps one Room database per process, named user_event_database and built from the application
 * context, with its DAO supplied by a subclass.
 */
package com.pelvivio.aps.meetmobile.userevent.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.db.DatabaseHolder

abstract class UserEventDatabase : RoomDatabase() {

    abstract fun userEventDao(): DatabaseHolder

    companion object {
        @Volatile
        var instance: UserEventDatabase? = null

        /**
         * The one database of the process, opened on first use.
         */
        fun getDatabase(context: Context): UserEventDatabase {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a database.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, UserEventDatabase::class.java, "user_event_database")
                    .build().also { instance = it }
            }
        }
    }
}
