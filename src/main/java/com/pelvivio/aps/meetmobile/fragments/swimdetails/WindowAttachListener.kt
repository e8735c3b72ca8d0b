/*
 * Reacts to a view's window attach and detach events in one of three ways, chosen by the
 * constructor used. The fragment variant waits for detach, then unregisters a global layout
 * listener from the view's tree observer. The sidecar variant waits for the first attach and
 * registers the sidecar with the activity's window token. The parent/child variant inserts the
 * child into the parent on whichever event comes first. Every variant removes itself when it acts,
 * so each runs once per registration.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails

import android.app.Activity
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.t_2
import java.lang.ref.WeakReference
import sidecar.SidecarCompat
import views.AttachedView

/**
 * Attach-state listener shared by several callers; [kind] records which constructor
 * created it and decides what [target] and [extra] hold.
 */
class WindowAttachListener : View.OnAttachStateChangeListener {
    @JvmField val kind: Int
    @JvmField val target: Any
    @JvmField val extra: Any

    /**
     * At detach, target is cast to ViewTreeObserver.OnGlobalLayoutListener, so it must implement
     * that interface or the cast throws.
     */
    constructor(extra: SwimDetailsFragment, target: t_2) {
        kind = 0
        this.extra = extra
        this.target = target
    }

    constructor(target: ViewGroup, extra: AttachedView) {
        kind = 2
        this.target = target
        this.extra = extra
    }

    constructor(target: SidecarCompat, activity: Activity) {
        kind = 1
        this.target = target
        // Held weakly so this listener does not keep the activity reachable while it waits for an
        // attach.
        extra = WeakReference(activity)
    }

    override fun onViewDetachedFromWindow(v: View) {
        when (kind) {
            0 -> {
                v.removeOnAttachStateChangeListener(this)
                val listener: ViewTreeObserver.OnGlobalLayoutListener = target as ViewTreeObserver.OnGlobalLayoutListener
                val fragment: SwimDetailsFragment = extra as SwimDetailsFragment
                v.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                // Identity check: the fragment's field is cleared only if it still holds this same
                // listener, not one set later.
                if (fragment.globalLayoutListener === listener) {
                    fragment.globalLayoutListener = null
                }
            }
            1 -> Unit
            else -> {
                val parent: ViewGroup = target as ViewGroup
                val child: AttachedView = extra as AttachedView
                // The child becomes the parent's first child; addView throws if the child already
                // has a parent.
                parent.addView(child, 0)
                v.removeOnAttachStateChangeListener(this)
            }
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        when (kind) {
            0 -> Unit
            1 -> {
                v.removeOnAttachStateChangeListener(this)
                @Suppress("UNCHECKED_CAST")
                val activityReference: WeakReference<Activity> = extra as WeakReference<Activity>
                val sidecarCompat: SidecarCompat = target as SidecarCompat
                val activity: Activity? = activityReference.get()
                val token: IBinder? = activity?.window?.attributes?.token
                // Registration needs both the activity and its window token.
                if (activity != null && token != null) {
                    sidecarCompat.register(token, activity)
                }
            }
            else -> {
                val parent: ViewGroup = target as ViewGroup
                val child: AttachedView = extra as AttachedView
                parent.addView(child, 0)
                v.removeOnAttachStateChangeListener(this)
            }
        }
    }

    private fun ignoreView(v: View) {
    }
}
