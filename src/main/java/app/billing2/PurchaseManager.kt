/*
 * Bundles several independent roles in one class, each set up by its own constructor: Google Play
 * Billing purchases, a circular reveal drawn over a view, a factory that builds a DefaultScheduler
 * from providers, a lazily created view model, forwarding of annotation arguments, and a holder
 * for preferences objects. In the billing path, purchaseFlow stores the listener, queries product
 * details and launches the store UI. The billing client then reports to onPurchasesUpdated, which
 * passes each purchase to handlePurchase, and acknowledgement runs on a single background thread.
 * Each constructor fills only its own group's lateinit fields, so members of another group throw
 * UninitializedPropertyAccessException.
 */
package app.billing2

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.annotations.AnnotationArgumentCollector
import app.backend.BackendRegistry
import app.datamatrix.PurchaseAcknowledger
import app.inject.Factory
import app.jobs.WorkScheduler
import app.purchase.callback.PurchaseListener
import app.math.MathUtils
import app.persistence.EventStore
import app.preferences.PreferencesAction
import app.preferences.PreferencesCallback
import app.reveal.RevealDelegate
import app.reveal.RevealInfo
import app.scheduling.DefaultScheduler
import app.synchronization.SynchronizationGuard
import com.pelvivio.aps.meetmobile.MeetMobileApplication
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingRequest
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult
import com.pelvivio.dblogger.DbLog
import com.pelvivio.dblogger.DbLogger
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsParams.Product
import com.android.billingclient.api.BillingResult as BillingResult2
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.AnnotationValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import rx.functions.Action1
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import javax.inject.Provider

/**
 * Lazy supplies value for the view model role, AnnotationArgumentVisitor supplies the visit
 * methods for the forwarding role, and get() overrides Factory for the scheduler role.
 */
class PurchaseManager : Lazy<Any?>, KotlinJvmBinaryClass.AnnotationArgumentVisitor, Factory {

    lateinit var application: MeetMobileApplication
    /**
     * No constructor here assigns it, so it must be set before handlePurchase's acknowledgement,
     * purchaseFlow or isBillingSupported, all of which read it.
     */
    lateinit var billingClient: BillingClient
    @JvmField var callback: PurchaseListener? = null
    /**
     * A single thread runs acknowledgements one at a time, in the order they were submitted, off
     * the caller's thread.
     */
    lateinit var executorService: ScheduledExecutorService
    lateinit var handler: Handler

    // Circular reveal drawing
    private lateinit var revealDelegate: RevealDelegate
    /**
     * The delegate itself, cast to View. Its size bounds the scrim and the corner-distance checks,
     * and invalidate() on it schedules redraws.
     */
    private lateinit var revealView: View
    private lateinit var scrimPaint: Paint
    /**
     * Holds the current reveal state. A radius of Float.MAX_VALUE marks a fully revealed view and
     * is swapped for a real distance only in getRevealInfo.
     */
    private var currentRevealInfo: RevealInfo? = null
    /**
     * Drawn after the content and scrim, centered on the reveal center, but only while reveal info
     * exists.
     */
    private var overlayDrawable: Drawable? = null

    // Scheduler factory
    private var executorProvider: Any? = null
    /**
     * Held as Any? and cast to javax.inject.Provider only in get(). A value of any other type
     * fails there with ClassCastException.
     */
    private var backendRegistryProvider: Any? = null
    private var workSchedulerProvider: Any? = null
    private var eventStoreProvider: Any? = null
    private var guardProvider: Any? = null

    // View model lazy
    private lateinit var viewModelClass: KClass<out ViewModel>
    /**
     * The three producers are invoked lazily on the first read of value, and never in the
     * constructor.
     */
    private lateinit var storeProducer: () -> ViewModelStore
    private lateinit var factoryProducer: () -> ViewModelProvider.Factory
    private lateinit var extrasProducer: () -> CreationExtras
    /**
     * Caches the view model built by value. It stays null until the first read.
     */
    private var cachedViewModel: ViewModel? = null

    // Annotation argument forwarding
    private lateinit var argumentDelegate: AnnotationArgumentCollector
    private lateinit var parentVisitor: AnnotationArgumentCollector
    /**
     * Key under which visitEnd stores the collected annotation in the parent's arguments. It may
     * be null.
     */
    private var argumentName: Name? = null
    /**
     * Must hold exactly one AnnotationDescriptor when visitEnd runs, because single() throws on an
     * empty list or on more than one element.
     */
    private lateinit var annotations: ArrayList<*>

    // Preferences storage
    lateinit var context: Context
    lateinit var preferences: SharedPreferences
    lateinit var preferencesCallback: PreferencesCallback
    lateinit var preferencesAction: PreferencesAction
    lateinit var gson: Gson

    /**
     * Billing constructor. It sets only handler, application and executorService, so billingClient
     * must still be assigned before use.
     */
    constructor(application: MeetMobileApplication){
        this.handler = Handler(Looper.getMainLooper())
        this.application = application
        this.executorService = Executors.newSingleThreadScheduledExecutor()
    }



    /**
     * Acknowledges the purchase on a background thread unless it is already acknowledged.
     *
     * @param purchase The [Purchase] object received from the Google Play Billing Library.
     */
    fun handlePurchase(purchase: Purchase) {

        // An already acknowledged purchase is only logged. No second acknowledge request is sent
        // for it.
        val isAcknowledged = purchase.isAcknowledged

        if (!isAcknowledged) {
            // Starts the first attempt with retryCount 0 and delaySeconds 3 on the executor, so
            // the caller, such as onPurchasesUpdated, returns at once.
            executorService.submit(Runnable { acknowledgePurchaseWithRetry(purchase, 0, 3) })
        } else {
            DbLogger.enqueueLogDebug("Billing","[handlePurchase] Purchase already acknowledged — orderId: ${purchase.orderId}, products: ${purchase.products}")
        }
    }
    // ---- Acknowledge Purchase ----->X
    fun acknowledgePurchaseWithRetry(purchase: Purchase, retryCount: Int, delaySeconds: Int) {
        // Used only in the log text. With retryCount 0, the line reads "Attempt 1/4".
        val maxRetries = 3
        DbLogger.enqueueLogDebug("Billing", "[acknowledgePurchaseWithRetry] Attempt ${retryCount + 1}/${maxRetries + 1} — orderId: ${purchase.orderId}, products: ${purchase.products}")
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // The request is asynchronous. PurchaseAcknowledger receives this manager, the purchase
        // and both counters to act on the result.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, PurchaseAcknowledger(this, purchase, retryCount, delaySeconds))
    }
    // ---- Purchase update receiver ----->X

    /**
     * Handles updated purchases.
     *
     * @param billingResult The result of the purchase flow.
     * @param purchases The updated purchases, may be null.
     */
    fun onPurchasesUpdated(billingResult: BillingResult2, purchases: List<Purchase>?) {
        val responseCode = billingResult.responseCode

        // Success needs both OK and a non-null list. An OK code with null purchases falls through
        // to the failure branch.
        if (responseCode == BillingResponseCode.OK && purchases != null) {
            DbLogger.enqueueLogInfo("Billing", "[onPurchasesUpdated] Purchase update succeeded — ${purchases.size} purchase(s)")

            // Each purchase is logged and handed to handlePurchase in list order. An empty list
            // does nothing beyond the info log.
            for (purchase in purchases) {
                DbLogger.enqueueLogDebug("Billing", "[onPurchasesUpdated] Processing purchase — orderId: ${purchase.orderId}, products: ${purchase.products}, state: ${purchase.purchaseState}, acknowledged: ${purchase.isAcknowledged}")
                handlePurchase(purchase)
            }
        } else if (responseCode == BillingResponseCode.USER_CANCELED) {
            DbLogger.enqueueLogInfo("Billing", "[onPurchasesUpdated] User cancelled the purchase flow")
            // Cancel clears the listener without calling it, so the caller receives no result for
            // a cancelled flow.
            callback = null
        } else {
            val errorMsg = "[onPurchasesUpdated] Purchase update failed — code: $responseCode, message: ${billingResult.debugMessage}"
            DbLogger.enqueueLogError("Billing", errorMsg)
            uploadRecentLogs()
            val purchaseErrorMessage = "Failed to purchase, please try later."
            // Reports the client's response code together with a fixed user-facing message, if a
            // listener is set.
            callback?.onBillingResult(BillingResult(responseCode, purchaseErrorMessage, true))
            // Cleared after reporting, so later updates not started by a new purchaseFlow reach no
            // listener.
            callback = null
        }
    }

    /**
     * A purchase ended in an error after the store flow (the server refused or could not be reached,
     * or the flow failed): the recent billing logs go to the server, as on the flow's own errors.
     */
    fun onPurchaseUpdatedWithErrorCode() {
        // Shares the log upload used by the failure branches of onPurchasesUpdated and
        // purchaseFlow.
        uploadRecentLogs()
    }

    companion object {

        /**
         * Uploads the billing, subscription and in-app purchase logs of the last day.
         */
        @JvmStatic
        fun uploadRecentLogs() {
            val calendar = Calendar.getInstance()
            // Subtracts one calendar day. A call at 10:00 gives fromDate at 10:00 on the previous
            // day and toDate at the current moment.
            calendar.add(Calendar.DATE, -1)
            val fromDate = calendar.time
            val toDate = Date()
            // Only logs under these three tags are uploaded.
            val tags = ArrayList(Arrays.asList("Billing", "Subscription", "InAppPurchase"))
            // If the logger is not configured, the method writes one Logcat error and uploads
            // nothing. The date arguments are built before this check either way.
            if (!DbLog.initialized) {
                Log.e("ActiveDbLog", "ActiveDbLog has not been initialized. Call ActiveDbLog.configure(context).build() first in your Application class.")
                return
            }
            DbLog.logUploader.uploadLogs(tags, fromDate, toDate, false)
        }
    }

    /**
     * Initiates the Google Play Billing purchase flow for a specific product.
     *
     * @param purchaseRequest The request holding the product ID defined in the Google Play Console.
     * @param productType The type of product (e.g., [BillingClient.ProductType.SUBS] or [BillingClient.ProductType.INAPP]).
     * @param activity The current [Activity] needed to launch the billing UI.
     * @param callback Receives the result when the purchase fails.
     */
    fun purchaseFlow(purchaseRequest: BillingRequest, productType: String, activity: Activity, callback: PurchaseListener?) {
        // Replaces any earlier listener, so a still-pending query from an earlier call reports
        // through this new one.
        this.callback = callback
        DbLogger.enqueueLogDebug("Billing", "[purchaseFlow] Initiating purchase — productId: ${purchaseRequest.productId}, type: $productType")
        // A weak reference keeps the pending query from holding the activity. If the activity is
        // gone when results arrive, the flow reports failure instead of launching.
        val activityRef = WeakReference(activity)

        val products = ArrayList<Product>()

        // Exactly one product is queried, with the caller's id and type.
        val product = Product.newBuilder()
            .setProductId(purchaseRequest.productId)
            .setProductType(productType)
            .build()
        products.add(product)

        val productDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(products)
            .build()
        // The listener runs later, when details arrive. All outcomes from here on reach the caller
        // only through this.callback.
        billingClient.queryProductDetailsAsync(productDetailsParams, ProductDetailsResponseListener { billingResult, productDetailsList ->
            when (billingResult.responseCode) {
                BillingResponseCode.OK -> {
                    val activity = activityRef.get()
                    // Both a detail list and a live activity are required. If either is missing,
                    // failure is reported with the query's OK code.
                    if (productDetailsList !=null && activity != null) {
                        DbLogger.enqueueLogDebug("Billing", "[purchaseFlow] Launching billing flow for product: ${purchaseRequest.productId}, products found: ${productDetailsList.size}")

                        val localProductList = ArrayList<BillingFlowParams.ProductDetailsParams>()
                        // Each returned detail becomes one ProductDetailsParams entry in the flow
                        // parameters.
                        productDetailsList.forEach{
                            localProductList.add(ProductDetailsParams.newBuilder()
                                .setProductDetails(it)
                                .build())
                        }

                        val billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(localProductList)
                            .build()
                        // This code only says whether the store UI started. The purchase outcome
                        // arrives later through onPurchasesUpdated.
                        val responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).responseCode
                        if (responseCode == BillingResponseCode.OK) {
                            // Logs are uploaded on a successful launch too, not only on errors.
                            uploadRecentLogs()
                            DbLogger.enqueueLogDebug("Billing", "Upload logs on Purchase attempt")
                        } else {
                            val errorMsg = "Subscription purchase failed due to launch flow error: $responseCode. Please try again later."
                            DbLogger.enqueueLogError("Billing", errorMsg)
                            uploadRecentLogs()
                            val purchaseErrorMessage = "Failed to purchase, please try later."
                            // Reads the field rather than the parameter, so a listener set by a
                            // newer purchaseFlow receives this result. The field is not cleared
                            // here.
                            this.callback?.onBillingResult(BillingResult(responseCode,purchaseErrorMessage,true))
                        }
                    } else {
                        val errorMsg = "Billing flow launch failed: activityRef is null"
                        DbLogger.enqueueLogError("Billing", errorMsg)
                        uploadRecentLogs()
                        val purchaseErrorMessage = "Failed to purchase, please try later."
                        // The reported code is the query's OK code, although the message describes
                        // a failure.
                        this.callback?.onBillingResult(BillingResult(billingResult.responseCode,purchaseErrorMessage,true))
                    }
                }
                else -> {
                    val errorMsg = "[purchaseFlow] Failed to retrieve product details — code: ${billingResult.responseCode}, message: ${billingResult.debugMessage}"
                    DbLogger.enqueueLogError("Billing", errorMsg)
                    // A failed product query is reported with the query's own response code.
                    uploadRecentLogs()
                    val purchaseErrorMessage = "Failed to purchase, please try later."
                    this.callback?.onBillingResult(BillingResult(billingResult.responseCode,purchaseErrorMessage,true))
                }
            }
        })
    }
    /**
     * Answers true at once when the client is already connected. Otherwise it starts a connection
     * and answers from that outcome.
     */
    fun isBillingSupported(callback1: Action1<Boolean>) {
        val isBillingSetupComplete = billingClient.connectionState == BillingClient.ConnectionState.CONNECTED
        if (isBillingSetupComplete) {
            callback1.call(true)
        } else {
            DbLogger.enqueueLogDebug("Billing", "[isBillingSupported] Billing client not connected — attempting to connect")

            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult2) {
                    // Only an OK setup result counts as supported.
                    val status = billingResult.responseCode == BillingResponseCode.OK
                    callback1.call(status)
                }

                override fun onBillingServiceDisconnected() {
                    // A lost connection answers false. This method makes no reconnect attempt.
                    callback1.call(false)
                }
            })
        }
    }

    // ---- Circular reveal ----->X

    constructor(delegate: RevealDelegate) {
        revealDelegate = delegate
        // The delegate must itself be a View, or this cast throws ClassCastException.
        val view = delegate as View
        revealView = view
        // Clears the will-not-draw flag, so the view is drawn even without a background.
        view.setWillNotDraw(false)
        Path()
        Paint(7)
        val paint = Paint(1)
        scrimPaint = paint
        // Color 0 has zero alpha, so draw skips the scrim until setScrimColor sets a color with
        // nonzero alpha.
        paint.color = 0
    }

    /**
     * Draws the delegate's content, then the scrim over the whole view when its alpha is nonzero,
     * then the overlay if both it and reveal info exist.
     */
    fun draw(canvas: Canvas) {
        val scrim = scrimPaint
        val view = revealView
        val info = currentRevealInfo
        // Both branches draw the content and the scrim the same way.
        if (info != null && info.radius != Float.MAX_VALUE) {
            revealDelegate.drawContent(canvas)
            if (Color.alpha(scrim.color) != 0) {
                canvas.drawRect(0.0f, 0.0f, view.width.toFloat(), view.height.toFloat(), scrim)
            }
        } else {
            revealDelegate.drawContent(canvas)
            if (Color.alpha(scrim.color) != 0) {
                canvas.drawRect(0.0f, 0.0f, view.width.toFloat(), view.height.toFloat(), scrim)
            }
        }
        val overlay = overlayDrawable
        val overlayInfo = currentRevealInfo
        if (overlay != null && overlayInfo != null) {
            val bounds = overlay.bounds
            // Centers the overlay's bounds on the reveal center. For example, a 40×20 overlay with
            // bounds starting at (0, 0) and center (100, 50) is translated by (80, 40).
            val translationX = overlayInfo.centerX - bounds.width() / 2.0f
            val translationY = overlayInfo.centerY - bounds.height() / 2.0f
            canvas.translate(translationX, translationY)
            overlay.draw(canvas)
            // Undoes the translation, so any later drawing on the same canvas is not shifted.
            canvas.translate(-translationX, -translationY)
        }
    }

    /**
     * Returns a new RevealInfo built from the stored one, or null when no reveal is set.
     */
    fun getRevealInfo(): RevealInfo? {
        val info = currentRevealInfo ?: return null
        val copy = RevealInfo(info)
        // Replaces the fully revealed marker with MathUtils.furthestCornerDistance for the center
        // and the view size, so callers see a finite radius.
        if (copy.radius == Float.MAX_VALUE) {
            val view = revealView
            copy.radius = MathUtils.furthestCornerDistance(copy.centerX, copy.centerY, view.width.toFloat(), view.height.toFloat())
        }
        return copy
    }

    fun isOpaque(): Boolean {
        // Opaque only when the delegate's content is opaque and no partial circle is active,
        // meaning no reveal info or a fully revealed state.
        if (revealDelegate.isContentOpaque()) {
            val info = currentRevealInfo
            if (info == null || info.radius == Float.MAX_VALUE) {
                return true
            }
        }
        return false
    }

    fun setOverlayDrawable(drawable: Drawable?) {
        overlayDrawable = drawable
        // Invalidation schedules a redraw, so the change shows on the next draw.
        revealView.invalidate()
    }

    fun setScrimColor(color: Int) {
        scrimPaint.color = color
        revealView.invalidate()
    }

    /**
     * Null clears the reveal. Otherwise the first call stores RevealInfo(info), and later calls
     * copy centerX, centerY and radius into the stored instance, so the caller's object is not
     * kept.
     */
    fun setRevealInfo(info: RevealInfo?) {
        val view = revealView
        if (info == null) {
            currentRevealInfo = null
        } else {
            val current = currentRevealInfo
            if (current == null) {
                currentRevealInfo = RevealInfo(info)
            } else {
                val centerX = info.centerX
                val centerY = info.centerY
                val radius = info.radius
                current.centerX = centerX
                current.centerY = centerY
                current.radius = radius
            }
            // A radius reaching the furthest corner means the view is fully revealed.
            if (info.radius + 0.0001f >= MathUtils.furthestCornerDistance(info.centerX, info.centerY, view.width.toFloat(), view.height.toFloat())) {
                currentRevealInfo!!.radius = Float.MAX_VALUE
            }
        }
        // Runs on every path, clearing included, so the view redraws with the new state.
        view.invalidate()
    }

    // ---- Scheduler factory ----->X

    constructor(executorProvider: Any?, backendRegistryProvider: Any?, workSchedulerProvider: Any?, eventStoreProvider: Any?, guardProvider: Any?) {
        // Stores the five providers untyped. Nothing is resolved until get() is called.
        this.executorProvider = executorProvider
        this.backendRegistryProvider = backendRegistryProvider
        this.workSchedulerProvider = workSchedulerProvider
        this.eventStoreProvider = eventStoreProvider
        this.guardProvider = guardProvider
    }

    /**
     * Each call asks every provider again and constructs a new DefaultScheduler. No instance is
     * cached in this class.
     */
    override fun get(): Any {
        // Throws ClassCastException if a provider is not a javax.inject.Provider or supplies an
        // object of a different type.
        val executor = (executorProvider as Provider<*>).get() as Executor
        val backendRegistry = (backendRegistryProvider as Provider<*>).get() as BackendRegistry
        val workScheduler = (workSchedulerProvider as Provider<*>).get() as WorkScheduler
        val eventStore = (eventStoreProvider as Provider<*>).get() as EventStore
        val guard = (guardProvider as Provider<*>).get() as SynchronizationGuard
        return DefaultScheduler(executor, backendRegistry, workScheduler, eventStore, guard)
    }

    // ---- View model lazy ----->X

    constructor(viewModelClass: KClass<out ViewModel>, storeProducer: () -> ViewModelStore, factoryProducer: () -> ViewModelProvider.Factory, extrasProducer: () -> CreationExtras) {
        // View model constructor. Only the class and the producers are stored, and nothing is
        // created yet.
        this.viewModelClass = viewModelClass
        this.storeProducer = storeProducer
        this.factoryProducer = factoryProducer
        this.extrasProducer = extrasProducer
    }

    override val value: Any?
        get() {
            // Reads the cache without locking. Concurrent first reads may each reach
            // ViewModelProvider, which returns the instance already in the store for this class.
            var viewModel = cachedViewModel
            if (viewModel == null) {
                // The producers are called in order: factory, then store, then extras.
                val factory = factoryProducer()
                val store = storeProducer()
                viewModel = ViewModelProvider(store, factory, extrasProducer()).get(viewModelClass.java)
                cachedViewModel = viewModel
            }
            return viewModel
        }

    // Always throws.
    override fun isInitialized(): Boolean {
        throw NullPointerException()
    }

    // ---- Annotation argument forwarding ----->X

    constructor(argumentDelegate: AnnotationArgumentCollector, parentVisitor: AnnotationArgumentCollector, argumentName: Name?, annotations: ArrayList<*>) {
        // Forwarding constructor. The delegate receives every visit call, and the parent receives
        // the result in visitEnd.
        this.argumentDelegate = argumentDelegate
        this.parentVisitor = parentVisitor
        this.argumentName = argumentName
        this.annotations = annotations
    }

    override fun visitEnd() {
        // The delegate's visit is ended before annotations is read and the result stored.
        argumentDelegate.visitEnd()
        val parent = parentVisitor
        val name = argumentName
        // Wraps the single collected descriptor. An empty or multi-element list throws here,
        // before the parent map is touched.
        val annotationValue = AnnotationValue(annotations.single() as AnnotationDescriptor)
        (parent.arguments as HashMap<Name?, Any?>).put(name, annotationValue)
    }

    /**
     * This method and the visit methods below pass calls straight to argumentDelegate. Only
     * visitEnd adds behavior.
     */
    override fun visitEnum(name: Name?, enumClassId: ClassId, enumEntryName: Name) {
        argumentDelegate.visitEnum(name, enumClassId, enumEntryName)
    }

    override fun visitAnnotation(name: Name?, classId: ClassId): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        // Returns the delegate's nested visitor, so nested annotation arguments are handled by the
        // delegate, not by this class.
        return argumentDelegate.visitAnnotation(name, classId)
    }

    override fun visitClassLiteral(name: Name?, value: ClassLiteralValue) {
        argumentDelegate.visitClassLiteral(name, value)
    }

    override fun visitArray(name: Name?): KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor? {
        // Array arguments are likewise handled wholly by the delegate's array visitor.
        return argumentDelegate.visitArray(name)
    }

    override fun visit(name: Name?, value: Any?) {
        argumentDelegate.visit(name, value)
    }

    // ---- Preferences storage ----->X

    constructor(context: Context, preferences: SharedPreferences, preferencesCallback: PreferencesCallback) {
        preferencesAction = PreferencesAction(18)
        // Gson with default settings, created fresh for each instance built by this constructor.
        gson = GsonBuilder().create()
        // Preferences constructor. It sets only the preference fields, plus preferencesAction and
        // gson above.
        this.context = context
        this.preferences = preferences
        this.preferencesCallback = preferencesCallback
    }

}
