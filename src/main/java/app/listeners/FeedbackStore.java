package app.listeners;

/** The names under which the app reaches the one connection and feedback store. */
public final class FeedbackStore {
    public static final ConnectionStore connectionStore = ConnectionStore.instance;
    public static final ConnectionStore cache = ConnectionStore.instance;
    public static final ConnectionStore INSTANCE = ConnectionStore.instance;
    public static final ConnectionStore instance = ConnectionStore.instance;

    private FeedbackStore() {
    }
}
