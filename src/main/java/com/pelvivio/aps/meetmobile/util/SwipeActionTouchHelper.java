package com.pelvivio.aps.meetmobile.util;

import android.graphics.Canvas;
import android.view.GestureDetector;

import androidx.appcompat.widget.v1_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.b2_2;
import androidx.recyclerview.widget.j0_2;
import androidx.recyclerview.widget.k0_2;

import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Swipe helper for the swimmers screen. It installs its own touch listener, gesture detector and
 * item touch helper on the given RecyclerView.
 */
public abstract class SwipeActionTouchHelper extends j0_2 {

    public final RecyclerView recyclerView;
    public int swipedPosition;
    public final k0_2 touchHelper;
    public final HashMap cache;
    public final int direction;
    public List connections;

    public final Queue pendingQueue;
    public float swipeThreshold;
    public final GestureDetector gestureDetector;

    public SwipeActionTouchHelper(SwimmersActivity activity, RecyclerView recyclerView, int direction) {
        this.a = -1;
        this.b = 4;
        // -1 means no row is currently swiped.
        this.swipedPosition = -1;
        this.swipeThreshold = 0.5f;
        // Tap listener in mode 0, which hit-tests the badges held in connections.
        ConnectionTapListener listener = new ConnectionTapListener(this, 0);
        v1_2 touchListener = new v1_2(this, 1);
        this.recyclerView = recyclerView;
        this.direction = direction;
        this.connections = (List)(new ArrayList());
        this.gestureDetector = new GestureDetector(activity, listener);
        // This replaces any touch listener already set on the RecyclerView.
        this.recyclerView.setOnTouchListener(touchListener);
        this.cache = new HashMap();
        this.pendingQueue = new SwipeActionHelper$3(this);
        touchHelper = new k0_2(this);
        this.touchHelper.i(this.recyclerView);
    }

    public abstract void e(Canvas c, RecyclerView recyclerView,
                           b2_2 viewHolder, float dX, float dY,
                           int swipedPosition, boolean isLinked);

    /**
     * Drains every queued position. Entries of -1 or below are dropped without a notify. The
     * adapter must already be attached.
     */
    public final synchronized void flushPendingNotifications() {
        while(!this.pendingQueue.isEmpty()) {
            int position = (Integer)((LinkedList)this.pendingQueue).poll();
            if (position > -1) {
                this.recyclerView.getAdapter().notifyItemChanged(position);
            }
        }
    }
}
