package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/** Passes each value of a source on to a combined LiveData; kind 6: the value as it is. */
public final class LiveDataForwarder implements Observer {

    public final MediatorLiveData target;
    public final int kind;

    public LiveDataForwarder(MediatorLiveData target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        target.setValue(value);
    }
}
