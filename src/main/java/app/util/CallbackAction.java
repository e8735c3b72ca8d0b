/*
 * Forwards the outcome of a Retrofit Call to a SyncCallback; as an Action1 it receives either a
 * Response or a Throwable and chooses the callback by callbackType.
 */
package app.util;

import retrofit2.Call;
import retrofit2.Response;

import com.pelvivio.aps.meetmobile.service.SyncCallback;
import rx.functions.Action1;

public final class CallbackAction implements Action1 {
    public final int callbackType;
    public final SyncCallback service;
    public final Call call;

    public CallbackAction(SyncCallback syncCallback, Call retrofitCall, int type) {
        this.callbackType = type;
        this.service = syncCallback;
        this.call = retrofitCall;
    }

    @Override
    public final void call(Object feedCallback) {
        // Type 0 casts the argument to Response and calls onResponse, and any other type casts it
        // to Throwable for onFailure. Pairing a type with the wrong kind of value therefore throws
        // ClassCastException.
        switch (callbackType) {
            case 0: {
                Call call = this.call;
                Response response = (Response) feedCallback;
                service.onResponse(call, response);
                break;
            }
            default: {
                Call call = this.call;
                Throwable throwable = (Throwable) feedCallback;
                service.onFailure(call, throwable);
                break;
            }
        }
    }
}
