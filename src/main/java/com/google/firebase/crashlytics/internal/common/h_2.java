package com.google.firebase.crashlytics.internal.common;

import android.database.Cursor;

import com.pelvivio.aps.meetmobile.fragments.BillingFragment;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import java.util.concurrent.Callable;

import app.valneria.MeetContract;

/**
 * A Callable whose work is chosen by kind; target holds what that kind works on.
 * Kind 4 (BillingFragment): the products its meet sells, read again from the stored meet once the
 * meet's data has been fetched; they are kept in the fragment's meetProducts, which its purchase
 * checks read. A meet not stored yet leaves them unchanged.
 */
public final class h_2 implements Callable {
    public final Object target;
    public final int kind;

    public h_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 4: {
                BillingFragment fragment = (BillingFragment) target;
                Cursor cursor = fragment.requireContext().getContentResolver()
                        .query(MeetContract.buildMeetUri(String.valueOf(fragment.meetId)), null, null, null, null);
                if (cursor == null) {
                    return fragment.meetProducts;
                }
                try {
                    if (cursor.moveToFirst()) {
                        fragment.meetProducts = new Meet(cursor).getMeetProducts();
                    }
                } finally {
                    cursor.close();
                }
                return fragment.meetProducts;
            }
            default:
                throw new IllegalStateException("h_2: no kind " + kind);
        }
    }
}
