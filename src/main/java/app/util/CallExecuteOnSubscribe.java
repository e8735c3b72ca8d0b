/*
 * Turns a Retrofit Call into an RxJava Single by executing the call synchronously on the
 * subscribing thread.
 */
package app.util;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import rx.Single;
import rx.SingleSubscriber;

public final class CallExecuteOnSubscribe implements Single.OnSubscribe {
    public final Call request;

    public CallExecuteOnSubscribe(Call request) {
        this.request = request;
    }

    @Override
    public final void call(Object func1) {
        Call call = this.request;
        SingleSubscriber subscriber = (SingleSubscriber) func1;
        try {
            Response response = call.execute();
            subscriber.onSuccess(response);
        } catch (IOException e) {
            subscriber.onError(e);
        }
    }
}
