// Stands in for Firebase Analytics (firebase-analytics), which no public registry serves. It keeps
// the events the app logs, in order, in memory (there is no analytics backend to send them to) and
// writes each to logcat.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.Firebase

class FirebaseAnalytics private constructor() {
    private val events = ArrayList<Pair<String, Bundle>>()

    fun logEvent(name: String, params: Bundle?) {
        val copy = if (params == null) Bundle() else Bundle(params)
        synchronized(events) { events.add(name to copy) }
        Log.i("FirebaseAnalytics", "$name $copy")
    }

    /** The events logged so far, oldest first. */
    fun loggedEvents(): List<Pair<String, Bundle>> = synchronized(events) { ArrayList(events) }

    companion object {
        internal val instance = FirebaseAnalytics()
    }
}

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
