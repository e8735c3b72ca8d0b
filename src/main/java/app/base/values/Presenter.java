package app.base.values;

/**
 * Something that is handed a value to present.
 */
public interface Presenter {
    void setValue(Object value);
}
