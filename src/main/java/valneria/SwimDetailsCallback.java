package valneria;

/** The same URI as {@link app.valneria.SessionUri}, under the name these callers import. */
public final class SwimDetailsCallback extends app.valneria.SessionUri {
    private SwimDetailsCallback() {
    }
}
