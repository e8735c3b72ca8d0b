package app.events.selection;

/**
 * The screen that owns a swimmer list whose rows can be picked for comparison (the event details
 * screen). The select dialog and the adapters only hand it on.
 */
public interface SwimmerSelectParent {
}
