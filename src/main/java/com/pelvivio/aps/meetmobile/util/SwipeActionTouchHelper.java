/*
 * Base class for a left-swipe RecyclerView helper that keeps one swiped row open and shows action
 * badges drawn by subclasses. It attaches an ItemTouchHelper and a touch listener to the list.
 * Taps inside the open row go through a GestureDetector to ConnectionTapListener, which tests them
 * against connections, while touches elsewhere close the row. Rows whose state changes are queued
 * in pendingQueue and refreshed with notifyItemChanged by flushPendingNotifications.
 */
package com.pelvivio.aps.meetmobile.util;

import android.graphics.Canvas;
import android.view.GestureDetector;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class SwipeActionTouchHelper extends ItemTouchHelper.SimpleCallback {

    public final RecyclerView recyclerView;
    /**
     * Adapter position of the open row, or -1 when no row is open.
     */
    public int swipedPosition;
    public final ItemTouchHelper touchHelper;
    /**
     * Badge lists keyed by adapter position; onSwiped takes the swiped row's list from here and
     * then empties the map.
     */
    public final HashMap cache;
    public final int direction;
    /**
     * Badges of the open row, read by ConnectionTapListener in mode 0 to find the tapped one.
     */
    public List connections;

    public final Queue pendingQueue;
    public float swipeThreshold;
    public final GestureDetector gestureDetector;

    public SwipeActionTouchHelper(SwimmersActivity activity, RecyclerView recyclerView, int direction) {
        // Allows no drag directions and only left swipes; a row counts as swiped once it moves
        // past the threshold fraction, 0.5 of its width by default.
        super(0, ItemTouchHelper.LEFT);
        this.swipedPosition = -1;
        this.swipeThreshold = 0.5f;
        ConnectionTapListener listener = new ConnectionTapListener(this, 0);
        View.OnTouchListener touchListener = this::onRecyclerTouch;
        this.recyclerView = recyclerView;
        this.direction = direction;
        this.connections = (List)(new ArrayList());
        this.gestureDetector = new GestureDetector(activity, listener);
        this.recyclerView.setOnTouchListener(touchListener);
        this.cache = new HashMap();
        this.pendingQueue = new LinkedList<Integer>() {
            // A position already waiting is queued once.
            @Override
            public boolean add(Integer position) {
                return !contains(position) && super.add(position);
            }
        };
        touchHelper = new ItemTouchHelper(this);
        this.touchHelper.attachToRecyclerView(this.recyclerView);
    }

    public abstract void drawActions(Canvas c, RecyclerView recyclerView,
                           RecyclerView.ViewHolder viewHolder, float dX, float dY,
                           int actionState, boolean isCurrentlyActive);

    public abstract void clearView(RecyclerView.ViewHolder viewHolder);

    /**
     * Taps on the swiped row go to the badges' tap listener; a touch anywhere else closes the
     * swiped row.
     */
    public final boolean onRecyclerTouch(View view, MotionEvent e) {
        if (swipedPosition < 0) {
            return false;
        }
        RecyclerView.ViewHolder swiped = recyclerView.findViewHolderForAdapterPosition(swipedPosition);
        if (swiped == null) {
            return false;
        }
        Rect rect = new Rect();
        swiped.itemView.getGlobalVisibleRect(rect);
        int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
            // Only the vertical position is tested, against the row's on-screen bounds in raw
            // coordinates; a touch outside them queues the row for a redraw and marks it closed.
            if (rect.top < e.getRawY() && rect.bottom > e.getRawY()) {
                gestureDetector.onTouchEvent(e);
            } else {
                pendingQueue.add(swipedPosition);
                swipedPosition = -1;
                flushPendingNotifications();
            }
        }
        // Returning false leaves every event to the list's own handling, including
        // ItemTouchHelper.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * The swiped row stays open showing its badges; the row open before it closes.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDirection) {
        int position = viewHolder.getAdapterPosition();
        // Swiping a different row queues the previously open one (possibly -1, which the flush
        // skips) so it is redrawn closed, while re-swiping the same row queues nothing. Example:
        // with row 1 open, swiping row 3 refreshes row 1 and leaves row 3 open.
        if (swipedPosition != position) {
            pendingQueue.add(swipedPosition);
        }
        swipedPosition = position;
        // The swiped row's badges become the ones taps are tested against.
        if (cache.containsKey(swipedPosition)) {
            connections = (List) cache.get(swipedPosition);
        } else {
            connections.clear();
        }
        cache.clear();
        flushPendingNotifications();
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        drawActions(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        clearView(viewHolder);
    }

    public final synchronized void flushPendingNotifications() {
        // Drains the whole queue and skips -1 entries; synchronized so that two callers cannot
        // poll the same queue at once.
        while(!this.pendingQueue.isEmpty()) {
            int position = (Integer)((LinkedList)this.pendingQueue).poll();
            if (position > -1) {
                this.recyclerView.getAdapter().notifyItemChanged(position);
            }
        }
    }
}
