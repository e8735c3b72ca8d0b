package j9;

import android.view.accessibility.AccessibilityManager;

/**
 * The touch-exploration listener a hide-on-scroll behaviour keeps while its view is attached.
 */
public interface a_2 extends AccessibilityManager.TouchExplorationStateChangeListener {
}
