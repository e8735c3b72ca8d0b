/*
 * Supplies the concrete Room database behind LogDatabase, with one lazily built DatabaseHolder as
 * its DAO and an open delegate from r_2. Invalidation tracking, clearing and converter
 * registration all name the single "logs" table. No auto-migrations or migration specs are
 * declared, so those methods return empty collections.
 */
package com.pelvivio.dblogger.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.work.impl.r_2
import app.database2.DatabaseHolder
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class LogDatabase_Impl : LogDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to logDao() still share one
   * DatabaseHolder per database instance.
   */
  private val _logDao: Lazy<DatabaseHolder> = lazy {
    DatabaseHolder(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The tracker initializer is passed as a method reference, so r_2 gets it to call later rather
    // than running it here.
    val _helper: RoomOpenDelegate = r_2(this, this::internalInitInvalidationTracker)
    return  _helper
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf<String, Set<String>>()
    // With empty shadow-table and view maps, only the "logs" table itself is watched for changes.
    return  InvalidationTracker(this, _shadowTablesMap, _viewTables, "logs")
  }

  public override fun clearAllTables() {
    super.performClear(false, "logs")
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf<Migration>()
    return  _autoMigrations
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecs: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf<KClass<out AutoMigrationSpec>>()
    return  _autoMigrationSpecs
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf<KClass<*>, List<KClass<*>>>()
    // DatabaseHolder is registered with an empty list, so it requires no type converters.
    _typeConvertersMap.put(DatabaseHolder::class, listOf<KClass<*>>())
    return  _typeConvertersMap
  }

  public override fun logDao(): DatabaseHolder = _logDao.value
}
