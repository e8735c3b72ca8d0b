package app.listeners;

import app.feedback.remote.ConnectionRepo;

/** The names under which the app reaches the one cache of the user's notes. */
public final class NotesStore {
    public static final ConnectionRepo instance = new ConnectionRepo();
    public static final ConnectionRepo cache = instance;
    public static final ConnectionRepo repo = instance;
    public static final ConnectionRepo connectionRepo = instance;

    private NotesStore() {
    }
}
