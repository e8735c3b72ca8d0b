/*
 * Bottom-sheet dialog fragment that opens fully expanded. Once the content view exists, it posts
 * an action that sets the sheet behavior to expanded. When the view is destroyed, it cancels that
 * action and clears the window insets listeners on the sheet and on the window's decor view.
 * Subclasses calling super keep this order.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.pelvivio.aps.meetmobile.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ExpandedBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public View contentView;

    // Expands the bottom sheet once the content view has been posted
    public final Runnable expandRunnable = () -> {
        // Only a BottomSheetDialog has a behavior to expand; any other dialog is left as is.
        if (getDialog() instanceof BottomSheetDialog) {
            ((BottomSheetDialog) getDialog()).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    };

    @Override
    public void onDestroyView() {
        if (contentView != null) {
            // Removes a pending expand so it cannot run after the view is gone.
            contentView.removeCallbacks(expandRunnable);
            contentView = null;
        }
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            // Clear the window insets listeners set on the sheet views
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null)
                ViewCompat.setOnApplyWindowInsetsListener(bottomSheet, null);
            if (dialog.getWindow() != null)
                ViewCompat.setOnApplyWindowInsetsListener(dialog.getWindow().getDecorView(), null);
        }

        // Cleanup runs before the superclass tears the view down.
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        // Posting waits until the view is attached and laid out before expanding.
        contentView.post(expandRunnable);
    }
}
