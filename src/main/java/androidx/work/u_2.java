package androidx.work;

/**
 * The handle app.work.DelayedWorkTracker is built with; it names no members.
 */
public interface u_2 {
}
