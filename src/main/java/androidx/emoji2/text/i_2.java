package androidx.emoji2.text;

import app.callback.ActivityCallback;

/** A posted task carrying a code; kind selects what it runs. */
public final class i_2 implements Runnable {
    public final int a;
    public final int b;
    public final Object c;

    public i_2(int code, int kind, Object target) {
        this.a = code;
        this.b = kind;
        this.c = target;
    }

    @Override
    public void run() {
        switch (b) {
            case 4:
                // The typeface request failed with code a.
                ((ActivityCallback) c).onTypefaceRequestFailed(a);
                break;
            default:
                break;
        }
    }
}
