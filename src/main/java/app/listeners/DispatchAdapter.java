package app.listeners;

/** Holds the swimmer the user chose last among their own swimmers, for the screens that share it. */
public final class DispatchAdapter {

    private static final DispatchAdapter INSTANCE = new DispatchAdapter();

    /** The chosen swimmer, or null. */
    public Object delegate;

    public static DispatchAdapter getInstance() {
        return INSTANCE;
    }
}
