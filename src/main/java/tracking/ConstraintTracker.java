package tracking;

/** Tracks one constraint (battery, network, storage) and keeps its current state. */
public class ConstraintTracker {
    public volatile Object currentState;
}
