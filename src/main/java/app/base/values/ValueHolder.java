package app.base.values;

/**
 * Holds a single value; the previous value is cleared before a new one is set.
 */
public abstract class ValueHolder implements Presenter {
    public Object value;

    /**
     * A non-null old value is cleared first. onValueSet runs even when newValue is null.
     */
    @Override
    public void setValue(Object newValue) {
        Object previousValue = this.value;
        if (previousValue != null) {
            this.onValueCleared(previousValue);
        }
        this.value = newValue;
        this.onValueSet(newValue);
    }

    public abstract void onValueCleared(Object oldValue);

    public abstract void onValueSet(Object value);
}
