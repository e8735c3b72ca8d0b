package edgetoedge;

import android.graphics.Color;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.core.view.WindowCompat;

/**
 * Lays a screen out edge to edge: its content goes under transparent status and navigation bars, and the screen
 * pads itself by the insets it is given.
 */
public final class EdgeToEdgeEnabler {
    private EdgeToEdgeEnabler() {
    }

    public static void enable(ComponentActivity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
