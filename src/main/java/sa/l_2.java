package sa;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

/**
 * A text field's end layout as ViewAttachStateListener's default kind keeps it: the accessibility
 * manager and the touch-exploration listener it registers while attached. Nothing in the app builds
 * one.
 */
public class l_2 extends LinearLayout {
    public AccessibilityManager N;
    public AccessibilityManager.TouchExplorationStateChangeListener O;

    public l_2(Context context) {
        super(context);
    }
}
