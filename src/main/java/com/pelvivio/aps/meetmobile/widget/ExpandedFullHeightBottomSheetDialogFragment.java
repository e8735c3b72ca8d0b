/*
 * Bottom-sheet dialog fragment whose dialog gets a BottomSheetShowListener bound to this fragment,
 * which runs when the dialog is shown.
 */
package com.pelvivio.aps.meetmobile.widget;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ui.support.BottomSheetShowListener;

public class ExpandedFullHeightBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The listener is set before the dialog is returned, so it is in place before the first
        // show.
        dialog.setOnShowListener(new BottomSheetShowListener(this));
        return dialog;
    }
}
