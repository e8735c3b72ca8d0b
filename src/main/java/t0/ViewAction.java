package t0;

/** An action performed on a view; true when it was handled. */
public interface ViewAction {
    boolean perform(android.view.View view);
}
