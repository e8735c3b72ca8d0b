/*
 * Runs one of several actions chosen by kind, each casting first, second and third to the types
 * its branch needs, so a kind run with other argument types throws ClassCastException. Kind 0
 * cancels unfinished work carrying tag second through WorkCancellation.cancel. Kind 1 sets up
 * emoji font loading on executor third. Kind 2 ends a view transition, kinds 4 to 9 forward to
 * static Firebase helpers, and any other kind sends a purchase token to the billing client's
 * consume call.
 */
package app.task

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.d2_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import app.billing2.PurchaseManager
import app.purchase.InAppPurchaseManager
import com.android.billingclient.api.ConsumeParams
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig
import favorite.FavoriteActions
import com.google.android.gms.common.util.BiConsumer
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import java.util.concurrent.ThreadPoolExecutor

/** Single-use runnable; [kind] selects what [run] does with its three arguments. */
class MultiRunnable(
    @JvmField val first: kotlin.Any?,
    @JvmField val kind: Int,
    @JvmField val second: kotlin.Any?,
    @JvmField val third: kotlin.Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val d = first as WorkDatabase
                val e = second as String
                val f = third as WorkManagerImpl
                val dao = d.workSpecDao()
                // Each unfinished work id carrying tag e is cancelled on its own through the same
                // helper TaskRunnable uses; when no id matches, nothing is cancelled.
                for (it in dao.getUnfinishedWorkWithTag(e) as List<String>) {
                    WorkCancellation.cancel(f, it)
                }
            }
            1 -> {
                val d = first as AppConfig
                val e = second as com.bumptech.glide.e_2
                val f = third as ThreadPoolExecutor
                try {
                    // A null from d_2.i is turned into an exception inside the try, so it takes
                    // the same failure path as any other error below.
                    val emojiCompat = com.bumptech.glide.d_2.i(d.context) ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = emojiCompat.b as androidx.emoji2.text.s_2
                    // loader.s is assigned while holding loader.f, before the load call that
                    // receives the same executor through l_2.
                    synchronized(loader.f) { loader.s = f }
                    (emojiCompat.b as androidx.emoji2.text.j).c(androidx.emoji2.text.l_2(e, f))
                } catch (t: Throwable) {
                    // On any failure, including a missing provider, the error goes to e.w and
                    // executor f is shut down, so it accepts no further tasks.
                    e.w(t)
                    f.shutdown()
                }
            }
            2 -> {
                val d = first as ViewGroup
                val e = second as View
                val f = third as androidx.fragment.app.d_2
                // endViewTransition lets d finish removing e, which it kept while e was animating;
                // only after that is f passed to f.c.a.c.
                d.endViewTransition(e)
                f.c.a.c(f)
            }
            3 -> {
                val d = first as d2_2
                val e = second as d2_2
                val f = third as androidx.fragment.app.m_2
                val c = d.c
                val a = e.c
                if (f.o) a.enterTransitionCallback else c.enterTransitionCallback
            }
            // Kinds 4 to 9 only unpack their three arguments and pass them, in order, to the
            // static helper named in the branch.
            4 -> {
                val d = first as CrashlyticsCore
                val e = second as Throwable
                val f = third as Map<*, *>
                CrashlyticsCore.i(d, e, f)
            }
            5 -> {
                val d = first as SessionManager
                val e = second as Context
                val f = third as PerfSession
                SessionManager.b(d, e, f)
            }
            6 -> {
                val d = first as TransportManager
                val e = second as GaugeMetric
                val f = third as ApplicationProcessState
                TransportManager.f(d, e, f)
            }
            7 -> {
                val d = first as TransportManager
                val e = second as TraceMetric
                val f = third as ApplicationProcessState
                TransportManager.c(d, e, f)
            }
            8 -> {
                val d = first as TransportManager
                val e = second as NetworkRequestMetric
                val f = third as ApplicationProcessState
                TransportManager.d(d, e, f)
            }
            9 -> {
                val d = first as BiConsumer<*, *>
                val e = second as String
                val f = third as ConfigContainer
                ConfigGetParameterHandler.a(d, e, f)
            }
            else -> {
                val a = first as InAppPurchaseManager
                // The cast to String? lets a null token get past the cast and reach the explicit
                // check below.
                val b = second as String?
                val c = third as FavoriteActions
                // The token is checked before the consume request is built; a null token throws
                // instead of sending a request without one.
                if (b == null) {
                    throw IllegalArgumentException("Purchase token must be set")
                }
                // The token goes into the consume call; c receives the store's answer.
                (a.c as PurchaseManager).billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(b).build(), c)
            }
        }
    }
}
