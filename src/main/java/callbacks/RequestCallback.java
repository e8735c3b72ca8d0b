/*
 * Logs, under MainActivity's tag, how an unawaited Retrofit call ended; the kind fixed at
 * construction picks the message, and any kind other than 25 throws IllegalStateException from
 * either callback.
 */
package callbacks;

import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.logger.ActiveLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to a request nobody waits for; kind picks what is noted. Kind 25: the device's
 * registration for push messages.
 */
public final class RequestCallback implements Callback {
    public final int kind;

    public RequestCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {
            case 25:
                // Retrofit calls onResponse for every HTTP status, so error codes such as 404 are
                // logged here too, not as failures.
                ActiveLog.i(MainActivity.class, "push registration answered " + response.code());
                break;
            default:
                throw new IllegalStateException("RequestCallback kind " + kind);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (kind) {
            case 25:
                // Reached when no HTTP response arrived, such as a network error.
                ActiveLog.w(MainActivity.class, "push registration failed", t);
                break;
            default:
                throw new IllegalStateException("RequestCallback kind " + kind);
        }
    }
}
