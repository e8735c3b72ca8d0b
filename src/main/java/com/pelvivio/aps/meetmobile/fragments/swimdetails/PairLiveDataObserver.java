/*
 * Feeds values into a MediatorLiveData through seven branches. Modes 0 and 1 replace the first or
 * second half of a pair of AsyncResults and keep the other half from the mediator's current value.
 * Modes 2 and 3 do the same for a pair of Booleans. Mode 4 turns an AsyncResult into its success
 * flag. Mode 5 forwards an AsyncResult unchanged, and any other mode forwards a Boolean unchanged.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import async.AsyncResult;

public final class PairLiveDataObserver implements Observer {
    public final int $r8$classId;
    public final MediatorLiveData f$0;

    @Override
    public final void onChanged(Object obj) {
        int i = this.$r8$classId;
        MediatorLiveData liveData = this.f$0;
        switch (i) {
            case 0:
                // Example: with the mediator at (A, B), mode 0 receiving C sets (C, B), and mode 1
                // then receiving D sets (C, D). Before any value exists, the kept half is null.
                liveData.setValue(new AsyncResult((AsyncResult) obj, ((AsyncResult) liveData.getValue()) != null ? (AsyncResult) ((AsyncResult) liveData.getValue()).second : null));
                return;
            case 1:
                liveData.setValue(new AsyncResult(((AsyncResult) liveData.getValue()) != null ? (AsyncResult) ((AsyncResult) liveData.getValue()).first : null, (AsyncResult) obj));
                return;
            case 2:
                liveData.setValue(new AsyncResult((Boolean) obj, ((AsyncResult) liveData.getValue()) != null ? (Boolean) ((AsyncResult) liveData.getValue()).second : null));
                return;
            case 3:
                liveData.setValue(new AsyncResult(((AsyncResult) liveData.getValue()) != null ? (Boolean) ((AsyncResult) liveData.getValue()).first : null, (Boolean) obj));
                return;
            case 4:
                AsyncResult asyncResult = (AsyncResult) obj;
                // A null result maps to false. A non-null result must carry a non-null first
                // value, because that value is unboxed.
                liveData.setValue(Boolean.valueOf(asyncResult != null && ((Boolean) asyncResult.first).booleanValue()));
                return;
            case 5:
                liveData.setValue((AsyncResult) obj);
                return;
            default:
                liveData.setValue((Boolean) obj);
                return;
        }
    }

    public PairLiveDataObserver(MediatorLiveData mediator, int i) {
        this.$r8$classId = i;
        this.f$0 = mediator;
    }
}
