package events;

/**
 * Posted on the app's bus after a meet was recorded as last visited.
 */
public class LastVisitedMeetsChangedEvent {
}
