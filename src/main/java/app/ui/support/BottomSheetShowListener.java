/*
 * Sizes a bottom sheet dialog to fill the screen below the action bar when it is shown, then
 * expands it. onShow finds the sheet's container view and computes a height: the display height,
 * minus the theme's action bar size, minus the top of the window's visible frame. It writes that
 * height into the sheet's layout params and sets the sheet's behaviour to expanded. The fragment
 * passed in supplies the activity used for all measurements; if that activity is gone, the sheet
 * is left as it was.
 */
package app.ui.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.widget.ExpandedFullHeightBottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

  public final ExpandedFullHeightBottomSheetDialogFragment fragment;

  public BottomSheetShowListener(ExpandedFullHeightBottomSheetDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onShow(DialogInterface dialog) {
    Fragment fragment = this.fragment;
    Integer targetHeight = null;
    // The cast assumes the listener is attached to a BottomSheetDialog; any other dialog type
    // throws ClassCastException here.
    BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;

    // design_bottom_sheet is the container id used by the material BottomSheetDialog; if no such
    // view is found, nothing is resized.
    FrameLayout bottomSheet =
        (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
    if (bottomSheet != null) {
      BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
      ViewGroup.LayoutParams layout = bottomSheet.getLayoutParams();
      FragmentActivity activity = fragment.getActivity();
      if (activity != null) {
        // Stays 0 when no WindowManager is returned.
        int screenHeight = 0;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
          DisplayMetrics displayMetrics = new DisplayMetrics();
          windowManager.getDefaultDisplay().getMetrics(displayMetrics);
          screenHeight = displayMetrics.heightPixels;
        }

        int[] actionbarAttr = new int[] {android.R.attr.actionBarSize};
        int actionbarheight = 0;
        TypedValue actionbarTypedValue = new TypedValue();

        // Resolves the theme's actionBarSize to a value and reads it back as pixels, defaulting to
        // 0 when absent; the TypedArray is recycled once read.
        activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, actionbarTypedValue, true);
        TypedArray typedArray = activity.obtainStyledAttributes(actionbarTypedValue.data, actionbarAttr);
        actionbarheight = typedArray.getDimensionPixelSize(0, 0);

        typedArray.recycle();

        Rect windowFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrame);
        // Example: a 2000 px display, a 168 px action bar and a frame top of 72 give a sheet
        // height of 1760 px.
        targetHeight = Integer.valueOf(screenHeight - actionbarheight - windowFrame.top);
      }

      // targetHeight is null only when the fragment had no activity; layout and state are then
      // left unchanged.
      if (targetHeight != null) {
        layout.height = targetHeight;
        bottomSheet.setLayoutParams(layout);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      }
    }
  }
}
