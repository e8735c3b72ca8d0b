package androidx.work.impl;

/** A token for one started work. */
public final class j {
    public final model.WorkId a;

    public j(model.WorkId id) {
        this.a = id;
    }
}
