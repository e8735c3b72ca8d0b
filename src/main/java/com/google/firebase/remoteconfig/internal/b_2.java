package com.google.firebase.remoteconfig.internal;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.Toast;

import com.pelvivio.aps.meetmobile.R;

import rx.functions.Action1;

/**
 * Multi-role error callback; kind picks the role. Kind 4: a team's favourite toggle failed, so the
 * star goes back to where it was and the loading dialog closes.
 */
public final class b_2 implements Action1 {
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final int kind;

    public b_2(Object first, boolean flag, Object second, int kind) {
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void call(Object error) {
        switch (kind) {
            case 4: {
                CheckBox checkBox = (CheckBox) first;
                ((Dialog) second).dismiss();
                checkBox.setChecked(!flag);
                Toast.makeText(checkBox.getContext(), R.string.favorite_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
