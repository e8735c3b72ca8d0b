/*
 * Bundles many unrelated callback roles into one class. Each instance picks its role from the kind
 * number set at construction and the object kept in target. Every interface method casts target to
 * the type its role needs, so calling a method on an instance built for another role fails at that
 * cast. Some methods also branch on kind: the Retrofit callbacks use kind 4 to update an apps
 * activity and otherwise post an Outcome to a MutableLiveData, and perform uses kind 9 for swipe
 * dismissal and otherwise pages a ViewPager2 backwards. kind is fixed once constructed, while
 * target stays mutable.
 */
package app.core

import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.WebView
import androidx.core.view.WindowInsetsCompat as u1_2
import androidx.core.view.OnApplyWindowInsetsListener as u_2
import androidx.viewpager2.widget.ViewPager2
import app.gif.PoolEntry
import kotlinx.coroutines.CancellableContinuation
import com.google.android.material.internal.ViewUtils.RelativePadding
import com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener as WindowInsetsListener
import com.pelvivio.aps.meetmobile.MeetMobileApplication
import com.pelvivio.aps.meetmobile.R
import com.pelvivio.aps.meetmobile.activities.settings.OtherAppsActivity
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionsResponse
import com.pelvivio.aps.meetmobile.network.otherapps.results.OtherAppsResults
import com.pelvivio.aps.meetmobile.v2.common.view.SwipeRefreshBaseActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.bottomappbar.BottomAppBar
import app.db.DatabaseHolder as UserEventDao
import app.data.DelegatingHandler
import i.ToolbarMenuBar
import app.AppModule
import i7.AssetFetcherFactory
import i7.AssetUriLoader
import i7.ModelCache
import i7.ModelLoader
import i7.ModelLoaderFactory
import i7.MultiModelLoaderFactory
import ic.Validation
import java.lang.reflect.InvocationHandler
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Date
import ke.b_2 as ClassId
import ke.FqName
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.e0_2
import kotlin.reflect.jvm.internal.impl.descriptors.g0_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.e_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.i0_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.j
import kotlin.reflect.jvm.internal.impl.descriptors.impl.k0_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.r0_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.x_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.z_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2
import kotlin.reflect.jvm.internal.l0_2
import kotlin.reflect.jvm.internal.v_2
import kotlin.reflect.jvm.internal.y_2
import cache2.PagerController
import cache2.RequestDateCache
import app.ui.support.DateCache
import m9.EdgeToEdgeCallback
import m9.SheetDialog
import javax.inject.Provider
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuBuilder.Callback as MenuCallback
import na.Amount
import na.FixedValue
import na.OffsetValue
import na.Value
import na.ValueTransform
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import androidx.webkit.WebMessageCompat as WebMessage
import androidx.webkit.WebViewCompat.WebMessageListener
import androidx.webkit.JavaScriptReplyProxy as ReplyProxy
import androidx.webkit.internal.WebViewFeatureInternal as WebViewFeatures
import qc.Function
import config.ServerConfig as EnvironmentConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import async.AsyncResult as Outcome
import app.listeners.ConnectionStore
import app.subscription2.Preconditions as Checks
import t0.ViewAction
import v.CompactMap
import w6.Environment
import z7.PreferenceStore

/**
 * Several interfaces share method names that differ only in their parameter lists. The
 * two-argument onApplyWindowInsets expects a SheetDialog target, and the three-argument one
 * expects a BottomAppBar.
 */
class CallbackAdapter :
    OnCompleteListener<Any?>, MenuCallback, Callback<Any?>, Provider<Any?>,
    ModelLoaderFactory<Uri, Any?>, AssetFetcherFactory<Any?>, Function<Any?, Any?>, ViewAction,
    WindowInsetsListener,
    kotlin.reflect.jvm.internal.impl.descriptors.m_2<Any?, Any?>,
    kotlin.reflect.jvm.internal.impl.serialization.deserialization.i_2,
    DateCache, u_2, ValueTransform,
    WebMessageListenerBoundaryInterface {

    // Selects the role of this instance in the methods that branch on it.
    val kind: Int
    /**
     * The role-specific object each method casts before use, such as a DAO, a cache, a
     * continuation, an activity, a dialog or a LiveData. It is null only after the kind-and-flag
     * constructor, until a caller assigns it.
     */
    var target: Any? = null

    // Kind 28: the activity the favourites alert is shown for.
    @JvmField
    var owner: Any? = null

    /**
     * Sets only the kind. flag is not stored and target stays null, so target must be assigned
     * before any method that casts it runs.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * General form used for most roles: the caller supplies both the object the role works on and
     * the kind that selects the branches.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds an environment config as target with kind 20. Ids and names are paired by index, and
     * for each item name N the array resource N_env_array supplies the value at that same index.
     * Every such array therefore needs at least as many entries as there are ids. Example: item
     * names [api] and ids [dev, prod] give dev → {api: api_env_array[0]} and prod → {api:
     * api_env_array[1]}.
     */
    constructor(application: MeetMobileApplication) {
        this.kind = 20
        val res = application.resources
        val itemNames = res.getStringArray(R.array.passport_item_env_array)
        Validation.checkArray("Res Item Names", itemNames)

        // Get Res Array Environment Id
        val ids = res.getStringArray(R.array.passport_env_id_array)
        // Names are read before any check so that all three arrays are validated together, before
        // the size comparison below.
        val names = res.getStringArray(R.array.passport_env_name_array)
        Validation.checkArray("Res Array Environment Id", ids)
        Validation.checkArray("Res Array Environment Name", names)

        // check length
        if (ids.size != names.size) throw IllegalArgumentException("Different size of Res Array Environment Id and Array Environment Name")
        // Get default value
        var defaultValue = res.getString(R.string.passport_env_default_id)
        // An empty resource default is rejected before preferences are read, so a saved id cannot
        // make up for a missing default.
        if (TextUtils.isEmpty(defaultValue)) throw IllegalArgumentException("Empty of Res Default Environment ID")

        // Get current value
        val sp = application.getSharedPreferences(application.packageName + "_preferences", Context.MODE_PRIVATE)
        // Reads the id saved under environment in the app's default-named preferences file. When
        // nothing is saved, currentId is null and the resource default stands.
        val currentId = sp.getString("environment", null)
        val envMap = CompactMap(0)

        for (i in ids.indices) {
            val eId: String = ids[i]
            val eName: String = names[i]
            val items = CompactMap(0)
            for (it in itemNames) {
                val arrayName = "${it}_env_array"
                // getIdentifier returns 0 when no array with that name exists, and getStringArray
                // then throws, so every item name must have its matching _env_array resource.
                val identifier = application.resources.getIdentifier(arrayName, "array", application.packageName)
                items.put(it, application.resources.getStringArray(identifier)[i])
            }
            // The saved id replaces the default only if it matches one of the listed ids. An
            // unknown saved id leaves the resource default in place.
            if (currentId != null && currentId == eId) defaultValue = currentId
            envMap.put(eId, Environment(eId, eName, items))
        }

        this.target = EnvironmentConfig(defaultValue, envMap)
    }

    /**
     * Kind 0: the methods below delegate every event query and write to this DAO.
     */
    constructor(userEventDao: UserEventDao) {
        this.kind = 0
        this.target = userEventDao
    }

    // Kind 0: the user-event repository over the DAO in target.

    /** Drops the events stored more than 30 days ago. */
    fun deleteOldEvents() {
        (target as UserEventDao).deleteOldEvents(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000)
    }

    /**
     * Passes meetId and the date string through unchanged, so the string must be in the same form
     * the events were stored with.
     */
    fun getTodayEvents(meetId: Long, date: String): List<userevent.UserEvent> =
        (target as UserEventDao).getTodayEvents(meetId, date)

    /**
     * Takes the same inputs as getTodayEvents but is routed to the DAO's separate success-check
     * query.
     */
    fun getTodayEventsForSuccessCheck(meetId: Long, date: String): List<userevent.UserEvent> =
        (target as UserEventDao).getTodayEventsForSuccessCheck(meetId, date)

    fun insertEvent(event: userevent.UserEvent) {
        (target as UserEventDao).insertEvent(event)
    }

    /**
     * Kind 25 gets an empty ArrayDeque that recycle uses as the PoolEntry pool. Every other kind
     * gets a ModelCache built with 500.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            25 -> this.target = ArrayDeque<PoolEntry>(0)
            else -> this.target = ModelCache<Any?, Any?>(500L)
        }
    }

    /**
     * Kind 5 keeps only the provider, whose get result must be a Context. The module argument is
     * not stored.
     */
    constructor(module: AppModule, provider: Provider<*>) {
        this.kind = 5
        this.target = provider
    }

    /**
     * Replaces the dialog's edge-to-edge callback on every inset pass. The old callback is removed
     * from the behavior's list u0, and a new one built from the latest insets is attached to the
     * window and added. Repeated passes therefore do not pile up stale callbacks. The insets are
     * returned unconsumed.
     */
    override fun onApplyWindowInsets(view: View, insets: u1_2): u1_2 {
        val dialog = target as SheetDialog
        val old = dialog.edgeToEdgeCallback
        if (old != null) {
            dialog.behavior.u0.remove(old)
        }
        val new = EdgeToEdgeCallback(dialog.bottomSheet, insets)
        dialog.edgeToEdgeCallback = new
        new.setWindow(dialog.getWindow())
        val bottomSheetBehavior = dialog.behavior
        val callback = dialog.edgeToEdgeCallback
        val callbacks = bottomSheetBehavior.u0
        // Guards against adding the callback a second time if it is already in the behavior's
        // list.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
        return insets
    }

    /**
     * Target must be an AssetManager. This instance is also passed as the fetcher factory, so
     * buildFetcher below supplies the loader's fetchers.
     */
    override fun buildLoader(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, Any?> {
        return AssetUriLoader(0, target as AssetManager, this)
    }

    /**
     * Looks up class data for classId by scanning every package fragment that the provider in
     * target yields for the class's package. Only fragments that are p_2 are asked, through their
     * w field. The first non-null answer wins, and null is returned when no fragment answers.
     */
    override fun a(classId: ClassId): h_2? {
        val provider = target as g0_2
        val fqName: FqName = classId.packageFqName
        for (fragment in kotlin.reflect.jvm.internal.impl.descriptors.s_2.i(provider, fqName) as ArrayList<e0_2>) {
            if (fragment is kotlin.reflect.jvm.internal.impl.serialization.deserialization.p_2) {
                val classData = fragment.w.a(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    /**
     * Wraps the single value in a one-element array for the DelegatingHandler held in the c field
     * of target. A null result is rejected with the zipper message instead of being returned.
     */
    override fun apply(o: Any?): Any? {
        val result = ((target as io.reactivex.internal.operators.single.c_2).c as DelegatingHandler).apply(arrayOf(o))
        Checks.checkNotNull(result, "The zipper returned a null value")
        return result
    }

    /**
     * Among the visitor methods, b, c, d, e, j, l, m and r return null for their descriptor kinds,
     * while f, h and n route to o, and i builds property references.
     */
    override fun b(descriptor: x_2, data: Any?): Any? {
        return null
    }

    override fun c(descriptor: e_2, data: Any?): Any? {
        return null
    }

    override fun d(descriptor: z_2, data: Any?): Any? {
        return null
    }

    override fun e(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.a0_2, data: Any?): Any? {
        return null
    }

    override fun f(descriptor: k0_2, data: Any?): Any? {
        return o(descriptor, data)
    }

    /**
     * Returns false, so no menu item is reported as handled by this callback.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        return false
    }

    /**
     * Kind 5: resolves the Context from the wrapped provider on every call and wraps its default
     * SharedPreferences in a new PreferenceStore. Nothing is cached, so each get returns a
     * separate store.
     */
    override fun get(): Any? {
        val result = (target as Provider<*>).get()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(result as Context)
        if (sharedPreferences == null) {
            throw NullPointerException("preferences == null")
        }
        return PreferenceStore(sharedPreferences)
    }

    /**
     * Reports both web-message features to the boundary, which lets payloads arrive either as
     * strings or as array buffers in onPostMessage.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    override fun h(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.j0_2, data: Any?): Any? {
        return o(descriptor, data)
    }

    /**
     * Chooses the property reference class from two facts: whether the descriptor's s flag is set,
     * and how many of N and O are non-null (0 to 2). Example: s set with only N present gives
     * count 1 and an a0_2. s clear with both present gives count 2 and an l0_2.
     */
    override fun i(descriptor: i0_2, data: Any?): Any? {
        val container = target as v_2
        val count = (if (descriptor.N != null) 1 else 0) + (if (descriptor.O != null) 1 else 0)
        if (descriptor.s) {
            if (count == 0) {
                return y_2(container, descriptor)
            }
            if (count == 1) {
                return kotlin.reflect.jvm.internal.a0_2(container, descriptor)
            }
            if (count == 2) {
                return kotlin.reflect.jvm.internal.c0_2(container, descriptor)
            }
        } else {
            if (count == 0) {
                return kotlin.reflect.jvm.internal.h0_2(container, descriptor)
            }
            if (count == 1) {
                return kotlin.reflect.jvm.internal.j0_2(container, descriptor)
            }
            if (count == 2) {
                return l0_2(container, descriptor)
            }
        }
        throw KotlinReflectionInternalError("Unsupported property: $descriptor")
    }

    override fun j(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.w_2, data: Any?): Any? {
        return null
    }

    /**
     * Copies system-window insets into the bar's private inset fields, each only when its matching
     * padding flag is on. If the left or right value actually changed, it cancels the running mode
     * and menu animators and re-runs the private setCutoutState and setActionMenuViewPosition. A
     * change to the bottom inset alone is stored without that relayout.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: u1_2,
        initialPadding: RelativePadding
    ): u1_2 {
        val bottomAppBar = target as BottomAppBar
        if (bottomAppBar.member("paddingBottomSystemWindowInsets").getBoolean(bottomAppBar)) {
            bottomAppBar.member("bottomInset").setInt(bottomAppBar, insets.systemWindowInsetBottom)
        }
        var bottomMarginChanged: Boolean = false
        if (bottomAppBar.member("paddingLeftSystemWindowInsets").getBoolean(bottomAppBar)) {
            // The comparison happens before the write; after the write the stored value would
            // always match and no change would be seen.
            val previousBottomMarginChanged = (bottomAppBar.member("leftInset").getInt(bottomAppBar) != insets.systemWindowInsetLeft)
            bottomAppBar.member("leftInset").setInt(bottomAppBar, insets.systemWindowInsetLeft)
            bottomMarginChanged = previousBottomMarginChanged
        }
        var rightMarginChanged: Boolean = false
        if (bottomAppBar.member("paddingRightSystemWindowInsets").getBoolean(bottomAppBar)) {
            // Holds true when the stored right inset equals the new one; it is negated below, so
            // rightMarginChanged means the value differed.
            val previousRightMarginChanged = bottomAppBar.member("rightInset").getInt(bottomAppBar) == insets.systemWindowInsetRight
            bottomAppBar.member("rightInset").setInt(bottomAppBar, insets.systemWindowInsetRight)
            rightMarginChanged = !previousRightMarginChanged
        }
        if (bottomMarginChanged || rightMarginChanged) {
            // Either animator may be null when idle. Both are cancelled before the two private
            // layout calls run.
            val currentAnimator = bottomAppBar.member("modeAnimator").get(bottomAppBar) as android.animation.Animator?
            currentAnimator?.cancel()
            val currentAnimatorSet = bottomAppBar.member("menuAnimator").get(bottomAppBar) as android.animation.Animator?
            currentAnimatorSet?.cancel()
            BottomAppBar::class.java.getDeclaredMethod("setCutoutState").apply { isAccessible = true }.invoke(bottomAppBar)
            BottomAppBar::class.java.getDeclaredMethod("setActionMenuViewPosition").apply { isAccessible = true }.invoke(bottomAppBar)
        }

        return insets

    }

    // The bar keeps its inset state in private fields, read and written here by name.
    private fun BottomAppBar.member(name: String): java.lang.reflect.Field =
        BottomAppBar::class.java.getDeclaredField(name).apply { isAccessible = true }

    /**
     * Returns null like the other non-routing visitor methods.
     */
    override fun l(descriptor: r0_2, data: Any?): Any? {
        return null
    }

    override fun m(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.c0_2, data: Any?): Any? {
        return null
    }

    override fun n(constructorDescriptor: j, data: Any?): Any? {
        return o(constructorDescriptor, data)
    }

    /**
     * f, h and n all end here, so each of those descriptors becomes a w_2 bound to the container
     * held in target.
     */
    override fun o(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.u_2, data: Any?): Any? {
        return kotlin.reflect.jvm.internal.w_2(target as v_2, descriptor)
    }

    /**
     * Bridges a finished Task into the suspended coroutine held in target. A task exception
     * resumes it with that failure, a cancelled task cancels it, and otherwise the task's result
     * resumes it. The exception is checked first, so a failed task is never reported as a
     * cancellation.
     */
    override fun onComplete(task: Task<Any?>) {
        val digest = target as CancellableContinuation<Any?>
        val e = task.exception
        if (e != null) {
            digest.resumeWith(Result.failure(e))
        } else if (task.isCanceled) {
            digest.cancel(null)
        } else {
            digest.resumeWith(Result.success(task.result))
        }
    }

    /**
     * Kind 4 only stops the activity's refresh indicator. Every other kind posts a failed Outcome
     * with null data, so observers see transport errors the same way as rejected responses in
     * onResponse.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (kind) {
            4 -> {
                val activity: SwipeRefreshBaseActivity = target as OtherAppsActivity
                activity.stopRefreshing()
                return
            }

            else -> {
                (target as androidx.lifecycle.MutableLiveData<Any?>).postValue(Outcome(false, null))
                return
            }
        }
    }

    /**
     * Adapts a raw boundary message into androidx types before handing it to the
     * WebMessageListener in target. The payload becomes a WebMessageCompat, and the reply handler
     * becomes a JavaScriptReplyProxy.
     */
    override fun onPostMessage(view: WebView, message: InvocationHandler, sourceOrigin: Uri, isMainFrame: Boolean, reply: InvocationHandler) {
        val messageboundaryinterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface::class.java, message)!!

        val delegates = messageboundaryinterface.ports

        val ports = arrayOfNulls<DelegatingHandler>(delegates.size)

        for (indexPort in delegates.indices) {
            val delegate = delegates[indexPort]
            val port = DelegatingHandler(20)
            port.delegate = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                WebMessagePortBoundaryInterface::class.java,
                delegate
            )
            ports[indexPort] = port
        }

        var convertedMessage: WebMessage? = null
        // With array-buffer support, the payload type decides the form: 0 builds a string message
        // and 1 an array-buffer message. Any other type leaves the message null, and the listener
        // is not called. Without support, the plain string data is used.
        if (WebViewFeatures.WEB_MESSAGE_ARRAY_BUFFER.isSupported()) {

            val payloadBoundaryInterface =
                BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                    WebMessagePayloadBoundaryInterface::class.java, messageboundaryinterface.messagePayload,
                )!!
            val payloadType = payloadBoundaryInterface.type
            if (payloadType == 0) {
                convertedMessage = WebMessage(payloadBoundaryInterface.asString)
            } else if (payloadType == 1) {
                convertedMessage = WebMessage(payloadBoundaryInterface.asArrayBuffer)
            }
        } else {
            val data = messageboundaryinterface.data
            convertedMessage = WebMessage(data)
        }

        if (convertedMessage != null) {
            val jsReplyProxy =
                BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                    JsReplyProxyBoundaryInterface::class.java,
                    reply
                ) as IsomorphicObjectBoundaryInterface
            // getOrCreatePeer hands back the proxy already paired with this reply object, running
            // the Callable only when none exists yet.
            val replyProxyPeer = jsReplyProxy.getOrCreatePeer(
                java.util.concurrent.Callable { androidx.webkit.internal.JavaScriptReplyProxyImpl(jsReplyProxy as JsReplyProxyBoundaryInterface) }
            ) as ReplyProxy

            (target as WebMessageListener).onPostMessage(view, convertedMessage, sourceOrigin, isMainFrame, replyProxyPeer)
        }
    }

    /**
     * Kind 4 stops the refresh indicator first. Then, for a successful response with a body, it
     * swaps the adapter's results and redraws. An error status or empty body leaves the list as it
     * was.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            4 -> {
                val activity = target as OtherAppsActivity
                activity.stopRefreshing()
                if (response.isSuccessful && response.body() != null) {
                    activity.appsAdapter.let {
                        it.results = response.body() as OtherAppsResults
                        it.notifyDataSetChanged()
                    }
                    activity.appsAdapter.notifyDataSetChanged()
                }
                return
            }

            else -> {
                // Success requires HTTP success, a body, the body's own isSuccess flag and a
                // non-empty connections list. Each connection is stored in ConnectionStore before
                // the list is posted as a successful Outcome. Example: HTTP 200 with isSuccess
                // true but zero connections still posts Outcome(false, null).
                val liveData = target as androidx.lifecycle.MutableLiveData<Any?>
                if (response.isSuccessful && response.body() != null
                    && (response.body() as com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result<*>).isSuccess()
                ) {
                    val results = (response.body() as com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result<*>)
                        .getResults() as ConnectionsResponse?
                    if (results != null && results.connections != null && !results.connections.isEmpty()) {
                        val store = ConnectionStore.instance
                        val connections: List<Connection>? = results.connections
                        if (connections != null) {
                            for (connection in connections) {
                                store.putConnection(connection)
                            }
                        }
                        liveData.postValue(Outcome(true, results.connections))
                        return
                    }
                }
                liveData.postValue(Outcome(false, null))
                return
            }
        }
    }

    override fun buildFetcher(manager: AssetManager, fileId: String): com.bumptech.glide.load.data.d_2<Any?> {
        return com.bumptech.glide.load.data.j(manager, fileId, 1)
    }

    /**
     * Kind 9 dismisses by swipe. When the behavior allows it, the view is shifted one full width
     * sideways and made fully transparent. The direction comes from the behavior's private
     * swipeDirection field: direction 0 in right-to-left layout or direction 1 in left-to-right
     * layout gives a negative shift. Example: width 300 with direction 1 in LTR gives -300.
     */
    override fun perform(view: View): Boolean {
        var handled = true
        when (kind) {
            9 -> {
                val behavior = target as SwipeDismissBehavior<View>
                if (behavior.canSwipeDismissView(view)) {
                    val rtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    val direction = SwipeDismissBehavior::class.java.getDeclaredField("swipeDirection").apply { isAccessible = true }.getInt(behavior)
                    val offset = if (direction == 0 && rtl || direction == 1 && !rtl) -view.width else view.width
                    view.offsetLeftAndRight(offset)
                    view.alpha = 0.0f
                } else {
                    // A view the behavior refuses is left untouched, and false is returned.
                    handled = false
                }
                return handled
            }

            else -> {
                // Other kinds page backwards. The index is the passed pager's current item minus
                // one, but it is applied to the controller's own pager, and only when that pager
                // accepts user input. Example: item 3 scrolls to 2 with animation. true is
                // returned even when nothing moves.
                val pager = view as ViewPager2
                val sheetBehavior = target as PagerController
                val currentItem = pager.currentItem - 1
                val viewPager = sheetBehavior.pager as ViewPager2
                if (viewPager.isUserInputEnabled) viewPager.setCurrentItem(currentItem, true)
                return true
            }
        }
    }

    override fun r(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.impl.i_2, data: Any?): Any? {
        return null
    }

    /**
     * FixedValue passes through unchanged. Anything else is wrapped in an OffsetValue carrying the
     * negated magnitude of the Amount in target. Example: magnitude 4 gives OffsetValue(-4, arg).
     */
    override fun negate(arg: Value): Value {
        if (arg is FixedValue) return arg
        return OffsetValue(-(target as Amount).magnitude(), arg)
    }

    /**
     * Returns when a request of this kind was last stamped for the id. The method string picks one
     * of four maps, and an unknown name or an id never stamped gives null. Synchronized with
     * putCachedDate, so reads and writes on one instance are serialized.
     */
    @Synchronized
    fun getCachedDate(swimmerId: Long, method: String): Date? {
        return when (method) {
            "getRoundProgressById" -> (target as RequestDateCache).roundProgressDates[swimmerId] as Date?
            "getSwimmerById" -> (target as RequestDateCache).swimmerDates[swimmerId] as Date?
            "getSessionById" -> (target as RequestDateCache).sessionDates[swimmerId] as Date?
            "getMeetById" -> (target as RequestDateCache).meetDates[swimmerId] as Date?
            else -> null
        }
    }

    /**
     * Clears key and value before returning the entry to the kind 25 pool in target. A reused
     * entry therefore carries no stale data and no longer holds what it referenced.
     */
    @Synchronized
    fun recycle(entry: PoolEntry) {
        entry.key = null
        entry.value = null
        (target as ArrayDeque<PoolEntry>).offer(entry)
    }

    /**
     * Stamps the current time for the id in the map chosen by method, replacing any earlier stamp.
     * An unknown method name stores nothing.
     */
    @Synchronized
    fun putCachedDate(swimmerId: Long, method: String) {
        when (method) {
            "getRoundProgressById" -> (target as RequestDateCache).roundProgressDates.put(swimmerId, Date())
            "getSwimmerById" -> (target as RequestDateCache).swimmerDates.put(swimmerId, Date())
            "getSessionById" -> (target as RequestDateCache).sessionDates.put(swimmerId, Date())
            "getMeetById" -> (target as RequestDateCache).meetDates.put(swimmerId, Date())
        }
    }

    /**
     * When the toolbar's overflow menu is showing, a mode change is reported to the window
     * callback as a panel close. Otherwise the callback is asked to prepare the options panel and,
     * only if it agrees, is told the menu opened.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        val bar = target as ToolbarMenuBar
        val callback = bar.windowCallback
        if (bar.decorToolbar.toolbar.isOverflowMenuShowing()) {
            callback.onPanelClosed(108, menu)
            return
        }
        if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }
}
