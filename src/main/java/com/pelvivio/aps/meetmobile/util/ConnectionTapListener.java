/*
 * Gesture callbacks with two behaviours chosen by mode. Mode 0 serves SwipeActionTouchHelper,
 * whose gesture detector feeds it taps on an open swiped row, and turns a tap on one of that row's
 * badges into a confirmation dialog in SwimmersActivity. Mode 1 serves a bottom-sheet drag handle:
 * a single tap expands or collapses the sheet, a double tap hides a hideable sheet, and touch
 * acceptance follows the handle's clickability. owner is cast to the matching type on each call,
 * so mode and owner must agree.
 */
package com.pelvivio.aps.meetmobile.util;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.room.a0_2;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;
import com.pelvivio.aps.meetmobile.widget.ConfirmationDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import app.eventdetails.adapter.MultiTypeAdapter;
import app.swimmers.ConnectionAction;
import app.swimmers.SwipeBadge;

import java.util.List;

public final class ConnectionTapListener extends GestureDetector.SimpleOnGestureListener {
    public final int mode;
    public final Object owner;

    public ConnectionTapListener(Object owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        switch (mode) {
            case 0:
                // Only the first badge whose bounds contain the tap is handled; badges with no
                // bounds yet are skipped, and the tap is reported as consumed even when no badge
                // was hit.
                for (SwipeBadge badge : (List<SwipeBadge>) ((SwipeActionTouchHelper) owner).connections) {
                    RectF bounds = badge.bounds;
                    if (bounds == null || !bounds.contains(e.getX(), e.getY())) {
                        continue;
                    }
                    final a0_2 action = badge.action;
                    final int position = badge.position;

                    SwimmersActivity swimmersActivity = (SwimmersActivity) action.e;
                    boolean isLinked = action.d;
                    // The action's flag picks the list: linked connections get a disconnect
                    // confirmation with highlighted text and Cancel, pending ones a withdraw
                    // confirmation with No and no highlighted text.
                    MultiTypeAdapter adapter = isLinked ? swimmersActivity.linkedAdapter : swimmersActivity.pendingAdapter;
                    // a position outside the adapter's list has no connection
                    final Connection connection = position >= 0 && position < ((List) adapter.items).size()
                            ? (Connection) ((List) adapter.items).get(position) : null;
                    if (connection != null) {
                        final long swimmerId = connection.getSwimmer().getId();

                        ConfirmationDialogFragment confirmationDialog = ConfirmationDialogFragment.newInstance(
                                swimmersActivity.getString(R.string.confirm),
                                swimmersActivity.getString(isLinked ? R.string.confirmation_to_disconnect_coach_from_swimmer : R.string.confirmation_to_withdraw),
                                isLinked ? swimmersActivity.getString(R.string.confirmation_to_disconnect_coach_from_swimmer_highlighted) : null,
                                swimmersActivity.getString(R.string.yes),
                                swimmersActivity.getString(isLinked ? R.string.cancel : R.string.no)
                        );
                        // The callback receives the connection, swimmer id and position, so it
                        // knows which row the dialog was opened for.
                        confirmationDialog.callback = new ConnectionAction(swimmersActivity, isLinked, connection, swimmerId, position);
                        confirmationDialog.show(swimmersActivity.getSupportFragmentManager(), "ConfirmationDialogFragment");
                    }
                    break;
                }
                return true;
            default:
                return ((BottomSheetDragHandleView) owner).expandOrCollapseBottomSheetIfPossible();
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        switch (mode) {
            case 1:
                BottomSheetBehavior behavior = ((BottomSheetDragHandleView) owner).bottomSheetBehavior;
                // A missing or non-hideable behaviour falls through to the default double-tap
                // handling.
                if (behavior != null && behavior.isHideable()) {
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    return true;
                }
            default:
                return super.onDoubleTap(e);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        switch (mode) {
            case 1:
                // Returning the handle's clickability decides whether the down event is consumed.
                return ((BottomSheetDragHandleView) owner).isClickable();
            default:
                return super.onDown(e);
        }
    }
}
