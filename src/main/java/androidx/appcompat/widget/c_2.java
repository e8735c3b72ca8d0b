package androidx.appcompat.widget;

import android.view.View;

import com.pelvivio.aps.meetmobile.feedback.presentation.swimmer.SelectSwimmerBottomSheetDialog;

/** A click listener; kind picks the screen. Kind 8: the swimmer picker's close button closes it. */
public final class c_2 implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 8:
                ((SelectSwimmerBottomSheetDialog) target).dismiss();
                break;
            default:
                break;
        }
    }
}
