package sidecar

import android.app.Activity
import android.os.IBinder

/**
 * The window library's sidecar backend, as the window-layout code calls it: a window is
 * registered with its token once its activity has one.
 */
interface SidecarCompat {
    fun register(windowToken: IBinder, activity: Activity)
}
