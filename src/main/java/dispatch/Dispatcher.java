package dispatch;

/** Dispatches back presses. */
public class Dispatcher {
    public Object invoker;

    /** Routes back presses through the platform dispatcher once the activity is created. */
    public void setOnBackInvokedDispatcher(Object invoker) {
        this.invoker = invoker;
    }
}
