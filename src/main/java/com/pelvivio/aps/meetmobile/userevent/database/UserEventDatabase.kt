package com.pelvivio.aps.meetmobile.userevent.database

import androidx.room.w_2
import app.db.DatabaseHolder

abstract class UserEventDatabase : w_2() {

    abstract fun userEventDao(): DatabaseHolder

    companion object {
        @Volatile
        var instance: UserEventDatabase? = null
    }
}
