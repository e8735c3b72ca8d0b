package app.callback;

/** One event_metadata row: a name and its value. */
public final class EventMetadata {
    public final String name;
    public final String value;

    public EventMetadata(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
