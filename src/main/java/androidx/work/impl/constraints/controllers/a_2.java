package androidx.work.impl.constraints.controllers;

/** Told when a constraint's state changes. */
public interface a_2 {
    void a(Object state);
}
