package m9;

/** Keeps a bottom sheet's window drawn edge to edge for the given insets. */
public class EdgeToEdgeCallback {
    public final android.view.View a;
    public final androidx.core.view.WindowInsetsCompat b;
    public android.view.Window c;

    public EdgeToEdgeCallback(android.view.View bottomSheet, androidx.core.view.WindowInsetsCompat insets) {
        this.a = bottomSheet;
        this.b = insets;
    }

    public void setWindow(android.view.Window window) {
        this.c = window;
    }
}
