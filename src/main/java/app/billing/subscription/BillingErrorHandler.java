/*
 * Serves two separate callbacks whose fields are typed at the point of use. As an Action1 it
 * finishes a subscription check after a billing error, using the server's answer and the stored
 * billing code. As a ResultCallback it reschedules a transport, passing the stored int plus one.
 */
package app.billing.subscription;

import java.util.Date;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2;

import rx.functions.Action1;

import com.pelvivio.dblogger.DbLogger;

import cache2.CacheManager2;
import scheduling.ServerConfig;
import status.SubscriptionStatusCallback;
import sync.ResultCallback;
import transport.TransportContext;

public final class BillingErrorHandler implements Action1, ResultCallback {
    public final Object checker;
    public final Object callback;
    public final int errorCode;

    public BillingErrorHandler(int i, Object obj, Object obj2) {
        this.checker = obj;
        this.callback = obj2;
        this.errorCode = i;
    }

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        CacheManager2 cacheManager2 = (CacheManager2) this.checker;
        SubscriptionStatusCallback statusCallback = (SubscriptionStatusCallback) this.callback;
        // TRUE from the server counts as subscribed: the check date is stamped so
        // hasValidSubscription skips a refresh for a day, and success is reported; otherwise the
        // billing code goes to the error callback.
        if (((Boolean) obj).booleanValue()) {
            cacheManager2.lastCheckDate = new Date();
            statusCallback.onRestoreFinished(true);
            return;
        }
        int i = this.errorCode;
        DbLogger.logError("Subscription", "[handleBillingException] Server also reports not subscribed — billing error code: " + i);
        statusCallback.onSubscribeError(i);
    }

    @Override // sync.ResultCallback
    public final Object execute() {
        ((ServerConfig) ((o_2) this.checker).d).schedule((TransportContext) this.callback, this.errorCode + 1, false);
        return null;
    }
}
