/*
 * Bundles many unrelated roles into one class: the `kind` tag and the two untyped slots `first`
 * and `second` are set by whichever constructor built the instance, and every method casts those
 * slots to the types its own role expects. Calling a method on an instance built for another role
 * fails with ClassCastException. The roles include RxJava-style observers (kinds 3 to 6 and a
 * default) that forward to a downstream a0_2, a ViewPager inset merger, a Gson-backed
 * SharedPreferences store, push-notification parsing, a Retrofit profile callback,
 * error-correction encoding over a cached list of polynomials, and type-checker queries that
 * delegate to checker.a_2. The companion keeps a session instance in Config2.cache and guards
 * refresh and logout with a lock on the Config2 class.
 */
package app.multi

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import app.auth.AuthInterceptor
import app.callback.ActivityCallback
import app.calls.ConnectionApiCalls
import app.config.ApiConfig
import app.core2.Config2
import app.data.DelegatingHandler
import app.feedback.remote.ConnectionRepo
import app.feedback.remote.ResultsCallback
import app.base.values.ValueHolder
import app.network.NetworkHelpers
import app.notification.NotificationBuilder
import app.passport.PassportManager
import app.profile.ProfileViewModel
import com.pelvivio.aps.meetmobile.MeetMobileApplication
import com.pelvivio.aps.meetmobile.R
import com.pelvivio.aps.meetmobile.activities.MainActivity
import com.pelvivio.aps.meetmobile.events.Event
import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result
import com.pelvivio.aps.meetmobile.passport.data.RoleType
import com.pelvivio.aps.meetmobile.passport.data.UserProfile
import com.pelvivio.aps.meetmobile.passport.data.UserProfileResponse
import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity
import com.pelvivio.consumer.passport.Token
import com.pelvivio.consumer.passport.repo.DefaultPassportRepo
import com.pelvivio.logger.ActiveLog
import com.pelvivio.logger.log.LogCallbackDispatcher
import com.bumptech.glide.load.EncodeStrategy
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.exceptions.CompositeException
import io.reactivex.internal.disposables.DisposableHelper
import java.io.File
import java.io.IOException
import java.io.StringReader
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.model.ArgumentList
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance
import nc.a0_2
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Multi-purpose handler; [kind] selects which of the implemented roles an instance plays.
 */
class MultiHandler(
    @JvmField val kind: Int,
    @JvmField var first: Any?,
    @JvmField var second: Any?
) :
    javax.inject.Provider<Any>, a0_2<Any?>, kotlin.reflect.jvm.internal.impl.serialization.deserialization.i_2,
    kotlin.reflect.jvm.internal.impl.types.checker.c_2, c7.i_2<Any?>, l7.n_2, OnApplyWindowInsetsListener,
    Callback<Any?> {

    /**
     * Stores the observer in first and the source in second, the reverse of the parameter order,
     * and the caller's kind chooses which branch onError, onSuccess and onSubscribe take; for kind
     * 5 those methods instead expect an AtomicReference in first and the downstream a0_2 in
     * second.
     */
    constructor(source: io.reactivex.Single<*>, observer: a0_2<*>, kind: Int) :
            this(kind, observer, source)

    /**
     * Kind 19 keeps the application in first for onResponse, which passes it to saveProfile2 as
     * the Context used to persist the fetched profile.
     */
    constructor(d: MeetMobileApplication, authPath: String) :
            this(19, d, authPath)

    /**
     * Kind 13 serves Z: the map is consulted for cross-mapped pairs and the d_2 in second is asked
     * first whether two constructors match.
     */
    constructor(map: HashMap<*, *>, equalityAxioms: kotlin.reflect.jvm.internal.impl.types.checker.d_2) :
            this(13, map, equalityAxioms)

    /**
     * Kind 0 computes its second slot once at construction from the context, so later reads see
     * that value rather than a fresh one.
     */
    constructor(context: Context) :
            this(0, context, com.bumptech.glide.e_2.h(context))

    /**
     * Each instance gets its own empty ConcurrentHashMap in second, so values kept there are never
     * shared between two instances built from the same function.
     */
    constructor(compute: Function1<*, *>) :
            this(9, compute, ConcurrentHashMap<Any, Any>())

    /**
     * Only kind 29 fills the slots here; every other kind starts with both slots null and must
     * have them assigned before any method that casts them runs.
     */
    constructor(i: Int) :
            this(i, null, null) {
        when (kind) {
            29 -> {
                // The token is read once; when there is none, both slots stay null, and
                // saveProfile2 on such an instance would fail casting null to Token.
                val token = PassportManager.getToken()
                first = token
                second =
                    if (token != null) token.getProfile(UserProfile::class.java) as UserProfile? else null
            }

            else -> {}
        }
    }

    /**
     * Kind 1 pairs the preferences with a default Gson, and putObject and getObject must be called
     * on an instance built this way.
     */
    constructor(preferences: SharedPreferences) :
            this(1, preferences, com.google.gson.GsonBuilder().create())

    /**
     * Kind 21 seeds the generator cache with one entry built from the coefficients {1}, so the
     * list is never empty when encode reads from its end, and index 0 exists before encode grows
     * the list.
     */
    constructor(field: ob.a_2) :
            this(21, field, ArrayList<ob.b_2>()) {
        (second as ArrayList<ob.b_2>).add(ob.b_2(field, intArrayOf(1)))
    }

    /**
     * Kind 11 keeps the owner and the member map; createMemberVisitor later passes this instance
     * along, so the visitor it builds can reach both.
     */
    constructor(
        owner: kotlin.reflect.jvm.internal.impl.load.kotlin.b_2,
        memberMap: HashMap<*, *>,
        otherMap: HashMap<*, *>
    ) :
            this(11, owner, memberMap)

    /**
     * The slots are swapped against the parameter order: the class name goes into first and the
     * holder into second, which is how addFunctionSignature reads them.
     */
    constructor(holder: ValueHolder, className: String) :
            this(10, className, holder)

    /**
     * Copies the lists pairwise into primitive arrays sized by values; positions must have at
     * least as many entries as values or positions.get throws IndexOutOfBoundsException, while
     * extra positions are ignored, and empty lists give empty arrays.
     */
    constructor(values: ArrayList<Int>, positions: ArrayList<Float>) :
            this(14, IntArray(values.size), FloatArray(values.size)) {
        for (index in 0..<values.size) {
            (first as IntArray)[index] = values.get(index)
            (second as FloatArray)[index] = positions.get(index)
        }
    }

    /**
     * Two entries placed at positions 0 and 1, the same layout the list constructor would give for
     * values [start, end] with positions [0f, 1f].
     */
    constructor(start: Int, end: Int) :
            this(14, intArrayOf(start, end), floatArrayOf(0.0f, 1.0f))

    /**
     * Three entries placed evenly at 0, 0.5 and 1, with the center value in the middle slot.
     */
    constructor(start: Int, center: Int, end: Int) :
            this(14, intArrayOf(start, center, end), floatArrayOf(0.0f, 0.5f, 1.0f))

    /**
     * Kind 17 keeps one scratch Rect that onApplyWindowInsets overwrites on every inset pass, so
     * its contents are only meaningful during a single call.
     */
    constructor(pager: ViewPager) :
            this(17, Rect(), pager)

    constructor(d: p9.h_2, e: p9.h_2) :
            this(25, d, e) {
        // Requires d.a to be no greater than e.a; for example d.a 5 with e.a 3 throws
        // IllegalArgumentException with no message, and equal values are accepted.
        if (!(d.a <= e.a)) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Routes a typeface result to the callback through the executor in second rather than calling
     * it on the current thread; code 0 carries the typeface, and any other code is passed on as
     * is.
     */
    fun onTypefaceResult(result: q0.f_2) {
        val executor = second as b3.b_2
        val callback = first as ActivityCallback
        val code = result.b
        if (code == 0) {
            val typeface: Typeface = result.a
            // Success path: the callback and the typeface are wrapped with tag 13 and the method
            // returns, so the failure task below is never also queued.
            executor.execute(za.b_2(13, callback, typeface))
            return
        }
        executor.execute(androidx.emoji2.text.i_2(code, 4, callback))
    }

    /**
     * Like most of the type-checker overrides below, this reads neither slot and only forwards to
     * checker.a_2, so any instance answers the same way whatever its kind.
     */
    override fun A(type: ue.c_2): Int {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.c(type)
    }

    override fun B(type: ue.d_2): ue.e_2 {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.d(type)
    }

    /**
     * Merges insets for the ViewPager in second: it lets the pager apply insets itself first, then
     * gives every child the same full insets and reports back, per side, the smallest inset any
     * child left unconsumed.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val viewPager: ViewGroup = second as ViewPager
        val applied = ViewCompat.onApplyWindowInsets(view, insets)
        // When the pager's own handling has consumed the insets, children are not visited and the
        // result is returned unchanged.
        if (applied.isConsumed) {
            return applied
        }
        val rect = first as Rect
        // The rect starts at the full insets so that the per-side minimum below has an upper
        // bound; with no children the method returns these same values.
        rect.left = applied.systemWindowInsetLeft
        rect.top = applied.systemWindowInsetTop
        rect.right = applied.systemWindowInsetRight
        rect.bottom = applied.systemWindowInsetBottom
        var i = 0
        val count = viewPager.childCount
        while (i < count) {
            // Each child receives the pager's applied insets, not what an earlier child left over,
            // so children are independent of their order.
            val childInsets = ViewCompat.dispatchApplyWindowInsets(viewPager.getChildAt(i), applied)
            // Example: top inset 48, one child consumes it and returns 0, another returns 48; the
            // minimum is 0, so the pager reports the top as consumed.
            rect.left = Math.min(childInsets.systemWindowInsetLeft, rect.left)
            rect.top = Math.min(childInsets.systemWindowInsetTop, rect.top)
            rect.right = Math.min(childInsets.systemWindowInsetRight, rect.right)
            rect.bottom = Math.min(childInsets.systemWindowInsetBottom, rect.bottom)
            i++
        }
        // The returned insets carry the merged per-side values, which is what the parent sees
        // after this view.
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * Returns the T form of the f marker when both lookups succeed, and otherwise the type itself,
     * so the result is never null.
     */
    override fun D(type: ue.d_2): ue.d_2 {
        val marker = kotlin.reflect.jvm.internal.impl.types.checker.a_2.f(type)
        if (marker != null) {
            val simple = kotlin.reflect.jvm.internal.impl.types.checker.a_2.T(marker)
            if (simple != null) {
                return simple
            }
        }
        return type
    }

    /**
     * Serializes with the Gson in second and stores the JSON string under key; apply writes in the
     * background, so the call returns before the value reaches disk, though reads through the same
     * preferences see it at once.
     */
    fun putObject(value: Any?, key: String?) {
        val json = (second as com.google.gson.Gson).toJson(value)
        (first as SharedPreferences).edit()
            .putString(key, json)
            .apply()
    }

    /**
     * Forwards unchanged; no slot is read.
     */
    override fun E(marker: ue.g_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.J(marker)
    }

    /**
     * Turns a push payload into a notification: first must be a Context and second the extras
     * Bundle, and nothing at all happens when either is null or the bundle is empty.
     */
    fun processNotification() {
        val e = second as Bundle?
        val d = first as Context?
        if (d != null && e != null && !e.isEmpty) {
            ActiveLog.w("processNotification", e.toString())
            try {
                // Ids are first taken from the bundle extras; the JSON body is consulted only for
                // whichever of the swimmer id or the team id is missing.
                var meetId = e.getString("meetId")
                var eventId = e.getString("meetSwimmerId")
                var teamId = e.getString("meetTeamId")
                var messageId = e.getString("messageId")
                val body: String? = e.getString("body")

                var title = e.getString("name")
                e.getString("time")
                var entryNumber = e.getString("evtNumber")
                e.getString("eventName")
                if (eventId == null) {
                    try {
                        // JSONObject.getString throws on a missing key, so fields are filled in
                        // order until the first absent one; for instance a body with meetId but no
                        // meetSwimmerId updates meetId and leaves the rest as they were, and a
                        // null or non-JSON body is logged and skipped.
                        val js = JSONObject(body)
                        meetId = js.getString("meetId")
                        eventId = js.getString("meetSwimmerId")
                        messageId = js.getString("messageId")
                        title = js.getString("name")
                        js.getString("time")
                        entryNumber = js.getString("evtNumber")
                        js.getString("eventName")
                    } catch (ex: Exception) {
                        ActiveLog.w("a", "Cannot parse body as JSON object", ex)
                    }
                }
                if (teamId == null) {
                    try {
                        // This second parse also runs when the swimmer id was found, and it
                        // overwrites meetId, messageId, title and the event number from the body
                        // again.
                        val js = JSONObject(body)
                        meetId = js.getString("meetId")
                        teamId = js.getString("meetTeamId")
                        messageId = js.getString("messageId")
                        title = js.getString("name")
                        js.getString("time")
                        entryNumber = js.getString("evtNumber")
                        js.getString("eventName")
                    } catch (ex: Exception) {
                        ActiveLog.w("a", "Cannot parse body as JSON object", ex)
                    }
                }
                // Only a missing meetId blocks the extras below; the other missing ids are merely
                // logged.
                var hasNullValues = false
                if (meetId == null) {
                    hasNullValues = true
                    ActiveLog.w("a", "meetId is null")
                }
                if (eventId == null) {
                    ActiveLog.w("a", "meetSwimmerId is null")
                }
                if (teamId == null) {
                    ActiveLog.w("a", "meetTeamId is null")
                }
                if (messageId == null) {
                    ActiveLog.w("a", "messageId is null")
                }
                val i = Intent(
                    d,
                    ContainerActivity::class.java
                )
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                var contentText: String? = null
                if (!hasNullValues) {
                    // Any id that fails Long.valueOf stops the extras at that point but keeps
                    // those already added; for example a non-numeric messageId leaves the intent
                    // with no extras, while the notification is still shown.
                    try {
                        if (messageId != null) {
                            i.putExtra(
                                "KEY_MESSAGE_ID",
                                java.lang.Long.valueOf(messageId)
                            )
                        }
                        i.putExtra(
                            "ARGS_MEET_ID",
                            java.lang.Long.valueOf(meetId)
                        )
                        // When both ids are present the swimmer detail screen wins and the team id
                        // is not added.
                        if (eventId != null) {
                            i.putExtra(
                                "KEY_FRAGMENT",
                                "KEY_SWIMMER_DETAIL"
                            )
                            i.putExtra(
                                "ARGS_SWIMMER_ID",
                                java.lang.Long.valueOf(eventId)
                            )
                        } else if (teamId != null) {
                            i.putExtra(
                                "KEY_FRAGMENT",
                                "KEY_TEAM_DETAIL"
                            )
                            i.putExtra(
                                "ARGS_TEAM_ID",
                                java.lang.Long.valueOf(teamId)
                            )
                        }
                    } catch (iex: NumberFormatException) {
                        ActiveLog.e("a", "Cannot convert parameter", iex)
                    }
                }
                // The body becomes the intent action, or null when there is no body.
                i.setAction(body)
                // Content text is only produced when a swimmer or team id is known; otherwise it
                // stays null and the method returns below without notifying.
                if (eventId != null || teamId != null) {
                    // A non-empty body is shown verbatim; otherwise the text is built from the
                    // name and the event number, and if either is empty the result is the empty
                    // string, which again suppresses the notification.
                    contentText = if (!TextUtils.isEmpty(body)) {
                        body
                    } else {
                        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(entryNumber)) {
                            d.getString(
                                R.string.notification_results_unsubscribed, title, entryNumber
                            )
                        } else {
                            ""
                        }
                    }
                }
                if (TextUtils.isEmpty(contentText)) {
                    ActiveLog.w("a", "content text empty")
                    return
                }
                // The non-null assertion holds because the empty check above returns for both null
                // and empty text.
                NotificationBuilder(d).show(
                    i,
                    d.getString(R.string.notification_title), contentText!!
                )
                ActiveLog.w("processNotification", "finish")
            } catch (ex: Exception) {
                ActiveLog.e("a", "Unhandled exception in onMessage", ex)
            }
        }
    }

    override fun F(marker: ue.g_2): Collection<ue.c_2> {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.Y(marker)
    }

    /**
     * Builds a visitor for name's text with the suffix appended, and hands it this instance so it
     * can reach the owner and map held by a kind 11 handler.
     */
    fun createMemberVisitor(name: ke.f_2, suffix: String): l5.e_2 {
        val nameString = name.b()
        return l5.e_2(this, kotlin.reflect.jvm.internal.impl.load.kotlin.u_2(nameString.plus(suffix)))
    }

    override fun G(marker: ue.b_2): kotlin.reflect.jvm.internal.impl.load.java.lazy.types.f_2? {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.h(marker)
    }

    override fun H(marker: ue.g_2): MutableList<kotlin.reflect.jvm.internal.impl.descriptors.v0_2> {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.t(marker)
    }

    override fun I(marker: ue.g_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.H(marker)
    }

    override fun J(type: ue.c_2): kotlin.reflect.jvm.internal.impl.types.z_2? {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.i(type)
    }

    /**
     * True only for instances of typeEnhancement.f_2; no delegation is involved.
     */
    override fun K(receiver: ue.c_2): Boolean {
        return receiver is kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.f_2
    }

    /**
     * Counts type arguments for the two supported shapes: a d_2 type is asked through a_2.c, a
     * plain ArgumentList reports its size, and anything else throws IllegalStateException naming
     * the value and its class.
     */
    override fun L(argumentList: ue.e_2): Int {
        if (argumentList is ue.d_2) {
            return kotlin.reflect.jvm.internal.impl.types.checker.a_2.c(argumentList as ue.c_2)
        }
        if (argumentList is ArgumentList) {
            return argumentList.size
        }
        throw IllegalStateException("unknown type argument list type: $argumentList, ${argumentList::class}")
    }

    override fun M(marker: ue.g_2): Int {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.U(marker)
    }

    override fun N(marker: ue.a_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.M(marker)
    }

    /**
     * True when J holds for the f0 form of the type and K does not hold for the type itself.
     */
    override fun O(type: ue.d_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.J(f0(type)) &&
                !kotlin.reflect.jvm.internal.impl.types.checker.a_2.K(type)
    }

    /**
     * Deliberately empty, so any call is a no-op.
     */
    override fun P(type: ue.d_2, marker: ue.g_2) {
    }

    override fun Q(type: ue.c_2): kotlin.reflect.jvm.internal.impl.types.s0_2 {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.j(type)
    }

    override fun R(marker: ue.g_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.C(marker)
    }

    override fun S(marker: ue.g_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.A(marker)
    }

    override fun T(argument: ue.f_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.N(argument)
    }

    override fun U(marker: ue.g_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.D(marker)
    }

    override fun V(marker: ue.a_2): kotlin.reflect.jvm.internal.impl.types.checker.j {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.a0(marker)
    }

    override fun W(type: ue.d_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.B(
            kotlin.reflect.jvm.internal.impl.types.checker.a_2.Z(
                type
            )
        )
    }

    override fun X(type: ue.d_2, other: ue.d_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.z(type, other)
    }

    /**
     * Mirrors L: the same two shapes are accepted and index is not range-checked here, unlike p.
     */
    override fun Y(argumentList: ue.e_2, index: Int): ue.f_2 {
        if (argumentList is ue.d_2) {
            return kotlin.reflect.jvm.internal.impl.types.checker.a_2.q(argumentList as ue.c_2, index)
        }
        if (argumentList is ArgumentList) {
            return argumentList.get(index) as ue.f_2
        }
        throw IllegalStateException("unknown type argument list type: $argumentList, ${argumentList::class}")
    }

    /**
     * Both constructors must be m0_2 or IllegalArgumentException is thrown; they then match if
     * a_2.b says so, if the d_2 in second accepts the pair, or if the map in first maps either one
     * to the other.
     */
    override fun Z(c1: ue.g_2, c2: ue.g_2): Boolean {
        if (c1 !is kotlin.reflect.jvm.internal.impl.types.m0_2) {
            throw IllegalArgumentException("Failed requirement.")
        }
        if (c2 !is kotlin.reflect.jvm.internal.impl.types.m0_2) {
            throw IllegalArgumentException("Failed requirement.")
        }
        if (kotlin.reflect.jvm.internal.impl.types.checker.a_2.b(c1, c2)) {
            return true
        }
        val m0 = c1 as kotlin.reflect.jvm.internal.impl.types.m0_2
        val m1 = c2 as kotlin.reflect.jvm.internal.impl.types.m0_2
        val d1 = first as Map<*, *>?
        val d = second as kotlin.reflect.jvm.internal.impl.types.checker.d_2
        if (d.a(m0, m1)) {
            return true
        }
        if (d1 != null) {
            // The map is checked in both directions: with {A to B}, Z(A, B) succeeds through
            // mapped0 and Z(B, A) through mapped1; a null map skips this step.
            val mapped0 = d1[m0] as kotlin.reflect.jvm.internal.impl.types.m0_2?
            val mapped1 = d1[m1] as kotlin.reflect.jvm.internal.impl.types.m0_2?
            if (mapped0 != null && mapped0 == m1 ||
                mapped1 != null && mapped1 == m0
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Looks the class up through the handler in first and returns null when nothing is found;
     * otherwise the resolver in second builds the result from the found class.
     */
    override fun a(classId: ke.b_2): kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2? {
        val finder = first as DelegatingHandler
        val resolver = second as kotlin.reflect.jvm.internal.impl.load.kotlin.g_2
        val kotlinClass = com.bumptech.glide.f_2.i(finder, classId, je.f_2.g)
        if (kotlinClass == null) {
            return null
        }
        // Consistency check whose result is not used
        kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.c_2.a((kotlinClass as yd.b_2).a) == classId
        return resolver.f(kotlinClass)
    }

    /**
     * Variance is computed from the parameter's t value by com.bumptech.glide.d_2.g, not by
     * checker.a_2.
     */
    override fun a0(receiver: kotlin.reflect.jvm.internal.impl.descriptors.v0_2): TypeVariance {
        return com.bumptech.glide.d_2.g(receiver.t())
    }

    override fun b(marker: ue.g_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.B(marker)
    }

    override fun b0(argument: ue.f_2): TypeVariance {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.w(argument)
    }

    override fun c(type: ue.d_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.I(type)
    }

    /**
     * True only when the type has an i form and a_2.e, called with this instance, yields something
     * for it.
     */
    override fun c0(type: ue.d_2): Boolean {
        val simple = kotlin.reflect.jvm.internal.impl.types.checker.a_2.i(type)
        return (if (simple != null) kotlin.reflect.jvm.internal.impl.types.checker.a_2.e(
            this,
            simple
        ) else null) != null
    }

    override fun d(type: ue.d_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.G(
            kotlin.reflect.jvm.internal.impl.types.checker.a_2.Z(
                type
            )
        )
    }

    /**
     * Holding the lock on the stream object orders this update with any other code that
     * synchronizes on the same object; e is set to c's current size.
     */
    override fun d0() {
        val stream = first as com.bumptech.glide.load.resource.bitmap.a_2
        synchronized(stream) {
            stream.e = stream.c.size
        }
    }

    override fun e(type: ue.c_2): kotlin.reflect.jvm.internal.impl.types.q? {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.g(type)
    }

    override fun e0(marker: kotlin.reflect.jvm.internal.impl.types.m_2): kotlin.reflect.jvm.internal.impl.types.z_2? {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.T(marker)
    }

    override fun f(marker: ue.a_2): Boolean {
        return marker is kotlin.reflect.jvm.internal.impl.resolve.calls.inference.a_2
    }

    /**
     * Uses the i form of the type when there is one and falls back to y, which itself throws if
     * neither route yields a type.
     */
    override fun f0(type: ue.c_2): kotlin.reflect.jvm.internal.impl.types.m0_2 {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.Z(
            kotlin.reflect.jvm.internal.impl.types.checker.a_2.i(type) ?: (y(type))
        )
    }

    /**
     * True when the type has an i form and f finds a marker for it.
     */
    override fun g(type: ue.c_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.i(type)?.let {
            kotlin.reflect.jvm.internal.impl.types.checker.a_2.f(
                it
            )
        } != null
    }

    override fun g0(type: ue.c_2) {
        kotlin.reflect.jvm.internal.impl.types.checker.a_2.g(type)
    }

    /**
     * Acts as a Dagger provider: the Context comes from the provider in second, the named
     * preferences are opened with mode 0 (private), and checkNotNullFromProvides throws if the
     * result is null.
     */
    override fun get(): Any {
        val context = (second as javax.inject.Provider<*>).get() as Context
        val sharedPreferences = context.getSharedPreferences("KEY_MEET_MOBILE_SP", 0)
        dagger.internal.Preconditions.checkNotNullFromProvides(sharedPreferences)
        return sharedPreferences
    }

    override fun h(type: ue.c_2, index: Int): ue.f_2 {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.q(type, index)
    }

    override fun h0(type: kotlin.reflect.jvm.internal.impl.types.b1_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.I(y(type)) !=
                kotlin.reflect.jvm.internal.impl.types.checker.a_2.I(s(type))
    }

    override fun i(type: ue.d_2): ue.a_2? {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.e(this, type)
    }

    override fun i0(type: ue.d_2): kotlin.reflect.jvm.internal.impl.types.m_2? {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.f(type)
    }

    override fun j(type: ue.c_2): kotlin.reflect.jvm.internal.impl.types.b1_2 {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.S(type)
    }

    override fun j0(type: ue.d_2): kotlin.reflect.jvm.internal.impl.types.checker.b_2 {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.X(this, type)
    }

    /**
     * This instance is passed to a_2.V, so that call may come back into the other overrides here.
     */
    override fun k(type: ue.d_2): Set<kotlin.reflect.jvm.internal.impl.types.m0_2> {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.V(this, type)
    }

    /**
     * Glide encoder path: the resource must hold a BitmapDrawable or the cast throws; its bitmap
     * is paired with first and encoding is delegated to the encoder in second.
     */
    override fun k0(o: Any?, file: File, options: c7.g_2): Boolean {
        val resource = o as e7.x_2<*>
        val bitmap = (resource.get() as BitmapDrawable).bitmap
        return (second as l7.b_2).k0(
            l7.d_2(
                bitmap,
                first as f7.a_2
            ), file, options
        )
    }

    override fun l(type: ue.d_2): kotlin.reflect.jvm.internal.impl.types.m0_2 {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.Z(type)
    }

    override fun l0(marker: ue.g_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.G(marker)
    }

    /**
     * When second holds a pending exception, the given data is handed to decodeHelper.c before the
     * exception is rethrown; with no exception this method does nothing, and decodeHelper must be
     * non-null whenever both data and an exception are present.
     */
    override fun m(data: Bitmap?, decodeHelper: f7.a_2?) {
        val exception = (second as x7.e_2).d
        if (exception != null) {
            if (data != null) {
                decodeHelper!!.c(data)
            }
            throw exception
        }
    }

    override fun m0(type: ue.c_2): List<kotlin.reflect.jvm.internal.impl.types.z_2> {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.r(type)
    }

    override fun n(type: ue.d_2, other: ue.d_2): kotlin.reflect.jvm.internal.impl.types.b1_2 {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.n(this, type, other)
    }

    /**
     * Always reports TRANSFORMED whatever the options.
     */
    override fun n0(options: c7.g_2): EncodeStrategy {
        return EncodeStrategy.TRANSFORMED
    }

    override fun o(type: ue.d_2) {
        kotlin.reflect.jvm.internal.impl.types.checker.a_2.O(type)
    }

    override fun o0(marker: ue.a_2): CaptureStatus {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.l(marker)
    }

    /**
     * Error handling depends on kind; fatal errors are rethrown by throwIfFatal before any
     * wrapping, and non-fatal ones always reach a downstream onError or onSuccess.
     */
    override fun onError(e: Throwable) {
        when (kind) {
            3 -> {
                var error = e
                // Kind 3 first runs the consumer held in the second slot's c; if that consumer
                // throws, the downstream sees a CompositeException of the original error and the
                // new one.
                try {
                    ((second as io.reactivex.internal.operators.single.c_2).c as io.reactivex.functions.Consumer<Any?>).accept(e)
                } catch (e1: Throwable) {
                    io.reactivex.exceptions.Exceptions.throwIfFatal(e1)
                    error = CompositeException(e, e1)
                }
                (first as a0_2<Any?>).onError(error)
            }

            4 -> {
                (first as a0_2<Any?>).onError(e)
            }

            // Kind 5 keeps its downstream in second, because first holds the AtomicReference used
            // in onSubscribe.
            5 -> {
                (second as a0_2<Any?>).onError(e)
            }

            6 -> {
                (first as a0_2<Any?>).onError(e)
            }

            else -> {
                val observer = first as a0_2<Any?>
                val function =
                    (second as io.reactivex.internal.operators.single.b_2).c as io.reactivex.functions.Function<Any?, Any?>?
                val apply: Any?
                try {
                    // Default kind recovers from the error: the function held in the second slot's
                    // c maps the error to a value that is sent on as a success.
                    apply = function!!.apply(e)
                } catch (error: Throwable) {
                    io.reactivex.exceptions.Exceptions.throwIfFatal(error)
                    observer.onError(CompositeException(e, error))
                    return
                }
                // A null recovery value becomes a NullPointerException whose cause is the original
                // error, so the downstream never gets a null success.
                if (apply == null) {
                    val nullPointerException = NullPointerException("Value supplied was null")
                    nullPointerException.initCause(e)
                    observer.onError(nullPointerException)
                } else {
                    observer.onSuccess(apply)
                }
            }
        }
    }

    /**
     * Failure is only logged: no retry is made and no other code is told.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        ActiveLog.e("UserManager", "Error fetching profile", t)
    }

    /**
     * Proceeds only when the HTTP call succeeded, the body is present, the body reports success
     * and carries results; the fields are then copied into a fresh UserProfile.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (response.isSuccessful && response.body() != null && (response.body() as Result<*>).isSuccess && (response.body() as Result<*>).results != null) {
            val e = UserProfile()
            // Id, enterprise person id and roles are copied only when the profile block exists;
            // name, avatar and email always come from the user block.
            if (((response.body() as Result<*>).results as UserProfileResponse).profile != null) {
                e.setId(((response.body() as Result<*>).results as UserProfileResponse).profile.id)
                e.setEpId(((response.body() as Result<*>).results as UserProfileResponse).profile.enterprisePersonId)
                e.setRoles(((response.body() as Result<*>).results as UserProfileResponse).profile.roles)
            }
            e.setDisplayName(((response.body() as Result<*>).results as UserProfileResponse).user.defaultDisplayName)
            e.setAvatarUrl(((response.body() as Result<*>).results as UserProfileResponse).user.avatarUrl)
            e.setEmail(((response.body() as Result<*>).results as UserProfileResponse).user.email)
            // The profile is saved to the cached session before any further request, using the
            // application held in first as the Context.
            saveProfile2(first as MeetMobileApplication, e)
            val application: MeetMobileApplication = MeetMobileApplication.instance
            val roles = e.roles
            // Connections are fetched only for users with at least one role whose role type is
            // swimmer or coach.
            if (roles != null && roles.size > 0) {
                val roleType = e.getRoleType()
                if (roleType == RoleType.SWIMMER || roleType == RoleType.COACH) {
                    val authInterceptor = AuthInterceptor()
                    // Each qualifying response builds its own client with a 30 s connect and 40 s
                    // read timeout and the auth interceptor attached.
                    val okHttpClient = OkHttpClient.Builder()
                        .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                        .readTimeout(40000L, TimeUnit.MILLISECONDS)
                        .addInterceptor(authInterceptor)
                        .build()
                    // Jackson is set to ignore unknown properties, so extra fields in the reply do
                    // not fail the parse.
                    val api: UserConnectionApi = NetworkHelpers.createService(
                        ApiConfig.baseUrl,
                        NetworkHelpers.applyDefaults(
                            NetworkHelpers.withObjectMapper(
                                ObjectMapper(),
                                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false,
                                NetworkHelpers.prepareBuilder(Retrofit.Builder())
                            )
                        ), okHttpClient,
                        UserConnectionApi::class.java
                    ) as UserConnectionApi
                    val repo = ConnectionRepo(api, e)
                    ConnectionApiCalls.subscribe(api.getUserConnections(), ResultsCallback(repo))
                }
            }
        } else {
            // Covers both HTTP failures and successful calls whose body says failure; in the
            // second case the logged code is the HTTP code, typically 200.
            ActiveLog.e("UserManager", "Failed to fetch profile: " + response.code())
            RuntimeException("Profile fetch failed: " + response.code())
        }
    }

    /**
     * Every kind forwards the disposable to the a0_2 in first except kind 5, which stores it in
     * the AtomicReference in first; DisposableHelper.replace swaps it in without disposing the
     * previous one.
     */
    override fun onSubscribe(b: io.reactivex.disposables.Disposable) {
        when (kind) {
            3 -> (first as a0_2<Any?>).onSubscribe(b)
            4 -> (first as a0_2<Any?>).onSubscribe(b)
            5 -> DisposableHelper.replace(first as AtomicReference<io.reactivex.disposables.Disposable>, b)
            6 -> (first as a0_2<Any?>).onSubscribe(b)
            else -> (first as a0_2<Any?>).onSubscribe(b)
        }
    }

    /**
     * Success handling depends on kind, in step with onError.
     */
    override fun onSuccess(o: Any?) {
        when (kind) {
            3 -> {
                (first as a0_2<Any?>).onSuccess(o)
            }

            4 -> {
                val observer = first as a0_2<Any?>
                // Kind 4 runs a side effect on the value first; if it throws, the downstream
                // receives that error instead of the value.
                try {
                    ((second as io.reactivex.internal.operators.single.c_2).c as LogCallbackDispatcher).accept(
                        o
                    )
                } catch (th: Throwable) {
                    io.reactivex.exceptions.Exceptions.throwIfFatal(th)
                    observer.onError(th)
                    return
                }
                observer.onSuccess(o)
            }

            5 -> {
                (second as a0_2<Any?>).onSuccess(o)
            }

            6 -> {
                val apply: Any?
                try {
                    // Kind 6 maps the value with the function in second; a null input fails the
                    // assertion and a null result fails requireNonNull, and both are routed
                    // through onError, which for kind 6 forwards to first.
                    apply = (second as io.reactivex.functions.Function<Any?, Any?>).apply(o!!)
                    java.util.Objects.requireNonNull(apply, "The mapper function returned a null value.")
                } catch (th: Throwable) {
                    io.reactivex.exceptions.Exceptions.throwIfFatal(th)
                    onError(th)
                    return
                }
                (first as a0_2<Any?>).onSuccess(apply)
            }

            else -> {
                (first as a0_2<Any?>).onSuccess(o)
            }
        }
    }

    /**
     * Bounds-checked argument access: with two arguments, index 2 or -1 returns null instead of
     * reaching a_2.q.
     */
    override fun p(type: ue.d_2, index: Int): ue.f_2? {
        return if (index >= 0 && index < kotlin.reflect.jvm.internal.impl.types.checker.a_2.c(type)) {
            kotlin.reflect.jvm.internal.impl.types.checker.a_2.q(type, index)
        } else null
    }

    override fun p0(marker: ue.a_2): kotlin.reflect.jvm.internal.impl.types.b1_2? {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.R(marker)
    }

    override fun q(type: ue.d_2, flag: Boolean): kotlin.reflect.jvm.internal.impl.types.z_2 {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.c0(type, flag)
    }

    override fun q0(marker: ue.g_2, index: Int): kotlin.reflect.jvm.internal.impl.descriptors.v0_2 {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.s(marker, index)
    }

    override fun r(argument: ue.f_2): kotlin.reflect.jvm.internal.impl.types.b1_2 {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.u(argument)
    }

    override fun r0(marker: kotlin.reflect.jvm.internal.impl.resolve.calls.inference.b_2): kotlin.reflect.jvm.internal.impl.types.q0_2? {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.W(marker)
    }

    /**
     * Prefers the b0 form of the type's g marker and falls back to the i form, which the non-null
     * assertion requires to exist.
     */
    override fun s(type: ue.c_2): kotlin.reflect.jvm.internal.impl.types.z_2 {
        val marker = kotlin.reflect.jvm.internal.impl.types.checker.a_2.g(type)
        if (marker != null) {
            val simple = kotlin.reflect.jvm.internal.impl.types.checker.a_2.b0(marker)
            if (simple != null) {
                return simple
            }
        }
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.i(type)!!
    }

    override fun s0(parameter: kotlin.reflect.jvm.internal.impl.descriptors.v0_2, marker: ue.g_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.y(parameter, marker)
    }

    override fun t(type: ue.d_2, status: CaptureStatus): kotlin.reflect.jvm.internal.impl.types.z_2 {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.k(type, status)
    }

    override fun t0(type: ue.d_2): Boolean {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.E(type)
    }

    override fun u(type: ue.d_2) {
        kotlin.reflect.jvm.internal.impl.types.checker.a_2.P(type)
    }

    /**
     * Shows a notification with no intent, then stamps the current time in the default preferences
     * of the callback's owner; first must be a MainActivity and second a CallbackAdapter whose
     * owner is a MainActivity.
     */
    fun showEmptyFavoritesNotification() {
        val context = first as MainActivity
        NotificationBuilder(context).show(
            null,
            context.getString(R.string.notification_title),
            context.getString(R.string.notification_empty_favorites)
        )
        val callback = second as app.core.CallbackAdapter
        val currentTime = System.currentTimeMillis()
        PreferenceManager.getDefaultSharedPreferences(callback.owner as MainActivity)
            .edit()
            .putLong("key_favor_alert_time", currentTime)
            .apply()
    }

    /**
     * Forwards unchanged; no slot is read.
     */
    override fun v(marker: ue.b_2): kotlin.reflect.jvm.internal.impl.types.z_2? {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.b0(marker)
    }

    override fun w(type: ue.c_2): ue.c_2? {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.d0(this, type)
    }

    /**
     * Computes ecBytes check values from the first toEncode.size - ecBytes entries and writes them
     * into the last ecBytes entries in place; for size 10 and ecBytes 4, entries 0 to 5 are read
     * and entries 6 to 9 are overwritten.
     */
    fun encode(ecBytes: Int, toEncode: IntArray) {
        val field = first as ob.a_2
        if (ecBytes == 0) {
            throw IllegalArgumentException("No error correction bytes")
        }
        val dataBytes = toEncode.size - ecBytes
        // At least one data entry is required: size 4 with ecBytes 4 throws.
        if (dataBytes <= 0) {
            throw IllegalArgumentException("No data bytes provided")
        }
        val generators = second as ArrayList<ob.b_2>
        val cachedCount = generators.size
        // Generator entries are cached per instance at index equal to their degree, so the list
        // only grows when entry ecBytes is missing; starting from size 1 with ecBytes 3, degrees
        // 1, 2 and 3 are added.
        if (ecBytes >= cachedCount) {
            var lastGenerator = NetworkHelpers.fromEnd(generators, 1) as ob.b_2
            var degree = generators.size
            while (degree <= ecBytes) {
                var factor = IntArray(2)
                factor[0] = 1
                // Each new entry is the previous one multiplied by a two-term factor whose second
                // term is read from field.a at index degree - 1 + field.f.
                factor[1] = field.a[degree - 1 + field.f]
                if (factor[0] == 0) {
                    var firstNonZero = 1
                    while (firstNonZero < 2 && factor[firstNonZero] == 0) {
                        firstNonZero++
                    }
                    if (firstNonZero == 2) {
                        factor = intArrayOf(0)
                    } else {
                        val trimmedLength = 2 - firstNonZero
                        val trimmed = IntArray(trimmedLength)
                        System.arraycopy(factor, firstNonZero, trimmed, 0, trimmedLength)
                        factor = trimmed
                    }
                }
                val generatorField = lastGenerator.a
                if (generatorField != field) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                val coefficients = lastGenerator.b
                // A zero leading coefficient on either side gives the field's c polynomial instead
                // of a product.
                if (coefficients[0] == 0 || factor[0] == 0) {
                    lastGenerator = generatorField.c
                } else {
                    val length = coefficients.size
                    val factorLength = factor.size
                    val product = IntArray(length + factorLength - 1)
                    // Polynomial product: every pair of positions m and n contributes field.a of
                    // their coefficients to slot m + n, combined with xor, so a length-3 entry
                    // times a length-2 factor gives length 4.
                    for (m in 0 until length) {
                        val coefficient = coefficients[m]
                        for (n in 0 until factorLength) {
                            product[m + n] = product[m + n] xor generatorField.a(coefficient, factor[n])
                        }
                    }
                    lastGenerator = ob.b_2(generatorField, product)
                }
                generators.add(lastGenerator)
                degree++
            }
        }
        val generator = generators.get(ecBytes)
        var info = IntArray(dataBytes)
        System.arraycopy(toEncode, 0, info, 0, dataBytes)
        if (dataBytes == 0) {
            throw IllegalArgumentException()
        }
        // Leading zeros are dropped from the data copy: [0, 0, 5, 7] becomes [5, 7], and all zeros
        // become [0].
        if (dataBytes > 1 && info[0] == 0) {
            var firstNonZero = 1
            while (firstNonZero < dataBytes && info[firstNonZero] == 0) {
                firstNonZero++
            }
            if (firstNonZero == dataBytes) {
                info = intArrayOf(0)
            } else {
                val trimmedLength = dataBytes - firstNonZero
                val trimmed = IntArray(trimmedLength)
                System.arraycopy(info, firstNonZero, trimmed, 0, trimmedLength)
                info = trimmed
            }
        }
        if (ecBytes < 0) {
            throw IllegalArgumentException()
        }
        val infoLength = info.size
        // The data is placed at the front of an array ecBytes longer, leaving zero slots at the
        // end for the remainder to occupy.
        val shifted = IntArray(infoLength + ecBytes)
        for (k in 0 until infoLength) {
            shifted[k] = field.a(info[k], 1)
        }
        var remainder = ob.b_2(field, shifted)
        val generatorField = generator.a
        val generatorCoefficients = generator.b
        val sameField = field == generatorField
        val zero = field.c
        if (!sameField) {
            throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
        // The generator must start with a non-zero coefficient, and its leading term found below
        // must be non-zero too, or the division cannot proceed.
        if (generatorCoefficients[0] == 0) {
            throw IllegalArgumentException("Divide by 0")
        }
        val generatorDegree = generator.b()
        val leadingTerm = generatorCoefficients[generatorCoefficients.size - 1 - generatorDegree]
        if (leadingTerm == 0) {
            throw ArithmeticException()
        }
        // inverseLeading is read from field.a at field.d minus field.b of the leading term minus
        // 1, and each step multiplies by it instead of dividing.
        val inverseLeading = field.a[field.d - field.b[leadingTerm] - 1]
        var quotient = zero
        while (true) {
            val remainderCoefficients = remainder.b
            // Long division stops once the remainder's degree drops below the generator's or its
            // first coefficient is zero.
            if (remainder.b() < generator.b() || remainderCoefficients[0] == 0) {
                break
            }
            var degreeDifference = remainder.b() - generator.b()
            val remainderDegree = remainder.b()
            // scale is chosen so that subtracting the scaled, shifted generator cancels the
            // remainder's leading term.
            val scale = field.a(
                remainderCoefficients[remainderCoefficients.size - 1 - remainderDegree],
                inverseLeading
            )
            val termField = generator.a
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val term: ob.b_2
            if (scale == 0) {
                term = termField.c
            } else {
                val length = generatorCoefficients.size
                // The generator is scaled and padded with degreeDifference trailing zeros, which
                // lines it up under the remainder's leading term.
                val product = IntArray(length + degreeDifference)
                for (k in 0 until length) {
                    product[k] = termField.a(generatorCoefficients[k], scale)
                }
                term = ob.b_2(termField, product)
            }
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val monomial: ob.b_2
            if (scale == 0) {
                monomial = zero
            } else {
                degreeDifference++
                val monomialCoefficients = IntArray(degreeDifference)
                monomialCoefficients[0] = scale
                monomial = ob.b_2(field, monomialCoefficients)
            }
            // The quotient is accumulated alongside the remainder, but only the remainder is used
            // afterwards.
            quotient = quotient.a(monomial)
            remainder = remainder.a(term)
        }
        // Index 1 of the pair is the remainder, whose coefficients become the check values.
        val result = arrayOf(quotient, remainder)[1].b
        // A short remainder is left-padded: ecBytes 4 with a remainder of length 3 writes one 0
        // and then the three coefficients.
        val zeroCount = ecBytes - result.size
        for (k in 0 until zeroCount) {
            toEncode[dataBytes + k] = 0
        }
        System.arraycopy(result, 0, toEncode, dataBytes + zeroCount, result.size)
    }

    override fun x(marker: ue.b_2): kotlin.reflect.jvm.internal.impl.types.z_2 {
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.Q(marker)
    }

    /**
     * Records one function signature: block fills the builder, then the key built from the class
     * name in first, the function name, the parameter names and the return string maps to the
     * collected return and parameter entries.
     */
    fun addFunctionSignature(
        name: String,
        block: (kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.k_2) -> Unit
    ) {
        val results = (second as ValueHolder).value as LinkedHashMap<Any?, Any?>
        val builder = kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.k_2(this, name)
        block(builder)
        val className = first as String
        // builder.a must hold pairs of a parameter string and its m_2 entry, and builder.b one
        // such pair for the return value, or the casts throw.
        val parameters = builder.a as List<Pair<*, *>>
        val parameterNames = parameters.map { it.first as String }
        val signature = kotlin.reflect.jvm.internal.impl.load.kotlin.v_2.f(
            className,
            kotlin.reflect.jvm.internal.impl.load.kotlin.v_2.e(
                name,
                parameterNames,
                (builder.b as Pair<*, *>).first as String
            )
        )
        val returnEntry =
            (builder.b as Pair<*, *>).second as kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.m_2
        val parameterEntries =
            parameters.map { it.second as kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.m_2 }
        val info = kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.i_2(returnEntry, parameterEntries)
        val pair = Pair(signature, info)
        // An equal key overwrites the earlier entry; LinkedHashMap keeps that key at its original
        // position in iteration order.
        results[pair.first] = pair.second
    }

    /**
     * Same fallback pattern as s but using Q: the Q form of the g marker when present, otherwise
     * the i form, which must exist.
     */
    override fun y(type: ue.c_2): kotlin.reflect.jvm.internal.impl.types.z_2 {
        val marker = kotlin.reflect.jvm.internal.impl.types.checker.a_2.g(type)
        if (marker != null) {
            val simple = kotlin.reflect.jvm.internal.impl.types.checker.a_2.Q(marker)
            if (simple != null) {
                return simple
            }
        }
        return kotlin.reflect.jvm.internal.impl.types.checker.a_2.i(type)!!
    }

    /**
     * Returns null when nothing is stored or the stored string is empty; otherwise Gson parses the
     * string into the class c, and a value written by putObject(null, key) is stored as the text
     * null and reads back as null.
     */
    fun getObject(c: Class<*>?, key: String?): Any? {
        val string = (first as SharedPreferences).getString(key, null)
        if (TextUtils.isEmpty(string)) {
            return null
        }
        return (second as com.google.gson.Gson).fromJson<Any?>(
            StringReader(string),
            com.google.gson.reflect.TypeToken.get(
                c
            ).type
        )
    }

    /**
     * Combines several types into one: an empty list throws, a single entry is returned unchanged,
     * and otherwise the result depends on whether any entry is an error type or a q.
     */
    override fun z(list: java.util.ArrayList<kotlin.reflect.jvm.internal.impl.types.b1_2>): kotlin.reflect.jvm.internal.impl.types.b1_2 {
        val size = list.size
        if (size == 0) {
            throw IllegalStateException("Expected some types")
        }
        if (size != 1) {
            var hasErrorType = false
            var hasUnwrapped = false
            // map is eager, so both flags are final before they are tested below; entries that are
            // neither z_2 nor q throw NoWhenBranchMatchedException.
            val list2 = list.map { next ->
                hasErrorType = hasErrorType || kotlin.reflect.jvm.internal.impl.types.c_2.i(next)
                when (next) {
                    is kotlin.reflect.jvm.internal.impl.types.z_2 -> next
                    is kotlin.reflect.jvm.internal.impl.types.q -> {
                        hasUnwrapped = true
                        next.d
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // One error type among the inputs makes the whole result an error type labelled with
            // the list's text.
            if (hasErrorType) {
                val errorTypeKind = ErrorTypeKind.INTERSECTION_OF_ERROR_TYPES
                val string = list.toString()
                return te.h_2.c(errorTypeKind, string)
            }
            val a = kotlin.reflect.jvm.internal.impl.types.checker.p_2.a
            if (!hasUnwrapped) {
                return a.b(list2)
            }
            // When some input was a q, the combination of the mapped forms and that of the y forms
            // of the originals are joined by w_2.a.
            val list3 = list.map { kotlin.reflect.jvm.internal.impl.types.c_2.y(it) }
            return kotlin.reflect.jvm.internal.impl.types.w_2.a(a.b(list2), a.b(list3))
        }
        return list.single()
    }

    companion object {
        /**
         * Under the Config2 lock, replaces the cached session with a fresh kind 29 instance when a
         * token exists; without a token the existing cache is left as it is.
         */
        @JvmStatic
        fun refreshSession() {
            synchronized(Config2::class.java) {
                if (PassportManager.getToken() != null) {
                    Config2.cache = MultiHandler(29)
                }
            }
        }

        /**
         * Does nothing when no session is cached; otherwise updates the in-memory profile first
         * and then persists it through the token.
         */
        @JvmStatic
        fun saveProfile2(context: Context, e: UserProfile) {
            Config2.cache?.apply {
                second = e
                (first as Token).saveProfile(context, e)
            }
        }

        /**
         * Decodes through the platform ImageDecoder with k7.b_2 as the header listener; a source
         * that decodes to anything but an AnimatedImageDrawable, such as a still image, throws
         * IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedImage(
            source: ImageDecoder.Source,
            width: Int,
            height: Int,
            options: c7.g_2
        ): l7.z_2 {
            val drawable: Drawable =
                ImageDecoder.decodeDrawable(source, k7.b_2(width, height, options))
            if (drawable is AnimatedImageDrawable) {
                return l7.z_2(drawable, 2)
            } else {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
        }

        /**
         * Runs entirely under the Config2 lock so refreshSession cannot interleave: the session is
         * invalidated, logged out remotely and cleared before the cache is emptied.
         */
        @JvmStatic
        fun logout() {
            synchronized(Config2::class.java) {
                val manager = PassportManager.getInstance()
                val defaultPassportRepo = DefaultPassportRepo()
                manager.invalidate()
                defaultPassportRepo.logout(manager.session)
                manager.updateSession(null)
                // The slots are cleared before the cache reference is dropped, so any other holder
                // of the same instance also loses the token and profile.
                Config2.cache?.apply {
                    first = null
                    second = null
                }
                Config2.cache = null
                Config2.store?.run {
                    val handler = this

                    // When a store exists, its delegate must be the ProfileViewModel; loading is
                    // reset, the profile is refreshed and a role event carrying true is posted.
                    val profileViewModel = (handler.delegate as ProfileViewModel)
                    profileViewModel.loading.postValue(false)
                    profileViewModel.refreshProfile()
                    profileViewModel.roleEvent.postValue(Event(true))
                }
            }
        }
    }
}
