package app.work;

/**
 * The scheduler app.work.DelayedWorkTracker is built with; it names no members.
 */
public interface WorkScheduler {
}
