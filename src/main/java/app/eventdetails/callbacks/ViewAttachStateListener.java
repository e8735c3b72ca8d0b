/*
 * Attach-state listener whose eventType picks the owner it cleans up after. On detach it removes
 * callbacks and the layout or touch-exploration listeners that the owner registered. For event
 * types above 4 it also adds the owner's touch-exploration listener back on attach. Types 0, 3 and
 * 4 remove this listener from the view once detached, so they fire only once. The other types stay
 * registered and run again on each detach.
 */
package app.eventdetails.callbacks;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

import n.b0_2;

public final class ViewAttachStateListener implements View.OnAttachStateChangeListener {
    public final int eventType;
    public final Object owner;

    public ViewAttachStateListener(Object owner, int eventType) {
        this.eventType = eventType;
        this.owner = owner;
    }

    private final void onFragmentViewAttached(View view) {}

    private final void onBottomBehaviorViewAttached(View view) {}

    private final void onBehaviorViewAttached(View view) {}

    private final void onPopupAnchorAttached(View view) {}

    private final void onMenuAnchorAttached(View view) {}

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (eventType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // Types 0 through 4 do nothing on attach, since all their work is on detach.
                break;
            default:
                {
                    sa.l_2 layout = (sa.l_2) this.owner;
                    AccessibilityManager manager = layout.N;
                    // The listener is added only when the layout has one, an AccessibilityManager
                    // is present, and the layout is still attached at that moment.
                    if (layout.O != null && manager != null && layout.isAttachedToWindow()) {
                        manager.addTouchExplorationStateChangeListener(layout.O);
                    }
                    break;
                }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (eventType) {
            case 0:
                {
                    // The listener removes itself first, then cancels any pending layoutRunnable
                    // queued on this view, so the runnable cannot run after detach.
                    view.removeOnAttachStateChangeListener(this);
                    view.removeCallbacks(((EventDetailsFragment) this.owner).layoutRunnable);
                    com.bumptech.glide.e_2.E((RecyclerView) view);
                    return;
                }
            case 1:
                {
                    HideBottomViewOnScrollBehavior behavior = (HideBottomViewOnScrollBehavior) this.owner;
                    // v and t are the behaviour's own fields, not public in material: reached by
                    // reflection
                    j9.a_2 listener = (j9.a_2) behaviorField(behavior, "v", null, false);
                    if (listener != null) {
                        AccessibilityManager manager = (AccessibilityManager) behaviorField(behavior, "t", null, false);
                        if (manager != null) {
                            manager.removeTouchExplorationStateChangeListener(listener);
                            // The stored listener field is cleared only after its removal from the
                            // manager, so a second detach finds null and does nothing.
                            behaviorField(behavior, "v", null, true);
                        }
                    }
                    return;
                }
            case 2:
                {
                    HideViewOnScrollBehavior behavior = (HideViewOnScrollBehavior) this.owner;
                    j9.a_2 listener = behavior.e;
                    if (listener != null) {
                        AccessibilityManager manager = behavior.d;
                        if (manager != null) {
                            manager.removeTouchExplorationStateChangeListener(listener);
                            // Same steps as type 1, but the behaviour's fields are read and
                            // cleared directly.
                            behavior.e = null;
                        }
                    }
                    return;
                }
            case 3:
                {
                    n.e_2 target = (n.e_2) this.owner;
                    ViewTreeObserver observer = target.R;
                    if (observer != null) {
                        // Calling a ViewTreeObserver that is no longer alive throws
                        // IllegalStateException, so the view's current observer is fetched and
                        // stored before the layout listener is removed.
                        if (!observer.isAlive()) {
                            target.R = view.getViewTreeObserver();
                        }
                        target.R.removeGlobalOnLayoutListener(target.w);
                    }
                    view.removeOnAttachStateChangeListener(this);
                    return;
                }
            case 4:
                {
                    b0_2 target = (b0_2) this.owner;
                    ViewTreeObserver observer = target.I;
                    if (observer != null) {
                        // Same handling as type 3, on a different owner type.
                        if (!observer.isAlive()) {
                            target.I = view.getViewTreeObserver();
                        }
                        target.I.removeGlobalOnLayoutListener(target.w);
                    }
                    view.removeOnAttachStateChangeListener(this);
                    return;
                }
            default:
                {
                    sa.l_2 layout = (sa.l_2) this.owner;
                    AccessibilityManager.TouchExplorationStateChangeListener listener = layout.O;
                    if (listener != null) {
                        AccessibilityManager manager = layout.N;
                        if (manager != null) {
                            // Unlike types 1 and 2, the layout's listener field is kept, so the
                            // attach branch can add it back when the view returns.
                            manager.removeTouchExplorationStateChangeListener(listener);
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Reads the named declared field of HideBottomViewOnScrollBehavior, or writes it when set is
     * true and then returns null. A NoSuchFieldException or IllegalAccessException is rethrown as
     * IllegalStateException.
     */
    private static Object behaviorField(Object behavior, String name, Object value, boolean set) {
        try {
            java.lang.reflect.Field field = HideBottomViewOnScrollBehavior.class.getDeclaredField(name);
            field.setAccessible(true);
            if (set) {
                field.set(behavior, value);
                return null;
            }
            return field.get(behavior);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
