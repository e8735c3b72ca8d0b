/*
 * Watches an AbsListView's built-in fast scroller and disables the host fragment's
 * swipe-to-refresh while the scroller thumb is being dragged. Through reflection, the constructor
 * obtains the private scroller object, its three state constants and its current-state field. Both
 * scroll callbacks then read that field, map it to a FastScrollState, and call applyScrollEnabled
 * only when the state differs from the last reading. If any of those private fields is missing,
 * the constructor throws.
 */
package app.meet.ui;

import android.widget.AbsListView;

import com.pelvivio.aps.meetmobile.fragments.SwimmerLandingFragment;
import com.pelvivio.aps.meetmobile.fragments.SyncDataFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamLandingFragment;
import com.pelvivio.aps.meetmobile.widget.FastScrollListener;
import com.pelvivio.logger.ActiveLog;

import java.lang.reflect.Field;

public final class FastScrollEnabler implements AbsListView.OnScrollListener
{
    /**
     * Holds the last state seen. It starts at UNKNOWN and is compared with each new reading, so
     * the refresh layout is only touched on a transition.
     */
    public FastScrollListener.FastScrollState scrollState;
    public int draggingState;
    public int visibleState;
    public final Object fastScroller;
    public final Field stateField;
    public int noneState;
    public final SyncDataFragment fragment;
    public final int mode;

    public FastScrollEnabler(SyncDataFragment fragment, AbsListView view, int mode) throws NoSuchFieldException, IllegalAccessException
    {
        this.mode = mode;
        this.draggingState = 1;
        this.visibleState = 2;
        this.noneState = 0;
        this.scrollState = FastScrollListener.FastScrollState.UNKNOWN;
        this.fragment = fragment;
        // The list view's fast scroller and its state constants are private, so they are read via reflection.
        final Field field = AbsListView.class.getDeclaredField("mFastScroller");
        field.setAccessible(true);
        this.fastScroller = field.get(view);
        // The constant values are read from the live scroller's class because they are platform
        // internals, not public API.
        final Field field2 = this.fastScroller.getClass().getDeclaredField("STATE_DRAGGING");
        field2.setAccessible(true);
        this.draggingState = field2.getInt(this.fastScroller);
        final Field field3 = this.fastScroller.getClass().getDeclaredField("STATE_VISIBLE");
        field3.setAccessible(true);
        this.visibleState = field3.getInt(this.fastScroller);
        final Field field4 = this.fastScroller.getClass().getDeclaredField("STATE_NONE");
        field4.setAccessible(true);
        this.noneState = field4.getInt(this.fastScroller);
        (this.stateField = this.fastScroller.getClass().getDeclaredField("mState")).setAccessible(true);
        // Seeds scrollState with the actual starting state, so the first callback reacts only to a
        // real change.
        this.scrollState = this.readScrollState();
    }

    /**
     * Returns DRAGGING, VISIBLE or NONE when mState equals the matching constant. It returns
     * UNKNOWN for any other value, or when the field cannot be read.
     */
    public final FastScrollListener.FastScrollState readScrollState()
    {
        try
        {
            final int int1 = this.stateField.getInt(this.fastScroller);
            if (int1 == this.draggingState)
            {
                return FastScrollListener.FastScrollState.DRAGGING;
            }
            else if (int1 == this.visibleState)
            {
                return FastScrollListener.FastScrollState.VISIBLE;
            }
            else if (int1 == this.noneState)
            {
                return FastScrollListener.FastScrollState.NONE;
            }
        }
        catch (IllegalAccessException e)
        {
            ActiveLog.w("g1", "Could not find required fields for fast scroll detection!", e);
        }
        return FastScrollListener.FastScrollState.UNKNOWN;
    }

    public final void applyScrollEnabled(final FastScrollListener.FastScrollState fastScrollListener$FastScrollState) {
        switch (this.mode){
            case 0:{
                ((SwimmerLandingFragment) this.fragment).swipeRefreshLayout.setEnabled(fastScrollListener$FastScrollState != FastScrollListener.FastScrollState.DRAGGING);
                break;
            }
            default:{
                ((TeamLandingFragment) this.fragment).swipeRefreshLayout.setEnabled(fastScrollListener$FastScrollState != FastScrollListener.FastScrollState.DRAGGING);
                break;
            }
        }
    }

    @Override
    public final void onScroll(final AbsListView absListView, final int n, final int n2, final int n3) {
        // For example, moving from VISIBLE to DRAGGING disables refresh once. Later scroll events
        // while still dragging read the same state and change nothing.
        if (this.stateField != null) {
            final FastScrollListener.FastScrollState fastScrollListener$FastScrollState = this.readScrollState();
            if (this.scrollState != fastScrollListener$FastScrollState) {
                this.scrollState = fastScrollListener$FastScrollState;
                this.applyScrollEnabled(fastScrollListener$FastScrollState);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int n) {
        if (this.stateField != null) {
            final FastScrollListener.FastScrollState fastScrollListener$FastScrollState = this.readScrollState();
            if (this.scrollState != fastScrollListener$FastScrollState) {
                this.scrollState = fastScrollListener$FastScrollState;
                this.applyScrollEnabled(fastScrollListener$FastScrollState);
            }
        }
    }
}
