package app.back;

// Static state for BackDispatcher's State Machine.
public final class IdleInput extends com.bumptech.glide.d_2 {
    /**
     * Shared instance. The state flow is set to it when a gesture is cancelled.
     */
    public static final IdleInput IDLE = new IdleInput();

    @Override
    public final String toString() {
        return "Idle()";
    }
}
