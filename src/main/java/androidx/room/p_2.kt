package androidx.room

import android.os.Handler
import android.os.Looper
import app.billing3.MultiTaskHandler
import app.delegate.DelegatingHandler
import app.multi.MultiHandler
import roleui.RoleViewModel

/**
 * A task; kind picks the job. Kind 6: the server answered a profile save with 401, so the session
 * is over: it is logged out, then the role screen stops loading and shows the error.
 */
class p_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                MultiHandler.logout()
                val handler = (target as DelegatingHandler).target as MultiTaskHandler
                Handler(Looper.getMainLooper()).post {
                    val viewModel = handler.delegate as RoleViewModel
                    viewModel.loading.setValue(false)
                    viewModel.errorMessage.setValue("Network error: 401")
                }
            }
        }
    }
}
