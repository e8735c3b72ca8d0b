package app.eventdetails.callbacks;

/**
 * The event details screen as the swimmer select dialog's parent: the dialog's compare button
 * hands the picked entries back to it.
 */
public interface SwimmerSelectListener3 {
}
