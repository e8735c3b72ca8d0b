/*
 * Bundles many unrelated callback and helper roles into one class: swimmer and connection screens,
 * subscription and billing results, billing-service setup with retries, transport backend lookup,
 * a keyed registry, a file lock, card padding, Retrofit responses and billing event logging. Each
 * role reads the untyped payload and delegate slots and casts them to whatever that role expects.
 * A method called on an instance built for another role fails with a ClassCastException, so the
 * constructor used has to match the methods later called. Some methods fill a slot on first use,
 * such as the backend map and the lock channel. Some logging methods overwrite payload, so their
 * effect carries into later log calls.
 */
package app.billing3

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.BaseBundle
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.d0_2
import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import androidx.room.a0_2
import androidx.room.p_2

import backends.Destinations
import backends.LogTarget
import billing.BillingConnection
import com.android.billingclient.api.BillingResult as BillingResult2
import billing.BillingStateListener
import billing.ClientCallable
import cache2.CacheManager2
import androidx.collection.ArrayMap
import com.pelvivio.aps.meetmobile.MeetMobileApplication
import com.pelvivio.aps.meetmobile.R
import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionHeaderView
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedcoach.CoachesActivity
import com.pelvivio.aps.meetmobile.feedback.presentation.swimmer.SelectSwimmerBottomSheetDialog
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult
import com.pelvivio.aps.meetmobile.passport.data.Profile
import com.pelvivio.aps.meetmobile.passport.data.UserProfile
import com.pelvivio.dblogger.ActiveDbLogger
import com.android.billingclient.api.Purchase
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzhv
import com.google.android.gms.internal.play_billing.zzhx
import com.google.android.gms.internal.play_billing.zzib
import com.google.android.gms.internal.play_billing.zzie
import com.google.android.gms.internal.play_billing.zziq
import com.google.android.gms.internal.play_billing.zzis
import com.google.android.gms.internal.play_billing.zzja
import com.google.android.gms.internal.play_billing.zzji
import com.google.android.gms.internal.play_billing.zzjo
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import app.feedback.ui.EmailSubmitListener
import app.feedback.ui.ConnectionRequestObserver
import solver.ConstraintVariable
import contexts.ContextBundle
import app.delegate.DelegatingHandler
import app.ui.support.ConfirmationCallback
import app.ui.support.DialogUtils
import encoding.PayloadEncoding
import refresh.RefreshCallback
import fab.ExtendSize
import holders.InstanceHolder
import listeners.SetupResultListener
import logging.LogSettings
import logging.LogWriter
import app.calls.ConnectionApiCalls
import roleui.RoleViewModel
import providers.ValueProvider
import billing.BillingCallback
import app.purchase.callback.PurchaseListener
import app.billing2.PurchaseManager
import reactive.PairConsumer
import reactive.ValueMapper
import registry.TypePair
import app.feedback.remote.ConnectionRepo
import app.feedback.remote.SingleResultCallback
import app.feedback.FeedbackListener
import app.core2.Config2
import app.listeners.DispatchAdapter
import app.listeners.FeedbackStore
import app.multi.MultiHandler
import app.billing.subscription.SubscriptionManager
import app.task.TaskRunnable
import threading.TaskRunner
import io.reactivex.schedulers.Timed
import transform.ProtoTransformer
import transport.TransportHost

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MultiTaskHandler : Callback<Any>, ValueMapper, PairConsumer, ConfirmationCallback, EmailSubmitListener,
    ValueProvider, FeedbackListener, BillingStateListener, PurchaseListener,
    ExtendSize {
    // Selects which of the combined roles this instance plays
    @JvmField
    val kind: Int
    /**
     * Role-specific data or context. Some methods replace it, for example the logging methods that
     * store a code.
     */
    @JvmField
    var payload: Any? = null
    /**
     * Role-specific target or collaborator. The backend lookup and the file lock fill it lazily on
     * their first call.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Stores all three slots unchecked. Whether payload and delegate fit the methods later called
     * depends on the caller.
     */
    constructor(kind: Int, payload: Any?, delegate: Any?) {
        this.kind = kind
        this.payload = payload
        this.delegate = delegate
    }

    /**
     * Expects delegate to be a CoachesActivity and payload the SelectSwimmerBottomSheetDialog the
     * choice came from.
     */
    override fun onSwimmerSelected(swimmer: Swimmer) {
        val activity = delegate as CoachesActivity
        activity.selectedSwimmer = swimmer
        // Also publishes the selection on the shared DispatchAdapter instance, so code holding
        // that instance sees the same swimmer.
        val state = DispatchAdapter.getInstance()
        val selected = activity.selectedSwimmer
        state.delegate = selected
        val label = activity.getString(R.string.referral_swimmer_label, selected.fullName)
        activity.swimmerNameView.setText(label)
        // The dialog is dismissed only after the label and coach list are updated. A failure in
        // those steps leaves the sheet open.
        activity.updateCoachList(activity.selectedSwimmer)
        (payload as SelectSwimmerBottomSheetDialog).dismiss()
    }

    override fun onRefreshRequested() {}

    /**
     * The delegate mapper computes the key for the entry and the payload mapper computes the
     * value. A repeated key overwrites the earlier value.
     */
    override fun accept(oldMap: Any?, entry: Any?) {
        (oldMap as MutableMap<Any?, Any?>)[(delegate as ValueMapper).apply(entry)] =
            (payload as ValueMapper).apply(entry)
    }

    /**
     * Stamps the value with the current wall-clock time, expressed in the TimeUnit held in
     * payload. For example, with SECONDS and 1700000123456 ms, the stamp is 1700000123. The value
     * must not be null because of the !! on the next lines.
     */
    override fun apply(value: Any?): Any? {
        val unit = payload as TimeUnit
        val time = unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
        return Timed<Any>(value!!, time, unit)
    }

    /**
     * Acts only on a non-null result with code 80002: it refreshes the checker, hands the result
     * to the cache's g, then forwards it to the payload callback. Any other code and null are
     * dropped without being forwarded.
     */
    override fun onSubscribeResult(result: SubscribeResult?) {
        val manager = delegate as SubscriptionManager
        if (result != null && result.resultCode == 80002) {
            manager.checker.refresh(RefreshCallback(5))
            manager.cache.g(result)
            (payload as BillingCallback).onBillingResult(result)
        }
    }

    override fun onCancel() {}

    /**
     * Code 7 additionally triggers a checker refresh. Every result, including code 7, is then
     * forwarded to the payload callback.
     */
    override fun onBillingResult(result: BillingResult) {
        if (result.resultCode == 7) {
            (delegate as SubscriptionManager).checker.refresh(RefreshCallback(5))
        }
        (payload as BillingCallback).onBillingResult(result)
    }

    /**
     * Removes the connection held in payload through the API. The LiveData filled by
     * SingleResultCallback drives the ConnectionRequestObserver, which receives the loading dialog
     * so it can react to the outcome.
     */
    override fun onConfirm() {
        val view = delegate as ConnectionHeaderView
        // Create a dialog to indicate that the process is running
        val loadingDialog = DialogUtils.createLoadingDialog(view.context, false)
        loadingDialog.show()
        val presenter = view.swimmerPresenter
        val connection = payload as Connection
        val id = connection.id
        val connectionId = view.connectionId
        val repository = presenter.store as ConnectionRepo
        val response = MutableLiveData<Boolean>()
        // The request is started before the observer is attached. LiveData hands its latest value
        // to an observer that becomes active later, so an early result is not lost.
        ConnectionApiCalls.execute(
            (repository.api as UserConnectionApi).removeConnection(id),
            SingleResultCallback(connectionId, response, 2)
        )
        ConnectionHeaderView.observeWithListener(response, ConnectionRequestObserver(this, loadingDialog, connection))
    }

    /**
     * Only the first submitted email is used. An empty list throws IndexOutOfBoundsException here.
     */
    override fun onEmailsSubmitted(emails: ArrayList<String>) {
        val view = delegate as ConnectionHeaderView
        val presenter = view.coachPresenter
        val connectionId = view.connectionId
        val email = emails[0] as String?
        val response = presenter.repository.evaluateConnection(connectionId, email)
        val fragment = payload as ConnectionInitiateDialogFragment
        // The observer receives the dialog fragment from payload, so the fragment can be handled
        // once the evaluation result arrives.
        ConnectionHeaderView.observeWithListener(response, ConnectionRequestObserver(this, fragment, 1))
    }

    fun onDismiss() {}

    /**
     * Combines the Context held by the payload InstanceHolder with the LogTarget produced by the
     * delegate handler.
     */
    override fun get(): Any? {
        val context = (payload as InstanceHolder).instance as Context
        val value = (delegate as DelegatingHandler).get()
        return ContextBundle(context, value as LogTarget)
    }

    /**
     * Height of the extended button (delegate) in its current layout. MATCH_PARENT (-1) resolves
     * against the parent. An exact positive height is returned as is. 0 and WRAP_CONTENT (-2) fall
     * back to the measured height of the target button in payload.
     */
    override fun getHeight(): Int {
        val target = (payload as DelegatingHandler).target as ExtendedFloatingActionButton
        val button = delegate as ExtendedFloatingActionButton
        val u0 = button.layoutParams.height
        if (u0 == -1) {
            // MATCH_PARENT cannot be resolved without a parent View, so the measured height is
            // used.
            if (button.parent !is View) {
                return target.measuredHeight
            }
            val parent: View = (button.parent as View)
            val layoutParams = parent.layoutParams
            // A parent that itself wraps its content gives no fixed height to fill.
            if (layoutParams != null && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return target.measuredHeight
            }
            // Fills the parent minus this button's vertical margins and the parent's vertical
            // padding. For example, 500 - (8 + 8) - (10 + 10) = 464.
            return parent.height -
                    (
                        if (button.layoutParams is ViewGroup.MarginLayoutParams) {
                            (button.layoutParams as ViewGroup.MarginLayoutParams).topMargin +
                                    (button.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
                        } else {
                            0
                        }
                    ) -
                    (parent.paddingTop + parent.paddingBottom)
        }
        // 0 and -2 both mean the size comes from measurement rather than a fixed value.
        if (u0 != 0 && u0 != -2) {
            return u0
        }
        return target.measuredHeight
    }

    /**
     * Width always fills the parent. A stored height of 0 is turned into WRAP_CONTENT; any other
     * stored height, including -1, is kept.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if ((this.delegate as ExtendedFloatingActionButton).layoutParams.height == 0) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                (this.delegate as ExtendedFloatingActionButton).layoutParams.height
            }
        )
    }

    override fun getPaddingEnd(): Int {
        return (delegate as ExtendedFloatingActionButton).paddingEnd
    }

    override fun getPaddingStart(): Int {
        return (delegate as ExtendedFloatingActionButton).paddingStart
    }

    /**
     * Unlike getHeight, width does not check the button's own width spec. Any View parent that
     * does not wrap its content yields parent width minus horizontal margins and padding. For
     * example, 360 - (16 + 16) - (0 + 0) = 328. Otherwise the width comes from the payload
     * handler.
     */
    override fun getWidth(): Int {
        val handler = this.payload as DelegatingHandler
        val button = (this.delegate as ExtendedFloatingActionButton)
        if (button.parent is View) {
            val parent: View = (button.parent as View)
            if (parent.layoutParams != null && parent.layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return handler.getWidth()
            }
            return parent.width -
                    (
                        if (button.layoutParams is ViewGroup.MarginLayoutParams) {
                            (button.layoutParams as ViewGroup.MarginLayoutParams).leftMargin +
                            (button.layoutParams as ViewGroup.MarginLayoutParams).rightMargin
                        } else {
                            0
                        }
                    ) -
                    (parent.paddingLeft + parent.paddingRight)
        }
        return handler.getWidth()
    }

    override fun onPurchase(it: Purchase) {
    }

    /**
     * Response code 0 means setup succeeded. Then the async work runs through the client, and the
     * payload cache is refreshed. Any other code starts the retry loop below.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult2) {
        val cache = payload as CacheManager2
        val manager = delegate as PurchaseManager
        val code = billingResult.responseCode
        if (code == 0) {
            val client = manager.billingClient as BillingConnection
            val listener = SetupResultListener(manager)
            // Report a missing result when the async call could not be run
            if (BillingConnection.executeAsync(
                    ClientCallable(client, listener), 30000L, TaskRunnable(22, client, listener),
                    client.resultHandler(), client.workExecutor()
                ) == null
            ) {
                val missing = client.missingResult()
                client.logFailure(13, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC, missing)
                // The listener still receives a result, so whoever waits on setup is not left
                // hanging.
                listener.onResult(missing)
            }
            // The refresh runs whether or not executeAsync returned null.
            cache.refresh(RefreshCallback(5))
            return
        }
        // Log the failure and schedule retry
        ActiveDbLogger.logError("Billing", "[setupConnection] Billing setup failed: code=$code, " +
            "message=${billingResult.debugMessage} \u2014 scheduling retry")
        // Makes up to three startConnection attempts in a row. any stops at the first attempt
        // after which the shared flag reads true. The same flag instance is handed to each d0_2
        // together with the attempt number and the cache. Exceptions are logged and the next
        // attempt follows.
        AtomicBoolean(false).also { connected ->
            (1..3).any { attempt: Int ->
                try {
                    ActiveDbLogger.logDebug("Billing", "[retryBillingServiceConnection] Attempt $attempt/3")
                    (manager.billingClient as BillingConnection).startConnection(d0_2(manager, attempt, connected, cache))
                } catch (e: NullPointerException) {
                    ActiveDbLogger.logError("Billing", "[retryBillingServiceConnection] NullPointerException on attempt $attempt: ${e.message}")
                } catch (e: Exception) {
                    ActiveDbLogger.logError("Billing", "[retryBillingServiceConnection] Exception on attempt $attempt: ${e.message}")
                }
                connected.get()
            }
        }
    }

    /**
     * Maps a backend name to a new CctBackendFactory instance by reflection. The name-to-class map
     * is read from service metadata once and cached in delegate. An unknown name or any
     * instantiation failure returns null.
     */
    fun findBackendFactory(name: String?): CctBackendFactory? {
        if (delegate as Map<*, *>? == null) {
            val context = payload as Context
            var bundle: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    // 128 is PackageManager.GET_META_DATA. Without it serviceInfo.metaData would
                    // not be filled.
                    val serviceInfo = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java), 128
                    )
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }
            val map: Map<*, *>
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                // The empty map is cached too, so later calls return null without querying the
                // package manager again.
                map = Collections.EMPTY_MAP
            } else {
                val backends = HashMap<String, String>()
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    // Only string values under keys starting with "backend:" count. The class name
                    // is the key after that 8-character prefix. Each comma-separated, trimmed,
                    // non-empty part of the value becomes a name. For example, key "backend:Foo"
                    // with value "a, b" maps both a and b to "Foo".
                    if (value is String && key.startsWith("backend:")) {
                        for (part in value.split(",")) {
                            val backendName = part.trim { it <= ' ' }
                            if (backendName.isNotEmpty()) {
                                // A name listed under several keys keeps the class from the last
                                // key iterated.
                                backends[backendName] = key.substring(8)
                            }
                        }
                    }
                }
                map = backends
            }
            delegate = map
        }
        // A name missing from the map returns null before any reflection.
        val className: String = (delegate as Map<*, *>)[name] as String? ?: return null
        return try {
            // The class must extend CctBackendFactory and have a no-argument constructor.
            // Otherwise one of the caught exceptions leads to null.
            Class.forName(className)
                .asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor()
                .newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
            null
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
            null
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
            null
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
            null
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
            null
        }
    }

    /**
     * Synchronized with findMatchingTypes on this instance. payload keeps the protocols in
     * first-seen order without duplicates. delegate maps each protocol to its list, created empty
     * on first request.
     */
    @Synchronized
    fun getOrCreateList(protocol: String?): MutableList<Any?> {
        // A null protocol is accepted and recorded like any other key.
        val keys = payload as ArrayList<String?>
        if (!keys.contains(protocol)) {
            keys.add(protocol)
        }
        return (delegate as HashMap<String?, MutableList<Any?>>).getOrPut(protocol) { ArrayList() }
    }

    /**
     * Walks protocols in the order they were registered. A pair qualifies when its parameter type
     * accepts returnType and resultGuard accepts its result type. Each result type is listed once,
     * in order of first match.
     */
    @Synchronized
    fun findMatchingTypes(returnType: Class<*>, resultGuard: Class<*>): ArrayList<Class<*>> {
        val matches = ArrayList<Class<*>>()
        for (name in payload as ArrayList<String>) {
            for (pair in (delegate as HashMap<String, List<TypePair>>)[name] ?: continue) { // skip keys without entries
                if (pair.parameterType.isAssignableFrom(returnType)
                    && resultGuard.isAssignableFrom(pair.resultType)
                    && !matches.contains(pair.resultType)
                ) {
                    matches += pair.resultType
                }
            }
        }
        return matches
    }

    /**
     * Creates or truncates the file at payload (the path plus ".lck" from the String constructor)
     * and holds an exclusive lock on it as long as the channel in delegate stays open. A second
     * call is a no-op once a channel is stored.
     */
    @Throws(IOException::class)
    fun lockFile() {
        if (delegate as FileChannel? == null) {
            try {
                val file = File(payload as String)
                val parentFile = file.parentFile
                if (parentFile != null) {
                    // mkdirs failing is not checked here. The stream opened next fails instead if
                    // the directory is missing.
                    parentFile.mkdirs()
                }
                delegate = FileOutputStream(file).channel
                (delegate as FileChannel).lock()
            } catch (th: Throwable) {
                // On any failure the channel is closed and delegate is cleared, so a later call
                // starts fresh. The cause is rethrown wrapped in IllegalStateException.
                if (delegate as FileChannel? != null) {
                    (delegate as FileChannel?)!!.close()
                }
                delegate = null
                throw IllegalStateException("Unable to lock file: '$payload'.", th)
            }
        }
    }

    /**
     * Reads a declared CardView field by name. A missing field throws NoSuchFieldException to the
     * caller.
     */
    private fun cardViewField(cardView: CardView, name: String): Any? =
        CardView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(cardView)

    /**
     * Sets the shadow bounds on the CardView in delegate. Content padding is reapplied unchanged,
     * and the card's own setShadowPadding receives the new values. Reflection failures propagate
     * out of this method.
     */
    fun setCardPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = (this.delegate as CardView)
        // The card's bounds fields are package-private in cardview: reached by reflection
        (cardViewField(cardView, "mShadowBounds") as android.graphics.Rect).set(left, top, right, bottom)
        // Current content padding is read back so that calling setContentPadding changes nothing
        // but forces the card to recompute.
        val contentPadding = cardViewField(cardView, "mContentPadding") as android.graphics.Rect
        // The view's own padding is set by the card itself from the shadow bounds and the
        // content padding (its setPadding is closed to callers).
        cardView.setContentPadding(
            contentPadding.left,
            contentPadding.top,
            contentPadding.right,
            contentPadding.bottom
        )
        // Reapply the requested shadow bounds through the card's own delegate
        val cardDelegate = cardViewField(cardView, "mCardViewDelegate")!!
        cardDelegate.javaClass.getDeclaredMethod(
            "setShadowPadding", Int::class.java, Int::class.java, Int::class.java, Int::class.java
        ).apply { isAccessible = true }.invoke(cardDelegate, left, top, right, bottom)
    }

    /**
     * Only logs. No reconnect is attempted from here.
     */
    override fun onServiceDisconnected() {
        ActiveDbLogger.logWarn("Billing", "[setupConnection] Billing service disconnected unexpectedly")
    }

    /**
     * kind 1 reports failure through the Boolean LiveData in delegate. Every other kind clears
     * loading on the RoleViewModel and shows the throwable's message.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        when (kind) {
            1 -> {
                (delegate as MutableLiveData<Boolean>).postValue(false)
            }
            else -> {
                val viewModel = delegate as RoleViewModel
                // setValue must run on the main thread, where Retrofit's Android callbacks are
                // delivered by default.
                viewModel.loading.setValue(false)
                viewModel.errorMessage.setValue("Network error: " + t.localizedMessage)
            }
        }
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        when (kind) {
            1 -> {
                val observer = delegate as MutableLiveData<Boolean>
                // Success needs an HTTP success, a non-null body and a body that reports
                // isSuccess. Anything else posts false.
                if (response.isSuccessful && response.body() != null && (response.body() as Result<*>).isSuccess) {
                    // drop the removed connection from the cached state
                    val store = FeedbackStore.connectionStore
                    // payload is the removed Connection. Its id is dropped from both the
                    // connections and feedbacks stores before true is posted.
                    val id = (payload as Connection).id
                    store.connections.remove(id)
                    store.feedbacks.remove(id)
                    observer.postValue(true)
                } else {
                    observer.postValue(false)
                }
            }
            else -> {
                val viewModel = delegate as RoleViewModel
                val loading = viewModel.loading
                val errorMessage = viewModel.errorMessage
                // Loading is cleared first. The 401 branch below turns it back on.
                loading.setValue(false)
                if (response.isSuccessful && response.body() != null
                    && (response.body() as Result<*>).results != null
                ) {
                    // The cached UserProfile is updated and saved as soon as results are present,
                    // before the body code is checked. Codes 401 and unexpected codes therefore
                    // still store the new id and roles.
                    val profile = Config2.cache!!.second as UserProfile
                    profile.setEpId(((response.body() as Result<*>).results as Profile).enterprisePersonId)
                    profile.setRoles(((response.body() as Result<*>).results as Profile).roles)
                    MultiHandler.saveProfile2(payload as Context, profile)
                    // Body code 401 starts a background task built from a DelegatingHandler
                    // wrapping this instance. Code 1 marks success. Any other code is shown as an
                    // error. For example, code 5 shows "Network error: 5".
                    if ((response.body() as Result<*>).code == 401L) {
                        viewModel.loading.setValue(true)
                        val handler = DelegatingHandler(this)
                        TaskRunner.run(p_2(handler, 6))
                    } else if ((response.body() as Result<*>).code == 1L) {
                        viewModel.success.setValue(true)
                    } else {
                        errorMessage.setValue("Network error: " + (response.body() as Result<*>).code)
                    }
                } else {
                    // Without usable results, the body's code is shown if a body exists, else the
                    // HTTP status.
                    errorMessage.setValue(
                        "Network error: " +
                                if (response.body() != null) (response.body() as Result<*>).code else response.code()
                    )
                }
            }
        }
    }

    /**
     * Writes the event with the current payload context. Errors are reported through zzc.zzo, not
     * thrown.
     */
    fun logEvent(event: zzhx?) {
        try {
            writeEvent(event, payload as zzis?)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * The code is stored permanently: payload is replaced by a copy carrying it, so every later
     * log call on this instance includes the code.
     */
    fun logEventWithCode(event: zzhx?, code: Int) {
        try {
            val builder = (payload as zzis).zzm() as zziq
            builder.zzm(code)
            payload = builder.zze() as zzis
            logEvent(event)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * The code is saved into payload, but a non-zero value goes only into the copy used for this
     * event. A value of 0 leaves it out.
     */
    fun logEventWithCodeAndValue(event: zzhx?, code: Int, value: Long) {
        try {
            val builder = (payload as zzis).zzm() as zziq
            builder.zzm(code)
            var context = builder.zze() as zzis
            payload = context
            if (value != 0L) {
                val valueBuilder = context.zzm() as zziq
                valueBuilder.zzo(value)
                context = valueBuilder.zze() as zzis
            }
            writeEvent(event, context)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * The flag is added to a copy of the event's zzB details. payload is left untouched, and a
     * non-zero value is applied only to this event's context.
     */
    fun logEventWithFlag(event: zzhx?, value: Long, flag: Boolean) {
        try {
            val eventBuilder = event!!.zzm() as zzhv
            val detailsBuilder = event.zzB().zzm() as zzja
            detailsBuilder.zza(flag)
            eventBuilder.zzn(detailsBuilder)
            val updatedEvent = eventBuilder.zze() as zzhx
            val context: zzis?
            if (value == 0L) {
                context = payload as zzis?
            } else {
                val valueBuilder = (payload as zzis).zzm() as zziq
                valueBuilder.zzo(value)
                context = valueBuilder.zze() as zzis
            }
            writeEvent(updatedEvent, context)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * Combines logEventWithCode and logEventWithFlag: the code persists in payload, while the flag
     * and any non-zero value affect only this event.
     */
    fun logEventWithCodeAndFlag(event: zzhx?, code: Int, value: Long, flag: Boolean) {
        try {
            val builder = (payload as zzis).zzm() as zziq
            builder.zzm(code)
            payload = builder.zze() as zzis
            val eventBuilder = event!!.zzm() as zzhv
            val detailsBuilder = event.zzB().zzm() as zzja
            detailsBuilder.zza(flag)
            eventBuilder.zzn(detailsBuilder)
            val updatedEvent = eventBuilder.zze() as zzhx
            val context: zzis?
            if (value == 0L) {
                context = payload as zzis?
            } else {
                val valueBuilder = (payload as zzis).zzm() as zziq
                valueBuilder.zzo(value)
                context = valueBuilder.zze() as zzis
            }
            writeEvent(updatedEvent, context)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * kind 19 prints the first nine tempValues entries of the ConstraintVariable in payload, then
     * the variable itself. A null payload gives "[ ] null".
     */
    override fun toString(): String {
        if (kind == 19) {
            var output = "[ "
            if (payload as ConstraintVariable? != null) {
                for (i in 0 until 9) {
                    output += ((payload as ConstraintVariable).tempValues[i].toString() + " ")
                }
            }
            return "$output] ${(payload as ConstraintVariable?)}"
        }
        return super.toString()
    }

    /**
     * Wraps the entry with the payload context into a zzji record and passes it to j on the
     * delegate object.
     */
    fun logEntry(entry: zzjo?) {
        try {
            val logger = delegate as a0_2
            val builder = zzji.zzc()
            builder.zzn(payload as zzis?)
            builder.zzo(entry)
            logger.j(builder.zze() as zzji)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * A null event is skipped silently, so callers need not check. Build or send errors are caught
     * here.
     */
    fun writeEvent(event: zzhx?, context: zzis?) {
        if (event == null) {
            return
        }
        try {
            val builder = zzji.zzc()
            builder.zzn(context)
            builder.zza(event)
            val record = builder.zze() as zzji
            (delegate as a0_2).j(record)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * Same as writeEvent, but the event is attached with zzl instead of zza.
     */
    fun writeOtherEvent(event: zzib?, context: zzis?) {
        if (event == null) {
            return
        }
        try {
            val builder = zzji.zzc()
            builder.zzn(context)
            builder.zzl(event)
            (delegate as a0_2).j(builder.zze() as zzji)
        } catch (t: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", t)
        }
    }

    /**
     * flag is ignored. payload and delegate stay null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Leaves payload null, so only roles that read delegate alone work with this constructor.
     */
    constructor(onCallback: Any?, index: Int) {
        kind = index
        payload = null
        delegate = onCallback
    }

    /**
     * onSuccess is ignored. Only kind, context and callback are stored.
     */
    constructor(onCallback: Any?, index: Int, context: Any?, onSuccess: Boolean) {
        kind = index
        payload = context
        delegate = onCallback
    }

    /**
     * kind 24: billing logging. The transport is created once here. If TransportHost setup or
     * transport creation throws, the d flag is set on the logger and its e stays unset. The logger
     * is still stored, so the logging methods can run.
     */
    constructor(context: Context, loggingContext: zzis?) {
        kind = 24
        // Set up the billing log transport; mark it unavailable if that fails
        val logger = a0_2(9)
        try {
            TransportHost.initialize(context)
            logger.e = TransportHost.getInstance()
                .newFactory(Destinations.DEFAULT)
                .getTransport(
                    "PLAY_BILLING_LIBRARY",
                    PayloadEncoding("proto"),
                    ProtoTransformer()
                )
        } catch (t: Throwable) {
            logger.d = true
        }
        delegate = logger
        payload = loggingContext
    }

    /**
     * kind 20: the LogWriter in delegate writes through a handler whose target is the named
     * LogTarget.
     */
    constructor(application: MeetMobileApplication, logFileName: String, settings: LogSettings?) {
        kind = 20
        payload = settings
        val handler = DelegatingHandler()
        handler.target = LogTarget(logFileName)
        delegate = LogWriter(application, handler)
    }

    /**
     * kind 3 prepares the ordered key list and map used by getOrCreateList and findMatchingTypes.
     * Every other kind gets an AtomicReference and an empty ArrayMap instead.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                payload = ArrayList<Any?>()
                delegate = HashMap<Any?, Any?>()
            }
            else -> {
                payload = AtomicReference<Any?>()
                delegate = ArrayMap<Any?, Any?>(0)
            }
        }
    }

    /**
     * kind 6: records the constructing thread in delegate alongside the value.
     */
    constructor(value: Any?) {
        kind = 6
        payload = value
        delegate = Thread.currentThread()
    }

    /**
     * kind 16: the ".lck" suffix forms the path that lockFile creates and locks.
     */
    constructor(path: String) {
        kind = 16
        payload = "$path.lck"
    }

    /**
     * kind 18 keeps an empty list and the application context, which does not hold on to an
     * Activity. Any other kind keeps the given context in payload and a null delegate, the state
     * findBackendFactory expects for its lazy load.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            18 -> {
                payload = ArrayList<Any?>()
                delegate = context.applicationContext
            }
            else -> {
                delegate = null
                payload = context
            }
        }
    }
}
