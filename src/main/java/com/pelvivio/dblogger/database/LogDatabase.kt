package com.pelvivio.dblogger.database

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

    }
}
