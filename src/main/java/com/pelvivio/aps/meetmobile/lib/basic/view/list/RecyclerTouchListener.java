/*
 * Swipe-to-reveal behaviour for RecyclerView rows, installed as an item touch listener. Every
 * intercepted event goes through a GestureDetector: a mostly horizontal fling to the left slides
 * that row's foreground aside by the total width of its option views, and a fling to the right
 * closes it. The open row's foreground and adapter position are kept as shared state, and open
 * always closes the previous row first, so at most one row is open at a time. The finger lift
 * after a non-fling gesture is checked against the open row's options before the row is closed.
 */
package com.pelvivio.aps.meetmobile.lib.basic.view.list;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Swipe-to-reveal rows of a RecyclerView. A row's foreground view ({@link #foregroundId}) slides
 * left on a swipe to show its background ({@link #backgroundId}); a tap on one of the revealed
 * options ({@link #swipeOptionViewIds}) hands the row's position to {@link #dismissCallback}, a tap
 * elsewhere closes the row again. A tap on a closed row goes to the row's own click listener.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public final Activity activity;
    public final RecyclerView recyclerView;
    public boolean swipeable;
    public boolean clickable;
    public Object dismissCallback;
    public Object rowClickListener;
    public List<Integer> swipeOptionViewIds = new ArrayList<>();
    public int foregroundId;
    public int backgroundId;
    /** The row whose foreground is slid aside, or null. */
    private View openForeground;
    /**
     * NO_POSITION whenever no row is open; open and close keep it in step with openForeground.
     */
    private int openPosition = RecyclerView.NO_POSITION;
    private final GestureDetector detector;

    public RecyclerTouchListener(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Ignored when swiping is off, when there is no start event, or when the vertical
                // speed is at least as large as the horizontal one, so scrolling the list is left
                // alone.
                if (!swipeable || e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                View row = recyclerView.findChildViewUnder(e1.getX(), e1.getY());
                if (row == null) {
                    return false;
                }
                // A negative velocityX means a fling to the left, which reveals the options.
                if (velocityX < 0) {
                    open(row);
                } else {
                    close();
                }
                return true;
            }
        });
    }

    private void open(View row) {
        // Shuts any row that is already open, so only one stays open.
        close();
        View foreground = row.findViewById(foregroundId);
        View background = row.findViewById(backgroundId);
        if (foreground == null || background == null) {
            return;
        }
        // Example: options 120 and 80 pixels wide slide the foreground to -200; ids missing from
        // the background add nothing, and views not yet laid out report width 0.
        int optionsWidth = 0;
        for (int id : swipeOptionViewIds) {
            View option = background.findViewById(id);
            if (option != null) {
                optionsWidth += option.getWidth();
            }
        }
        foreground.setTranslationX(-optionsWidth);
        openForeground = foreground;
        openPosition = recyclerView.getChildAdapterPosition(row);
    }

    private void close() {
        if (openForeground != null) {
            openForeground.setTranslationX(0);
        }
        openForeground = null;
        openPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every event goes through the detector, and true means a fling was just handled.
        boolean swiped = detector.onTouchEvent(e);
        // A plain finger lift while a row is open is taken as the tap that closes it or picks an
        // option.
        if (!swiped && e.getActionMasked() == MotionEvent.ACTION_UP && openForeground != null) {
            View row = rv.findChildViewUnder(e.getX(), e.getY());
            int position = row == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(row);
            // Option hits count only on the open row itself; a lift on any other row or on empty
            // space just closes it.
            if (position == openPosition && position != RecyclerView.NO_POSITION) {
                for (int id : swipeOptionViewIds) {
                    View option = row.findViewById(id);
                    // The row is closed before the callback runs, so the callback sees nothing
                    // open; if dismissCallback is not an Action1, the tap only closes the row.
                    if (option != null && hit(option, e) && dismissCallback instanceof Action1) {
                        close();
                        ((Action1) dismissCallback).call(position);
                        return true;
                    }
                }
            }
            close();
            // Consumed, so the tap that closes a row does not also reach that row's own click
            // listener.
            return true;
        }
        // With no row open and no fling, false lets RecyclerView hand the event on to its
        // children.
        return swiped;
    }

    /**
     * Both sides use screen coordinates (raw event position and getLocationOnScreen), and edges
     * count: an option at x 900 that is 100 wide is hit at raw x 1000.
     */
    private static boolean hit(View view, MotionEvent e) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = e.getRawX();
        float y = e.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    /**
     * Events arriving after an intercept come here and are dropped.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** A row animation's direction, as RowAnimatorListener reads it. */
    public enum Animation { OPEN, CLOSE }
}
