/*
 * Keeps a list of layout sessions, each tied to an activity. Through the backend, it attaches an
 * activity when its first session arrives and removes the activity when its last session is
 * unregistered. If the context is not an Activity or there is no backend, register answers at once
 * with an empty WindowLayoutInfo and stores nothing. register and unregister both run under a
 * single lock kept in the companion object, so every tracker instance shares it.
 */
package app.window

import android.app.Activity
import android.content.Context
import androidx.privacysandbox.ads.adservices.measurement.c_2
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.g_2
import callback.LayoutCallback
import com.pelvivio.aps.meetmobile.fragments.swimdetails.WindowAttachListener
import app.delegate.DelegatingHandler
import app.sandbox.MeasurementRegistrar
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock

class WindowLayoutTracker(
    backend: WindowBackend?
) : MeasurementRegistrar {

    /**
     * Holds the constructor's WindowBackend typed as LayoutProvider, so the casts back to
     * WindowBackend below succeed whenever it is non-null.
     */
    val backend: LayoutProvider? = backend

    val listeners = CopyOnWriteArrayList<WindowLayoutSession>()

    companion object {
        val lock = ReentrantLock()

        @Volatile
        var instance: WindowLayoutTracker? = null
    }

    init {
        if (backend != null) {
            // This uses the constructor parameter. With a null backend nothing is added, and
            // register only ever answers empty.
            backend.addListener(DelegatingHandler(this))
        }
    }

    override fun register(
        context: Context,
        activity: c_2?,
        listener: g_2?
    ) {
        val activityContext = context as? Activity

        if (activityContext == null) {
            // listener must be non-null here; the !! throws otherwise.
            listener!!.accept(
                WindowLayoutInfo(emptyList())
            )
            return
        }

        lock.lock()
        try {
            val currentBackend = backend

            if (currentBackend == null) {
                listener!!.accept(
                    WindowLayoutInfo(emptyList())
                )
                return
            }

            // Checked before the new session is added, so it reflects only earlier sessions for
            // this activity.
            val isActive =
                listeners.any { it.activity == activityContext }

            val session = WindowLayoutSession(activityContext, activity, listener)

            listeners.add(session)

            if (isActive) {
                // add appends at the end, so find returns an earlier session for the activity,
                // never the one just added.
                val existingListener =
                    listeners.find { it.activity == activityContext }
                        ?.listener

                if (existingListener != null) {
                    session.listener = existingListener
                    session.layoutComponent.accept(existingListener)
                }
            } else {
                val windowBackend = currentBackend as WindowBackend
                val windowToken = activityContext.window?.attributes?.token

                // When the window already has a token, the activity is attached now. Otherwise
                // attaching waits until the decor view is attached.
                if (windowToken != null) {
                    windowBackend.attachWindowToken(
                        windowToken = windowToken,
                        activity = activityContext
                    )
                } else {
                    // No window token yet: wait until the decor view gets attached
                    val attachListener = WindowAttachListener(windowBackend, activityContext)
                    activityContext.window.decorView.addOnAttachStateChangeListener(attachListener)
                }
            }

        } finally {
            lock.unlock()
        }
    }

    override fun unregister(listener: LayoutCallback) {
        lock.lock()
        try {

            if (backend == null) {
                return
            }

            // Sessions are matched by identity with ===, not by equals.
            val sessionsToRemove = listeners.filter { session ->
                session.layoutComponent === listener
            }

            listeners.removeAll(sessionsToRemove)

            for (session in sessionsToRemove) {
                val activity = session.activity

                // Checked after removeAll, so only the remaining sessions count. If an activity
                // has two sessions and one is unregistered, the activity stays attached.
                val hasMoreListeners = listeners.any { other ->
                    other.activity == activity
                }

                if (!hasMoreListeners) {
                    (backend as WindowBackend).removeActivity(activity)
                }
            }
        } finally {
            lock.unlock()
        }
    }
}
