/*
 * Serves as one callback object for several swim-meet screens and for the subscription flow, with
 * the constructor's kind deciding what each overload does. The one-argument Func1 call maps a
 * value, such as a team title or product id, or by default decides whether a subscription entity
 * counts as owned. The Action1 call logs an error under a screen tag, posts an event, or logs
 * subscription failures and may upload recent logs. The two-argument call orders team scores or
 * map entries. A kind with no branch falls to each method's default, so callers must pick a kind
 * that fits the method they use.
 */
package app.meet.ui

import android.util.Log
import app.passport.ui.MultiActionCallback
import app.util.BusUtils
import app.subscription2.ActionHandler as CallbackSource
import com.pelvivio.aps.meetmobile.data.Swimmer
import com.pelvivio.aps.meetmobile.data.TeamScore
import com.pelvivio.aps.meetmobile.events.FetchMeetProductEvent
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.SubscriptionEntity
import com.pelvivio.aps.meetmobile.lib.purchase.product.model.SubscriptionState
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.SubscriptionProductsResults
import com.pelvivio.dblogger.ActiveDbLogger
import com.pelvivio.dblogger.DbLogger
import com.pelvivio.logger.ActiveLog
import com.facebook.internal.Utility
import consumer.ResultConsumer
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2

/**
 * Callback shared by several screens; [kind] selects what each method does.
 * [T] is the value type handed to the Action1 call, which keeps it apart from the Func1 call.
 */
class ResultHandler<T>(val kind: Int) : ResultConsumer<Throwable>, Action1<T>, CancelCallback,
    Utility.Mapper<Swimmer?, Int>, Func1<Any?, Any?>, Func2<Any?, Any?, Int> {

    /**
     * The source is not stored; only kind affects behaviour.
     */
    constructor(source: CallbackSource?, kind: Int) : this(kind)

    override fun accept(t: Throwable?) {
    }

    /**
     * Returns the swimmer's age as a number, so "12" gives 12 and a non-numeric age gives 0; a
     * null swimmer throws rather than mapping to 0.
     */
    override fun apply(t: Swimmer?): Int {
        return try {
            Integer.parseInt(t!!.age)
        } catch (ignored: NumberFormatException) {
            0
        }
    }

    override fun call(obj: Any?): Any? {
        when (kind) {
            // Yields true for any non-null value and false for null.
            8 -> return (obj as TeamScore?) != null
            10 -> return (obj as TeamScore).title
            11 -> return (obj as Map<*, *>).entries
            19 -> return obj as List<*>?
            20 -> return (obj as SubscriptionProductsResults).activeSubscription
            21 -> return (obj as SubscriptionProductsResults.SubscriptionProduct).productId
            22 -> {
                // Pairs the first three emissions with 1, 2 and 3 through MultiActionCallback;
                // zipWith ends once the range runs out, so a fourth emission is never combined.
                val observable = obj as Observable<Any?>
                return observable.zipWith(
                    Observable.range(1, 3),
                    MultiActionCallback(observable, 12)
                )
            }
            else -> {
                // Counts as owned when internalFound is true, or else when the server state is
                // active, in grace period or canceled. A null entity, an on-hold state or any
                // other state gives false. For example, internalFound false with state CANCELED
                // returns true. A null internalFound or null state throws through !!.
                val subscriptionEntity = obj as SubscriptionEntity?
                var foundProduct = false
                if (subscriptionEntity != null) {
                    if (!subscriptionEntity.internalFound!!) {

                        val subscriptionState = subscriptionEntity.getSubscriptionState()
                        ActiveDbLogger.logInfo(
                            "Subscription",
                            "[getSubscriptionState] Server subscription state: " + subscriptionState!!.stringValue
                        )

                        if (subscriptionState === SubscriptionState.SUBSCRIPTION_STATE_ON_HOLD) {
                            ActiveDbLogger.logWarn(
                                "Subscription",
                                "[getSubscriptionState] Subscription ON_HOLD — payment failed, posting hold event — productId="
                                        + subscriptionEntity.productId
                            )
                            // The thread is started and not awaited, so this branch still returns
                            // false.
                            Thread(androidx.appcompat.widget.k1_2(subscriptionEntity, 24)).start()
                        } else {
                            if ((subscriptionState === SubscriptionState.SUBSCRIPTION_STATE_ACTIVE) || (subscriptionState === SubscriptionState.SUBSCRIPTION_STATE_IN_GRACE_PERIOD) || (subscriptionState === SubscriptionState.SUBSCRIPTION_STATE_CANCELED)) {
                                foundProduct = true
                            }
                        }
                    } else {
                        foundProduct = true
                    }
                }

                return foundProduct
            }
        }
    }

    override fun onCancel() {
    }

    override fun call(obj: T) {
        when (kind) {
            // Kinds 2, 14 and 17 accept the value and do nothing; the logging kinds cast to a
            // nullable Throwable, so null is allowed there.
            1 -> Log.e("SwimmerDetailsFragment", "sync swimmer details err", obj as Throwable?)
            2 -> {
            }
            3 -> Log.e("SwimmerLandingFragment", "sync swimmer details error", obj as Throwable?)
            // Ignores the value and only posts a FetchMeetProductEvent on the shared bus.
            4 -> BusUtils.eventBus.post(FetchMeetProductEvent())
            6 -> ActiveLog.e("TeamDetailsFragment", "get points by swimmer error", obj as Throwable?)
            13 -> ActiveLog.e("TeamDetailsFragment", "show team scores item error", obj as Throwable?)
            14 -> {
            }
            15 -> ActiveLog.e("TeamDetailsFragment", "sync swimmer error", obj as Throwable?)
            16 -> ActiveLog.e("TeamLandingFragment", "sync favor teams err", obj as Throwable?)
            17 -> {
            }
            18 -> ActiveLog.e("TeamLandingFragment", "sync team err", obj as Throwable?)
            24 -> {
                val e = obj as Throwable
                // Unknown-host failures are skipped entirely, with no log and no upload.
                if (e !is UnknownHostException) {
                    ActiveDbLogger.logError(
                        "Subscription",
                        "[subscriptionStateObs] " + e.javaClass.simpleName + ": " + e.message
                    )
                    // Upload the last day of billing and subscription logs
                    val instance = Calendar.getInstance()
                    // The upload window runs from this moment one calendar day back up to now.
                    instance.add(Calendar.DATE, -1)
                    val time = instance.time
                    val list = ArrayList(Arrays.asList("Billing", "Subscription"))
                    val date = Date()
                    // With the database logger disabled, only a console error is written and
                    // nothing is uploaded.
                    if (!DbLogger.enabled) {
                        Log.e(
                            "ActiveDbLog",
                            "ActiveDbLog has not been initialized. Call ActiveDbLog.configure(context).build() first in your Application class."
                        )
                    } else {
                        DbLogger.logUploader.uploadLogs(list, time, date, false)
                    }
                }
            }
            25 -> {
                val e = obj as Throwable
                if (e !is UnknownHostException) {
                    ActiveDbLogger.logError(
                        "Subscription",
                        "[onConnectionSetupFailed] " + e.javaClass.simpleName + ": " + e.message
                    )
                }
            }
            else -> {
                // Any kind without its own branch, such as 5, ends here; a null value throws at
                // this non-null cast.
                val e = obj as Throwable
                if (e !is UnknownHostException) {
                    ActiveDbLogger.logError(
                        "Subscription",
                        "[handleBillingException] Server fallback failed — " + e.javaClass.simpleName
                                + ": " + e.message
                    )
                }
            }
        }
    }

    override fun call(obj: Any?, obj2: Any?): Int {
        when (kind) {
            9 -> {
                val score = obj as TeamScore
                val otherScore = obj2 as TeamScore

                // Compares types ignoring case, so "Relay" and "relay" rank equal.
                return score.getType().compareTo(otherScore.getType(), ignoreCase = true)
            }
            else -> {
                val entry = obj as Map.Entry<*, *>
                val otherEntry = obj2 as Map.Entry<*, *>

                // Orders entries by String key in natural, case-sensitive order; a non-String key
                // throws ClassCastException.
                return (entry.key as String).compareTo(otherEntry.key as String)
            }
        }
    }
}
