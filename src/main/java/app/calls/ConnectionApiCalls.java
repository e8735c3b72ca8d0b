package app.calls;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Runs a connection API call asynchronously and hands its outcome to the callback.
 */
public final class ConnectionApiCalls {
    private ConnectionApiCalls() {
    }

    public static void subscribe(Call call, Callback callback) {
        call.enqueue(callback);
    }

    public static void execute(Call call, Callback callback) {
        call.enqueue(callback);
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
