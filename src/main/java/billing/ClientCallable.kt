package billing

import com.android.billingclient.api.BillingResult
import listeners.SetupResultListener
import java.util.concurrent.Callable

/** Checks the client once it is set up and hands the answer to the listener. */
class ClientCallable(@JvmField val client: BillingConnection, @JvmField val listener: SetupResultListener) : Callable<Any?> {
    override fun call(): Any? {
        listener.onResult(
            if (client.isReady()) BillingResult.newBuilder().setResponseCode(0).build() else client.missingResult()
        )
        return null
    }
}
