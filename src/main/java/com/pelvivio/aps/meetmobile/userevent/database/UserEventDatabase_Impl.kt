package com.pelvivio.aps.meetmobile.userevent.database

import androidx.emoji2.text.f_2
import androidx.room.i_2
import androidx.room.s_2
import androidx.work.impl.r_2
import app.db.DatabaseHolder

class UserEventDatabase_Impl : UserEventDatabase() {
    // The DAO is created on first access.
    private val dao by lazy(s_2(this, 8))

    /**
     * Always returns an empty list; the auto-migration map passed in is ignored.
     */
    override fun c(autoMigrations: LinkedHashMap<Class<Any>, List<Any>>): List<Any> {
        val migrations = ArrayList<Any>()
        return migrations
    }

    override fun d(): i_2 {
        return i_2(this, LinkedHashMap<String, Any>(), LinkedHashMap<String, Any>(), "user_events")
    }

    override fun e(): f_2 {
        return r_2(this)
    }

    /**
     * Builds and returns a new empty set on every call.
     */
    override fun i(): Set<Class<Any>> {
        val migrations = LinkedHashSet<Class<Any>>()

        return migrations
    }

    override fun userEventDao(): DatabaseHolder {
        return dao as DatabaseHolder
    }

    override fun j(): LinkedHashMap<kotlin.reflect.KClass<*>, List<Any>> {
        val converters = LinkedHashMap<kotlin.reflect.KClass<*>, List<Any>>()
        // DatabaseHolder is registered with an empty converter list.
        converters[DatabaseHolder::class] = emptyList()
        return converters
    }
}
