package androidx.emoji2.text;

import android.app.Activity;
import android.content.Intent;

import com.pelvivio.aps.meetmobile.activities.MainActivity;

/**
 * A Runnable whose work is chosen by kind; target holds what that kind works on.
 */
public final class r_2 implements Runnable {
    public final int kind;
    public final Object target;

    public r_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 16: the splash screen's delay is over; the home screen replaces it.
            case 16: {
                Activity splash = (Activity) target;
                splash.startActivity(new Intent(splash, MainActivity.class));
                splash.finish();
                break;
            }
            default:
                break;
        }
    }
}
