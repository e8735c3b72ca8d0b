/*
 * Implements a vertical layout whose header shrinks and grows as the user drags vertically. On a
 * layout pass after the header has been measured, the header, event-name and wave views are found
 * by resource name and their sizes recorded. onInterceptTouchEvent then decides on each move
 * whether to take the gesture, using the header state and, when the header is not expanded,
 * whether the fragment's visible list sits at its top. Once the gesture is taken, onTouchEvent
 * resizes the header by each drag step through setHeaderHeight, and on release animates it fully
 * open or shut; stickyState, headerHeight and lastY are shared by these methods.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivio.aps.meetmobile.fragments.EventDetailsFragment;
import com.pelvivio.logger.ActiveLog;

import java.util.NoSuchElementException;

import v4.HeaderAnimator;

public class EventDetailsStickyLayout extends LinearLayout {
    public View headerView;
    public TextView eventNameView;

    public int downX = 0;
    public int downY = 0;
    public int touchSlop;
    public int lastY;
    /**
     * 1 means the header is above its minimum height and 2 means it is collapsed to the text
     * height; setHeaderHeight and the release branch of onTouchEvent set it.
     */
    public int stickyState = 1;

    /**
     * Current header height; drags add to it, and setHeaderHeight clamps it between textHeight and
     * originalHeaderHeight.
     */
    public int headerHeight;
    /**
     * Full header height; it is the upper clamp and the reference for the half-way snap on
     * release.
     */
    public int originalHeaderHeight;

    /**
     * Height of one line of the event-name font; it is the lowest height the header can reach.
     */
    public int textHeight;
    /**
     * When false, no gesture is intercepted and onTouchEvent consumes events without resizing.
     */
    public boolean sticky = true;
    /**
     * Stays false until the header reports a positive measured height, so initViews keeps being
     * retried.
     */
    public boolean headerMeasured = false;
    public View waveView;
    /**
     * Must be an EventDetailsFragment.FragmentGiveUpListener, because onInterceptTouchEvent casts
     * it to reach the fragment.
     */
    public OnGiveUpTouchEventListener listener;
    public final boolean interceptBelowHeader = true;

    public EventDetailsStickyLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EventDetailsStickyLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Looks up the three views by resource name in the app's package and records their sizes. A
     * missing header or name id throws; the wave id is not checked.
     */
    public final void initViews() {
        Resources res = getResources();

        int id_header = res.getIdentifier("stickyLayoutEventDetailsHeader", "id", getContext().getPackageName());
        int id_description = res.getIdentifier("textViewEventDetailsEventName", "id", getContext().getPackageName());
        int id_view_wave_separator = res.getIdentifier("eventWaveView", "id", getContext().getPackageName());

        if ((id_header == 0) || (id_description == 0)) {
            throw new NoSuchElementException("Did your view with id \"sticky_header\" or \"sticky_content\" exists?");
        }

        this.headerView = findViewById(id_header);
        this.eventNameView = (TextView) findViewById(id_description);
        this.waveView = findViewById(id_view_wave_separator);
        this.originalHeaderHeight = headerView.getMeasuredHeight();

        final Paint.FontMetrics fm = eventNameView.getPaint().getFontMetrics();
        // Line height from font metrics, e.g. top -40 and bottom 10 give 50.
        this.textHeight = (int) (fm.bottom - fm.top);
        this.headerHeight = originalHeaderHeight;
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // A zero height means layout has not measured the header yet, so the flag stays false and
        // the next onLayout or setHeaderHeight call repeats the lookup.
        if (headerHeight > 0) {
            headerMeasured = true;
        }

        ActiveLog.d("StickyLayout", "mTouchSlop = " + touchSlop + "mHeaderHeight = " + headerHeight);
    }

    public int getHeaderHeight() {
        return this.headerHeight;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        boolean intercepted = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - downX;
                int deltaY = y - downY;

                //check for the right Y to begin the header scroll
                if (interceptBelowHeader && y <= getHeaderHeight()) {
                    break;
                }

                //check if is horizontal or vertical scroll
                if (Math.abs(deltaY) > Math.abs(deltaX)) {
                    // With the header expanded, an upward drag past the slop is taken so the drag
                    // shrinks the header.
                    if (stickyState == 1 && deltaY <= -touchSlop) {
                        intercepted = true;

                    } else if (stickyState == 1 && deltaY > touchSlop) {
                        //Do nothing, the top will get the event
                    } else if (listener != null) { //Check the big and small scroll actions
                        // Otherwise the header is collapsed, and a downward drag is taken only
                        // when the active tab's list cannot scroll further up.
                        EventDetailsFragment fragment = ((EventDetailsFragment.FragmentGiveUpListener) listener).fragment;

                        // selectedViewType picks which of the fragment's lists is visible; other
                        // values intercept nothing.
                        switch (fragment.selectedViewType) {
                            case 2:
                                if (fragment.heatSheetListView == null || fragment.heatSheetListView.getFirstVisiblePosition() != 0) {
                                    break;
                                }

                                View child_1 = fragment.heatSheetListView.getChildAt(0);
                                // A first row at position 0 with a top at or below 0 means the
                                // list is scrolled fully to its start.
                                if (child_1 != null && child_1.getTop() >= 0) {
                                    // If the down scroll didn't get in we check if at top we trigger the scroll on fragment
                                    if (deltaY >= touchSlop) {
                                        intercepted = true;
                                    }
                                }
                                break;
                            case 3:
                                if ((fragment.resultsExpandableView != null && fragment.resultsExpandableView.getFirstVisiblePosition()
                                        == 0) &&
                                        (fragment.resultsExpandableView.getChildAt(0) != null
                                                && fragment.resultsExpandableView.getChildAt(0).getTop() >= 0)) {
                                    // If the down scroll didn't get in we check if at top we trigger the scroll on fragment
                                    if (deltaY >= touchSlop) {
                                        intercepted = true;
                                    }
                                }

                                // Because && binds tighter than ||, a non-null subscribeFragment
                                // alone is enough to take a downward drag here, whatever the
                                // list's position.
                                if ((fragment.resultsListView != null && fragment.resultsListView.getFirstVisiblePosition() == 0) &&
                                        (fragment.resultsListView.getChildAt(0) != null
                                                && fragment.resultsListView.getChildAt(0).getTop() >= 0)
                                        || fragment.subscribeFragment != null) {
                                    // If the down scroll didn't get in we check if at top we trigger the scroll on fragment
                                    if (deltaY >= touchSlop) {
                                        intercepted = true;
                                    }
                                }
                                break;
                            case 5:
                                if ((fragment.psychSheetExpandableView != null && fragment.psychSheetExpandableView.getFirstVisiblePosition()
                                        == 0) &&
                                        (fragment.psychSheetExpandableView.getChildAt(0) != null
                                                && fragment.psychSheetExpandableView.getChildAt(0).getTop() >= 0)) {
                                    // If the down scroll didn't get in we check if at top we trigger the scroll on fragment
                                    if (deltaY >= touchSlop) {
                                        intercepted = true;
                                    }
                                }

                                if ((fragment.psychSheetListView != null && fragment.psychSheetListView.getFirstVisiblePosition() == 0) &&
                                        (fragment.psychSheetListView.getChildAt(0) != null
                                                && fragment.psychSheetListView.getChildAt(0).getTop() >= 0)) {
                                    // If the down scroll didn't get in we check if at top we trigger the scroll on fragment
                                    if (deltaY >= touchSlop) {
                                        intercepted = true;
                                    }
                                }
                                break;
                            case 4:
                                // The same precedence applies: a non-null subscribeFragment takes
                                // the downward drag regardless of the in-progress list.
                                if ((fragment.inProgressExpandableView != null && fragment.inProgressExpandableView.getFirstVisiblePosition()
                                        == 0) &&
                                        (fragment.inProgressExpandableView.getChildAt(0) != null
                                                && fragment.inProgressExpandableView.getChildAt(0).getTop() >= 0)
                                        || fragment.subscribeFragment != null) {
                                    // If the down scroll didn't get in we check if at top we trigger the scroll on fragment
                                    if (deltaY >= touchSlop) {
                                        intercepted = true;
                                    }
                                }
                                break;
                            case 6:
                                if (fragment.teamsRecyclerView == null || fragment.teamsRecyclerView.getFirstVisiblePosition()
                                        != 0) {
                                    break;
                                }

                                View child_2 = fragment.teamsRecyclerView.getChildAt(0);
                                // Unlike the other tabs, an empty list with no first child also
                                // counts as being at the top.
                                if (child_2 == null || child_2.getTop() >= 0) {
                                    // If the down scroll didn't get in we check if at top we trigger the scroll on fragment
                                    if (deltaY >= touchSlop) {
                                        intercepted = true;
                                    }
                                }
                                break;
                        }
                    }
                }
                break;
            // lastY is seeded here because onTouchEvent never sees the ACTION_DOWN of an
            // intercepted gesture, and its first ACTION_MOVE delta must be relative to the press.
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                break;
        }

        ActiveLog.d("StickyLayout", "intercepted=" + intercepted);
        // Both the decision and the sticky flag must hold for the gesture to move to onTouchEvent.
        return intercepted && sticky;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The views can only be measured after layout, so setup runs here until it succeeds.
        if (!headerMeasured) {
            initViews();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The event is consumed even when sticky is off, so it does not pass back to the parent.
        if (!sticky) {
            return true;
        }

        event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int destHeight = 0;
                final int tempHeight = headerHeight;
                // Snaps shut at half height or less: with an original height of 300, a height of
                // 120 targets 0, while 160 targets 300.
                if (headerHeight <= originalHeaderHeight * 0.5) {
                    destHeight = 0;
                    stickyState = 2;
                } else {
                    destHeight = originalHeaderHeight;
                    stickyState = 1;
                }

                final int frame = 500;
                // 500 ms at 30 frames per second gives (int)(0.5 * 30) + 1 = 16 frames; closing
                // from 120 then steps by -120 / 16 = -7.5 per frame.
                final int frameNum = (int) ((frame / 1000f) * 30) + 1;
                final float delta = (destHeight - tempHeight) / (float) frameNum;
                final HeaderAnimator headerAnimator = new HeaderAnimator(this, frameNum, destHeight, tempHeight, delta);
                headerAnimator.start();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds only the step since the previous event, so the header follows the
                // finger.
                int deltaY = y - lastY;

                ActiveLog.d("StickyLayout", "mHeaderHeight=" + headerHeight + "  deltaY=" + deltaY + "  mlastY=" + lastY);

                headerHeight += deltaY;
                setHeaderHeight(headerHeight);
                break;
        }

        // Updated for every action, so the next move's delta starts from this event.
        lastY = y;

        return true;
    }

    public void setHeaderHeight(int height) {
        if (!headerMeasured) {
            initViews();
        }
        ActiveLog.d("StickyLayout", "setHeaderHeight height=" + height);

        // Clamps into [textHeight, originalHeaderHeight], e.g. with 50 and 300, a request of 20
        // becomes 50 and 400 becomes 300.
        if (height <= textHeight) {
            height = textHeight;
        } else if (height > originalHeaderHeight) {
            height = originalHeaderHeight;
        }

        // The wave separator is hidden only while the header is at its minimum height.
        if (height == textHeight) {
            stickyState = 2;  // header shrunk to its minimum height
            waveView.setVisibility(View.GONE);
        } else {
            stickyState = 1;
            waveView.setVisibility(VISIBLE);
        }

        // headerHeight is stored only when the new height is actually applied to the header's
        // layout params.
        if (null != this.headerView && null != this.headerView.getLayoutParams()) {
            this.headerView.getLayoutParams().height = height;
            this.headerView.requestLayout();
            this.headerHeight = height;
        } else {
            ActiveLog.e("StickyLayout", "null LayoutParams when setHeaderHeight");
        }
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
        this.listener = listener;
    }

    /**
     * Changes the upper clamp and the snap target; initViews overwrites this value while the
     * header is still unmeasured.
     */
    public void setOriginalHeaderHeight(int height) {
        this.originalHeaderHeight = height;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    /**
     * Declares no methods; it only gives the listener a type, and onInterceptTouchEvent casts it
     * to reach the fragment.
     */
    public static abstract interface OnGiveUpTouchEventListener {
    }
}
