package za;

import android.graphics.Typeface;

import app.callback.ActivityCallback;

/** A posted task; kind selects what it runs. */
public final class b_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public b_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public void run() {
        switch (a) {
            case 13:
                // The typeface request succeeded: hand the typeface to the callback.
                ((ActivityCallback) b).onTypefaceRetrieved((Typeface) c);
                break;
            default:
                break;
        }
    }
}
