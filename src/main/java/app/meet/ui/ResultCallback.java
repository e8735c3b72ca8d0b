package app.meet.ui;

/**
 * A page of the Favor tab that lists what matches the tab's search query.
 */
public interface ResultCallback {
    void setQuery(String query);
}
