package app.prefs;

/** The same device id holder as {@link account.EmptyAccountName}, under the name these callers import. */
public final class EmptyAccountName extends account.EmptyAccountName {
    private EmptyAccountName() {
    }
}
