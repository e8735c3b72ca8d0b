package app.eventdetails.callbacks;

/**
 * The event details screen as the comparison dialog's parent; the dialog finds it among its
 * parents and hands it on.
 */
public interface EventDetailsCallback2 {
}
