package edgetoedge;

import android.app.Activity;

import androidx.core.view.WindowCompat;

/**
 * Lays a screen out edge to edge: its content goes under the system bars, and the screen pads
 * itself from the insets it is given.
 */
public final class EdgeToEdgeHelper {

    private EdgeToEdgeHelper() {
    }

    public static void enable(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }
}
