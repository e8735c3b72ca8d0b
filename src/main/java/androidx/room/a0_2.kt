/*
 * Acts as a multi-role object: the Int c tags which role a constructor chose, e holds that role's
 * object, and d is a flag whose meaning depends on the role. Each method casts e to the one type
 * it needs, so a method works only on an instance built for its role. The menu callbacks expect a
 * toolbar action bar, c expects a direction algorithm or null, e expects a builder holding a char
 * array, f expects a Handler, the insets listener expects a bottom sheet behavior, and j expects
 * an event transport.
 */
package androidx.room

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.w_2
import androidx.core.view.WindowInsetsCompat as u1_2

import com.google.android.datatransport.Priority
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzji
import com.google.android.material.bottomsheet.BottomSheetBehavior

import i.ToolbarMenuBar as ToolbarActionBar
import app.location2.DispatchFunction
import engine.Lazy
import engine.MainThreadCallback
import androidx.core.graphics.Insets as EdgeInsets
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter.Callback as MenuPresenterCallback
import runtime.EventTransport
import text.DirectionAlgorithm
import text.TextDirectionHeuristics
import app.transport.Event2
import com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener as InsetsListener
import com.google.android.material.internal.ViewUtils.RelativePadding
import com.google.android.material.internal.ViewUtils as ViewDirection

public open class a0_2 : MenuPresenterCallback, InsetsListener {

    @JvmField
    public var c: Int = 0

    @JvmField
    public var e: Any? = null

    /**
     * Serves as a reentrancy guard in onCloseMenu and f, as the fallback answer of c through b, as
     * a skip switch in j, and as the gesture-inset switch in onApplyWindowInsets.
     */
    @JvmField
    public var d: Boolean = false

    public constructor(c: Int, e: Any?, d: Boolean) {
        this.c = c
        this.e = e
        this.d = d
    }

    public constructor(e: Any?, c: Int) {
        this.c = c
        this.e = e
    }

    /**
     * Any tag other than 9 gets a Handler on the main looper, which f needs for posting; with 9, e
     * stays null.
     */
    public constructor(c: Int) {
        this.c = c
        if (c != 9) {
            e = Handler(Looper.getMainLooper(), MainThreadCallback(0))
        }
    }

    public constructor(builder: w_2?) {
        c = 5
        e = builder
        d = true
    }

    public constructor(d: Boolean, e: String?) {
        c = 0
        this.d = d
        this.e = e
    }

    /**
     * Delegates to the (Any?, Int) constructor, giving tag 6 with the algorithm in e, then sets
     * the fallback answer.
     */
    public constructor(algorithm: DirectionAlgorithm?, d: Boolean) : this(algorithm, 6) {
        this.d = d
    }

    public constructor(descriptors: List<*>, d: Boolean) {
        c = 3
        e = descriptors
        this.d = d
    }

    override fun onOpenSubMenu(subMenuBuilder: MenuBuilder): Boolean {
        val cb = e as ToolbarActionBar
        cb.windowCallback.onMenuOpened(108, subMenuBuilder)
        return true
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        val cb = e as ToolbarActionBar
        if (d) {
            return
        }
        // The flag blocks a nested onCloseMenu while popups are dismissed below, and is cleared
        // afterwards so later closes proceed.
        d = true
        cb.decorToolbar.toolbar.dismissPopupMenus()
        cb.windowCallback.onPanelClosed(108, menu)
        d = false
    }

    public fun g() {
    }

    public fun i() {
    }

    /**
     * Only tag 7 has a custom form; with d false it prints e, or "null" when e is null.
     */
    override fun toString(): String {
        return when (c) {
            0x7 -> if (d) "FALL_THROUGH" else e.toString()
            else -> super.toString()
        }
    }

    /**
     * Returns true if the first strong character among the first range characters is right-to-left
     * and false if it is left-to-right, e.g. "abc" with range 3 stops at 'a' and returns false;
     * with no algorithm in e or no strong character found, it returns d through b.
     */
    public fun c(charSequence: CharSequence?, range: Int): Boolean {
        return if (charSequence == null || range < 0 || charSequence.length - range < 0) {
            throw IllegalArgumentException()
        } else {
            val helper = this.e as DirectionAlgorithm?
            if (helper == null) {
                b()
            } else {
                // 0: right-to-left, 1: left-to-right, 2: not decided yet
                var dir = 2
                var i = 0

                while (i < range && dir == 2) {
                    val directionality = Character.getDirectionality(charSequence[i])
                    TextDirectionHeuristics.defaultHeuristic
                    // Codes follow java.lang.Character: 0, 14 and 15 are left-to-right kinds,
                    // while 1, 2, 16 and 17 are right-to-left or Arabic kinds; anything else, such
                    // as digits or spaces, keeps the scan going.
                    dir = when (directionality.toInt()) {
                        0, 14, 15 -> 1
                        1, 2, 16, 17 -> 0
                        else -> 2
                    }
                    i += 1
                }

                when (dir) {
                    0 -> true
                    1 -> false
                    else -> b()
                }
            }
        }
    }

    /**
     * Writes c at the builder's position d and then advances it, so successive calls append in
     * order.
     */
    public fun e(c: Char) {
        val builder = this.e as w_2
        builder.e(builder.d, 1)
        val char0 = builder.e as CharArray
        char0[builder.d++] = c
    }

    public fun d() {
        d = false
    }

    // Runs the callback in place unless one is already running or the caller forces a post.
    @Synchronized
    public fun f(callback: Lazy, explicitInvocation: Boolean) {
        if (!d && !explicitInvocation) {
            d = true
            callback.release()
            d = false
        } else {
            (e as Handler).obtainMessage(1, callback).sendToTarget()
        }
    }

    public fun b(): Boolean {
        return d
    }

    /**
     * Stores the top system bar inset, then replaces each padding or margin side only where the
     * behavior's matching flag is set; sides whose flag is off keep the view's current values, and
     * the insets pass through unchanged.
     */
    override fun onApplyWindowInsets(view: View, insets: u1_2, padding: RelativePadding): u1_2 {
        val compat: u1_2 = insets
        val systemBarsInsets: EdgeInsets = compat.getInsets(519)
        val imeInsets: EdgeInsets = compat.getInsets(32)
        val behavior = e as BottomSheetBehavior<*>
        behavior.member("insetTop").setInt(behavior, systemBarsInsets.top)
        val isLayoutRtl = ViewDirection.isLayoutRtl(view)
        var systemWindowInsetBottom = view.paddingBottom
        var systemWindowInsetLeft = view.paddingLeft
        var systemWindowInsetRight = view.paddingRight

        val applyBottom = behavior.member("paddingBottomSystemWindowInsets").getBoolean(behavior)
        if (applyBottom) {
            behavior.member("insetBottom").setInt(behavior, insets.systemWindowInsetBottom)
            // Bottom padding is the stored bottom inset plus the relative bottom padding, e.g. 48
            // + 8 = 56.
            systemWindowInsetBottom = behavior.member("insetBottom").getInt(behavior) + padding.bottom
        }
        if (behavior.member("paddingLeftSystemWindowInsets").getBoolean(behavior)) {
            // Start and end swap sides in right-to-left layouts; in a left-to-right layout with
            // start 16 and a left bar inset of 24, left padding becomes 40.
            systemWindowInsetLeft = (if (isLayoutRtl) padding.end else padding.start) + systemBarsInsets.left
        }
        if (behavior.member("paddingRightSystemWindowInsets").getBoolean(behavior)) {
            systemWindowInsetRight = (if (isLayoutRtl) padding.start else padding.end) + systemBarsInsets.right
        }

        val lp = view.layoutParams as ViewGroup.MarginLayoutParams

        var marginsChanged: Boolean = false
        if (behavior.member("marginLeftSystemWindowInsets").getBoolean(behavior)) {
            if (lp.leftMargin != systemBarsInsets.left) {
                lp.leftMargin = systemBarsInsets.left
                marginsChanged = true
            }
        }
        if (behavior.member("marginRightSystemWindowInsets").getBoolean(behavior)) {
            if (lp.rightMargin != systemBarsInsets.right) {
                lp.rightMargin = systemBarsInsets.right
                marginsChanged = true
            }
        }
        if (behavior.member("marginTopSystemWindowInsets").getBoolean(behavior)) {
            if (lp.topMargin != systemBarsInsets.top) {
                lp.topMargin = systemBarsInsets.top
                marginsChanged = true
            }
        }
        // Layout params are reassigned only when a margin changed, which avoids a layout request
        // on every insets pass.
        if (marginsChanged) {
            view.layoutParams = lp
        }
        view.setPadding(
            systemWindowInsetLeft,
            view.paddingTop,
            systemWindowInsetRight,
            systemWindowInsetBottom
        )
        if (d) {
            behavior.member("gestureInsetBottom").setInt(behavior, imeInsets.bottom)
        }
        // The peek height is recomputed when the bottom or gesture inset may have changed.
        if (applyBottom || d) {
            BottomSheetBehavior::class.java.getDeclaredMethod("updatePeekHeight", Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(behavior, false)
        }
        return insets
    }

    // The behavior keeps its inset state in private fields, read and written here by name.
    private fun BottomSheetBehavior<*>.member(name: String): java.lang.reflect.Field =
        BottomSheetBehavior::class.java.getDeclaredField(name).apply { isAccessible = true }

    /**
     * Sends the event at default priority unless d marks failed initialization; a failure while
     * sending is logged instead of thrown.
     */
    public fun j(event: zzji) {
        if (d) {
            zzc.zzn("BillingLogger", "Skipping logging since initialization failed.")
        } else {
            try {
                val transport = this.e as EventTransport

                val transportEvent = Event2(event, Priority.DEFAULT, null)
                transport.send(transportEvent, DispatchFunction(17))
            } catch (e: Throwable) {
                zzc.zzn("BillingLogger", "logging failed.")
            }
        }
    }

}
