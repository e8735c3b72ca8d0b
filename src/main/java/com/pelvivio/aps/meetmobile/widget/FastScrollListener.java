/*
 * Reads a ListView's private fast-scroller state through reflection and maps its integer value to
 * an enum. The constructor captures the scroller object, its three state constants and its state
 * field. Both scroll callbacks then re-read that field and call onFastScrollStateChanged only when
 * the mapped value differs from the cached one.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.widget.AbsListView;
import android.widget.ListView;

import com.pelvivio.logger.ActiveLog;

import java.lang.reflect.Field;

/**
 * Abstract class to use when determining whether a ListView fast scroll is visible or being dragged.
 */
public abstract class FastScrollListener implements AbsListView.OnScrollListener {
	public final Object fastScroller;
	public final Field stateField;

    /**
     * These defaults are replaced in the constructor by the scroller's own constant values.
     */
    public int stateDragging = 1;
    public int stateVisible = 2;
    public int stateNone = 0;
	public FastScrollState fastScrollState = FastScrollState.UNKNOWN;

	public enum FastScrollState {
		DRAGGING,
		VISIBLE,
		NONE,
		UNKNOWN
	}

    /**
     * Any missing field makes the constructor throw NoSuchFieldException, and a null mFastScroller
     * makes getClass throw NullPointerException, so callers must handle a failed setup.
     */
    public FastScrollListener(ListView listView)
		throws NoSuchFieldException, IllegalAccessException
	{
        Field fastScrollerField = AbsListView.class.getDeclaredField("mFastScroller");
        fastScrollerField.setAccessible(true);
		this.fastScroller = fastScrollerField.get(listView);

        // getDeclaredField looks only at the scroller's exact runtime class, not its superclasses.
        Field stateDraggingField = fastScroller.getClass().
			getDeclaredField("STATE_DRAGGING");
		stateDraggingField.setAccessible(true);
		stateDragging = stateDraggingField.getInt(fastScroller);

        Field stateVisibleField = fastScroller.getClass().
			getDeclaredField("STATE_VISIBLE");
		stateVisibleField.setAccessible(true);
		stateVisible = stateVisibleField.getInt(fastScroller);

        Field stateNoneField = fastScroller.getClass().
			getDeclaredField("STATE_NONE");
		stateNoneField.setAccessible(true);
		stateNone = stateNoneField.getInt(fastScroller);

        Field stateField = fastScroller.getClass().
			getDeclaredField("mState");
		stateField.setAccessible(true);
		this.stateField = stateField;

		// initialize the value.
		this.fastScrollState = readScrollState();
    }

	/**
	 * Checks the raw value against dragging, then visible, then none. A value matching none of
	 * them, or a failed read, yields UNKNOWN.
	 */
	public final FastScrollState readScrollState() {
        try {
            int state = stateField.getInt(fastScroller);
			if (state == stateDragging) {
				return FastScrollState.DRAGGING;
			}

			if (state == stateVisible) {
				return FastScrollState.VISIBLE;
			}

			if (state == stateNone) {
				return FastScrollState.NONE;
			}
        } catch (IllegalAccessException e) {
            ActiveLog.w("FastScrollListener",
				"Could not find required fields for fast scroll detection!", e);
        }

		return FastScrollState.UNKNOWN;
	}

    @Override
	public final void onScroll(AbsListView view, int i, int i1, int i2) {
		if (stateField != null) {
			FastScrollState newState = readScrollState();

			// Repeated events in the same state stay silent.
			if (fastScrollState != newState) {
				fastScrollState = newState;
				onFastScrollStateChanged(fastScrollState);
			}
		}

		// Fires on every scroll event while dragging, including the event that caused the change
		// to DRAGGING.
		if (fastScrollState == FastScrollState.DRAGGING) {
			onDragging();
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (stateField != null) {
			FastScrollState newState = readScrollState();

			if (fastScrollState != newState) {
				fastScrollState = newState;
				onFastScrollStateChanged(fastScrollState);
			}
		}
	}

	public abstract void onDragging();

	public abstract void onFastScrollStateChanged(FastScrollState state);
}
