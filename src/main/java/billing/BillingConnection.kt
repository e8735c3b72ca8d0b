package billing

import android.os.Handler
import com.android.billingclient.api.BillingResult
import com.google.android.gms.internal.play_billing.zzie
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException

/** The billing client as its setup code sees it: its connection, threads and failure log. */
interface BillingConnection {
    fun isReady(): Boolean

    fun startConnection(listener: BillingStateListener)

    /** The handler that timeouts and results are posted to. */
    fun resultHandler(): Handler

    /** The executor that client calls run on. */
    fun workExecutor(): ExecutorService

    /** The result reported when a call could not be run. */
    fun missingResult(): BillingResult

    fun logFailure(code: Int, reason: zzie, result: BillingResult)

    companion object {
        /**
         * Runs the call on the executor; if it has not finished after timeoutMillis, it is
         * cancelled and onTimeout runs on the handler. Returns null when the executor refuses it.
         */
        @JvmStatic
        fun executeAsync(
            call: Callable<*>, timeoutMillis: Long, onTimeout: Runnable, handler: Handler,
            executor: ExecutorService
        ): Future<*>? {
            val future = try {
                executor.submit(call)
            } catch (e: RejectedExecutionException) {
                return null
            }
            handler.postDelayed({
                if (!future.isDone && !future.isCancelled) {
                    future.cancel(true)
                    onTimeout.run()
                }
            }, (timeoutMillis * 0.95).toLong())
            return future
        }
    }
}
