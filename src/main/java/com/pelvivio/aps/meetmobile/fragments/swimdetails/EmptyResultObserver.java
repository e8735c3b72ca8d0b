/*
 * Observer whose every kind discards the value it receives. It is used where a LiveData needs an
 * observer but its value is not needed, such as the coach notes load.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import androidx.lifecycle.Observer;

import async.AsyncResult;

import com.pelvivio.aps.meetmobile.v2.common.view.ContainerActivity;

public final class EmptyResultObserver implements Observer {
    public final int kind;

    public EmptyResultObserver(int i) {
        this.kind = i;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // Only the casts have an effect: a non-null value of the wrong type throws
                // ClassCastException.
                AsyncResult asyncResult = (AsyncResult) obj;
                return;
            case 1:
                Boolean bool = (Boolean) obj;
                int i = ContainerActivity.DEFAULT_INT;
                return;
            default:
                Boolean bool2 = (Boolean) obj;
                return;
        }
    }
}
