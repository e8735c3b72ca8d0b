package timing;

/** A clock. */
public final class TimeSource {
    public final int a;

    public TimeSource(int kind) {
        this.a = kind;
    }

    /** The current time in milliseconds. */
    public long getTime() {
        return System.currentTimeMillis();
    }
}
