package engine;

/** Runs posted resource releases on the main thread. */
public final class MainThreadCallback implements android.os.Handler.Callback {
    public static final int RECYCLE = 1;

    public final int a;

    public MainThreadCallback(int kind) {
        this.a = kind;
    }

    /** Releases the resource posted with what == 1. */
    @Override
    public boolean handleMessage(android.os.Message message) {
        if (message.what == RECYCLE) {
            ((Lazy) message.obj).release();
            return true;
        }
        return false;
    }
}
