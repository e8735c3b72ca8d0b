package s0;

/** The outcome of a request: whether it succeeded, and the data it returned. */
public final class Outcome {
    public final boolean success;
    public final Object data;

    public Outcome(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }
}
