/*
 * Runs one of twenty-five actions picked by kind, casting first and second to the types that
 * branch expects; a kind given arguments of other types throws ClassCastException. The secondary
 * constructor takes a WorkManagerImpl and a UUID but stores them swapped as kind 1, matching that
 * branch's cast order. MultiCallable builds its cancel-by-id task through that constructor. The
 * branches cover WorkManager cancellation and listener calls, moving a serial queue on, image
 * download callbacks, web login completion, date-picker error text, Firebase helpers, view
 * tagging, fragment strict-mode crashes, billing UI updates, a countdown and JobService
 * completion.
 */
package app.task

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.strictmode.Violation
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import com.pelvivio.aps.meetmobile.R
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.ProductResult
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult
import com.pelvivio.aps.meetmobile.network.avatar.ImageDownloadTask
import com.pelvivio.aps.meetmobile.util.WorkProcessor
import com.pelvivio.consumer.passport.activity.WebAuthActivity
import com.pelvivio.logger.ActiveLog
import com.android.billingclient.api.Purchase
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.datepicker.a0_2
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.`RemoteConfigKt$configUpdates$1$registration$1`
import dispatch.Dispatcher
import fonts.TypefaceCallback
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import launch.WorkLauncher
import model.WorkId
import org.greenrobot.eventbus.util.AsyncExecutor
import tracking.ConstraintTracker
import views.TagStamper
import app.ui.support.DialogUtils
import app.meet.ui.BillingResultListener
import app.meet.ui.PromotionBillingCallback
import app.meet.ui.SubscriptionController
import app.billing2.PurchaseManager

/** Single-use Runnable; [kind] selects what [run] does with [first] and [second]. */
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val first: kotlin.Any?,
    @JvmField val second: kotlin.Any?,
) : Runnable {

    constructor(
        first: WorkManagerImpl,
        second: UUID,
    ) : this(
        kind = 1,
        first = second,
        second = first
    )

    override fun run() {
        when (kind) {
            0 -> {
                val e = first as WorkDatabase
                val f = second as WorkManagerImpl
                // Every unfinished work id in the database is cancelled, one at a time, through
                // WorkCancellation.cancel with the manager from second.
                for (it in e.workSpecDao().allUnfinishedWork as List<String>) {
                    WorkCancellation.cancel(f, it)
                }
            }
            1 -> {
                val f = second as WorkManagerImpl
                // The UUID is turned into its string form because WorkCancellation.cancel is
                // called with String ids.
                val e = (first as UUID).toString()
                WorkCancellation.cancel(f, e)
            }
            2 -> {
                val e = first as Runnable
                val d = second as TaskQueue
                // The finally moves the queue on even when the task throws, and the exception
                // still propagates after scheduleNext. Kind 14 does the same with its arguments in
                // the opposite order.
                try {
                    e.run()
                } finally {
                    d.scheduleNext()
                }
            }
            3 -> {
                val e = first as androidx.work.impl.d_2
                val d = second as WorkId
                val l = e.k
                // The whole loop runs while holding e.k, and each listener in e.j gets the same
                // work id together with false.
                synchronized(l) {
                    for (listener in e.j as ArrayList<androidx.work.impl.a_2>) {
                        listener.d(d, false)
                    }
                }
            }
            4 -> {
                val d = first as ImageDownloadTask
                val e = second as Bitmap
                d.postBitmapResult(e)
            }
            5 -> {
                val d = first as ImageDownloadTask
                val e = second as String
                d.downloadToCache(e)
            }
            6 -> {
                val d = first as WebAuthActivity
                val e = second as String?
                d.frameLayout?.visibility = View.GONE
                // The loading state is shown before the branch, so it is in place whether login
                // goes on or the activity finishes.
                d.findViewById<View>(R.id.close).visibility = View.GONE
                d.loadingText?.setText(R.string.passport_login)
                d.tokenLoadingView?.visibility = View.VISIBLE
                // A null code and an empty code both end the activity with a false result. Only a
                // non-empty code clears the web cookies, flushes them to storage and then hands
                // the code to the view model.
                if (e?.isNotEmpty() == true) {
                    CookieManager.getInstance().removeAllCookies(null)
                    CookieManager.getInstance().flush()
                    d.loginViewModel.setAuthCode(e)
                } else {
                    d.finishWithResult(false)
                }
            }
            7 -> {
                val d = first as com.google.android.material.datepicker.d_2
                val e = second as String
                val l = d.c
                val f = d.e
                val o = l.context
                // The message is built as three lines: the invalid-format text, the expected
                // pattern e, and an example made by formatting a0_2.d()'s time with f. Spaces in e
                // and in the example are replaced by character 160.
                var error = o.getString(R.string.mtrl_picker_invalid_format) + "\n"
                error += """${String.format(o.getString(R.string.mtrl_picker_invalid_format_use), e.replace(' ', (160).toChar()))}
"""
                val example = o.getString(R.string.mtrl_picker_invalid_format_example)
                val c = a0_2.d().timeInMillis
                error += String.format(example, (f.format(Date(c))).replace(' ' , (160).toChar()))
                l.error = error
                d.a()
            }
            8 -> {
                val d = first as UserMetadata
                val e = second as List<*>
                UserMetadata.b(d, e)
            }
            9 -> {
                val d = first as DeviceCacheManager
                val e = second as Context
                DeviceCacheManager.a(d, e)
            }
            10 -> {
                val d = first as AppStartTrace
                val e = second as TraceMetric.Builder
                AppStartTrace.c(d, e)
            }
            11 -> {
                val d = first as kotlinx.coroutines.channels.ProducerScope<*>
                val e = second as ConfigUpdate
                `RemoteConfigKt$configUpdates$1$registration$1`.a(d, e)
            }
            12 -> {
                val activity = first as ComponentActivity
                val b = second as Dispatcher
                activity.lifecycle.addObserver(androidx.core.view.l_2(1, b, activity))
            }
            13 -> {
                val d = first as TagStamper
                val decors = second as Array<View>
                // A tag id of -1 turns that step off. Stamping runs before clearing, so if timeTag
                // and clearTag are the same id, every view ends with a null tag.
                if (d.timeTag != -1) {
                    for (decor in decors) {
                        decor.setTag(d.timeTag, System.nanoTime())
                    }
                }
                if (d.clearTag != -1) {
                    for (decor in decors) {
                        decor.setTag(d.clearTag, null)
                    }
                }
            }
            14 -> {
                val e = first as TaskQueue
                val d = second as Runnable
                try {
                    d.run()
                } finally {
                    e.scheduleNext()
                }
            }
            15 -> {
                val e = first as String
                val d = second as Violation
                // The violation is logged with its stack trace and then rethrown, ending the
                // thread that runs this task with that exception.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $e", d)
                throw d
            }
            16 -> {
                val d = first as TypefaceCallback
                val e = second as Typeface
                d.onTypefaceLoaded(e)
            }
            17 -> {
                val d = first as AsyncExecutor
                val e = second as AsyncExecutor.RunnableEx
                d.execute(e)
            }
            18 -> {
                val c = this.first as WorkLauncher
                val d = this.second as androidx.work.impl.j
                with(c.processor as WorkProcessor) { stop(d, 3) }
            }
            19 -> {
                val d = first as PurchaseManager
                val e = second as Purchase
                d.acknowledgePurchaseWithRetry(e, 0, 500)
            }
            20 -> {
                val e = first as List<androidx.work.impl.constraints.controllers.a_2>
                val d = second as ConstraintTracker
                for (listener in e) {
                    // currentState is read again for each listener, not once before the loop.
                    listener.a(d.currentState)
                }
            }
            21 -> {
                val d = first as PromotionBillingCallback
                val e = second as ArrayList<BillingResult>
                // Nothing happens when d.ref.get() gives null, when the controller has a pending
                // refresh or when it has no root view.
                val ref = d.ref.get() as SubscriptionController?
                if (ref != null && (!ref.pendingRefresh && (!ref.pendingRefresh && ref.rootView != null))) {
                    // An empty result list marks the offer unavailable; a non-empty list clears
                    // that flag and fills in the prices.
                    if (e.isNotEmpty()) {
                        ref.setUnavailable(false)
                        for (result in e) {
                            // Only results with code 80001 are cast to ProductResult. The sku
                            // picks the slot: a match with errorMessage fills the monthly price
                            // and a match with statusMessage the annual one, and each also shows
                            // its unit view if present.
                            if (result.resultCode == 80001) {
                                result as ProductResult
                                if (result.sku == ref.errorMessage) {
                                    ref.setLabelAndEnable(R.id.monthlyPrice, result.price)
                                    ref.rootView.findViewById<View>(R.id.monthly_unit)?.run { visibility = View.VISIBLE }
                                } else if (result.sku == ref.statusMessage) {
                                    ref.setLabelAndEnable(R.id.annualPrice, result.price)
                                    ref.rootView.findViewById<View>(R.id.annual_unit)?.run { visibility = View.VISIBLE }
                                }
                            }
                        }
                    } else {
                        ref.setUnavailable(true)
                    }
                }
            }
            22 -> {
                val d = first as BillingResultListener
                val f = second as BillingResult?
                val ref = d.fragmentRef.get() as SubscriptionController?
                if (ref != null && (!ref.pendingRefresh)) {
                    // purchasing is cleared before the listener check, so it is reset even when
                    // the method returns early because the listener is null.
                    ref.purchasing = false
                    if (ref.pendingRefresh || ref.listener == null) {
                        return
                    }
                    // Success needs code 80002 and a SubscribeResult. In that case a toast is
                    // shown when an activity is at hand, and the listener starts refreshing.
                    if (f != null && f.resultCode == 80002 && f is SubscribeResult) {
                        val fragment: Fragment? = ref.fragment
                        if (fragment != null) {
                            if (fragment.isAdded || !ref.fragment.isDetached || !ref.fragment.isRemoving || ref.activity != null) {
                                ref.activity?.let {
                                    Toast.makeText(it, it.getString(R.string.toast_subscription_success), Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                        ref.listener.setRefreshing(true)
                    } else {
                        ActiveLog.w("v0", "Subscription failed")
                        // A null result is only logged. Code 7 also starts a refresh and returns;
                        // any other code stops refreshing and shows an error dialog, but only when
                        // a context exists.
                        if (f != null) {
                            if (f.resultCode == 7) {
                                ref.listener.setRefreshing(true)
                                return
                            } else if (ref.context != null) {
                                ref.listener.setRefreshing(false)
                                DialogUtils.showErrorDialog(ref.context, f.resultCode)
                            }
                        }
                    }
                }
            }
            23 -> {
                val count = first as AtomicInteger
                val d = second as Runnable
                // Each run decrements the count once. Starting at 2, the second run reaches 0 and
                // runs d, and any later run sees a value below 0 and runs d again.
                if (count.decrementAndGet() <= 0) {
                    d.run()
                }
            }
            else -> {
                val d = first as JobInfoSchedulerService
                val e = second as JobParameters
                // Passing false tells JobScheduler the job is finished and should not be
                // rescheduled.
                d.jobFinished(e, false)
            }
        }
    }
}
