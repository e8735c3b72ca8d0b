package androidx.work.impl;

/** Told when a work has finished executing. */
public interface a_2 {
    void d(model.WorkId id, boolean needsReschedule);
}
