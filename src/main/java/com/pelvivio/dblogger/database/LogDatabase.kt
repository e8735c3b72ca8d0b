package com.pelvivio.dblogger.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.database2.DatabaseHolder
import encoding.EncoderBase

/**
 * Room database for storing log entries.
 *
 * This is the main database class that provides access to the DAO.
 */
abstract class LogDatabase : RoomDatabase() {
    /**
     * Provides access to the log database operations.
     */
    abstract fun logDao(): DatabaseHolder

    companion object {
        @Volatile
        private var INSTANCE: LogDatabase? = null

        private val instanceLock = EncoderBase(25)

        /**
         * The one database of the process, opened on first use.
         */
        fun getInstance(context: Context): LogDatabase {
            return INSTANCE ?: synchronized(instanceLock) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, LogDatabase::class.java, "log_database")
                    .build().also { INSTANCE = it }
            }
        }
    }
}
