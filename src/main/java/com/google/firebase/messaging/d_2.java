package com.google.firebase.messaging;

import androidx.activity.result.ActivityResultCallback;

import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.logger.ActiveLog;

/**
 * A callback whose role kind picks; each logs the outcome of a request the home screen fires and
 * doesn't wait for. Kind 17: the promotion request failed. Kinds 18 and 19: the subscription sync
 * ended or failed. Kinds 20 and 21: the promotion's remaining count was lowered, or that failed.
 * Kind 22: the notification permission was granted or refused.
 */
public final class d_2 implements rx.functions.Action1, io.reactivex.functions.Consumer, ActivityResultCallback {
    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void call(Object value) {
        switch (kind) {
            case 17:
                ActiveLog.w(MainActivity.class, "promotion request failed", (Throwable) value);
                break;
            case 18:
                ActiveLog.d(MainActivity.class, "subscription synced: " + value);
                break;
            case 19:
                ActiveLog.w(MainActivity.class, "subscription sync failed", (Throwable) value);
                break;
            case 20:
                ActiveLog.d(MainActivity.class, "promotion count lowered: " + value);
                break;
            case 21:
                ActiveLog.w(MainActivity.class, "promotion count not lowered", (Throwable) value);
                break;
            case 22:
                ActiveLog.i(MainActivity.class, "notification permission granted: " + value);
                break;
            default:
                throw new IllegalStateException("d_2 kind " + kind);
        }
    }

    @Override
    public void accept(Object value) {
        call(value);
    }

    @Override
    public void onActivityResult(Object value) {
        call(value);
    }
}
