package app.transport;

/** Told when sending an event failed (null when it went through). */
public interface FailureListener {
    void onFailure(Exception exception);
}
