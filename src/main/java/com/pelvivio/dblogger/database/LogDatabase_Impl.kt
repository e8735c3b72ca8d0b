package com.pelvivio.dblogger.database

import androidx.emoji2.text.f_2
import androidx.room.InvalidationTracker
import androidx.work.impl.r_2
import app.database2.DatabaseHolder
import app.database2.DatabaseHolder_Impl
import java.util.LinkedHashMap

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class LogDatabase_Impl : LogDatabase() {
  /**
   * Built on the first logDao() call, and the default lazy mode is synchronized, so every caller
   * gets the same instance.
   */
  private val _logDao: Lazy<DatabaseHolder> = lazy {
    DatabaseHolder_Impl(this)
  }

  public override fun e(): f_2 {
    val _helper: f_2 = r_2(this)
    return  _helper
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf<String, Set<String>>()
    // Only the "logs" table is tracked for invalidation, and the empty maps mean there are no
    // shadow tables or views.
    return  InvalidationTracker(this, _shadowTablesMap, _viewTables, "logs")
  }

  public override fun c(autoMigrationSpecs: LinkedHashMap<Any, Any>):
      MutableList<Any> {
    val _autoMigrations: MutableList<Any> = mutableListOf<Any>()
    return  _autoMigrations
  }

  public override fun i(): MutableSet<Any> {
    val _autoMigrationSpecs: MutableSet<Any> = mutableSetOf<Any>()
    return  _autoMigrationSpecs
  }

  public override fun j(): LinkedHashMap<Any, Any> {
    val _typeConvertersMap: LinkedHashMap<Any, Any> = LinkedHashMap<Any, Any>()
    // DatabaseHolder is registered with an empty list, so it needs no type converters.
    _typeConvertersMap.put(DatabaseHolder::class, listOf<Any>())
    return  _typeConvertersMap
  }

  public override fun logDao(): DatabaseHolder = _logDao.value
}
