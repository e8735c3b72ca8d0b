package holders;

/** What DispatchTask kind 5 hands to a session row with the delegating handler. */
public interface DelegateCallback {
}
