/*
 * Concrete Room database with a single table, user_events, and no auto-migrations or required
 * migration specs. Room calls these factory methods while opening the database. The DAO is built
 * lazily from this instance the first time it is requested.
 */
package com.pelvivio.aps.meetmobile.userevent.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.work.impl.r_2
import app.db.DatabaseHolder
import kotlin.reflect.KClass

class UserEventDatabase_Impl : UserEventDatabase() {
    // The DAO is created on first access.
    private val dao by lazy { DatabaseHolder(this) }

    override fun createAutoMigrations(autoMigrations: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val migrations = ArrayList<Migration>()
        return migrations
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // With empty shadow-table and view maps, only user_events itself is watched for change
        // notifications.
        return InvalidationTracker(this, LinkedHashMap<String, String>(), LinkedHashMap<String, Set<String>>(), "user_events")
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // The tracker's init method is passed in so the open delegate can start invalidation
        // tracking once the database is open.
        return r_2(this, this::internalInitInvalidationTracker)
    }

    override fun clearAllTables() {
        // Passing false tells Room there are no foreign keys to defer while user_events is
        // cleared.
        super.performClear(false, "user_events")
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val migrations = LinkedHashSet<KClass<out AutoMigrationSpec>>()

        return migrations
    }

    override fun userEventDao(): DatabaseHolder {
        // Every call returns the same lazily built DatabaseHolder.
        return dao as DatabaseHolder
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val converters = LinkedHashMap<kotlin.reflect.KClass<*>, List<KClass<*>>>()
        // DatabaseHolder is registered with an empty list, so Room requires no type converters for
        // it.
        converters[DatabaseHolder::class] = emptyList()
        return converters
    }
}
