/*
 * Wraps an observer so it handles exactly one emission, then detaches itself from its LiveData and
 * from the view model's list of tracked observations.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import async.AsyncResult;

import java.util.ArrayList;

public final class SelfRemovingObserver implements Observer {
    public final LiveData liveData;
    public final Observer delegate;
    public final SwimDetailsViewModel viewModel;

    public SelfRemovingObserver(SwimDetailsViewModel swimDetailsViewModel, Observer delegate, LiveData liveData) {
        this.viewModel = swimDetailsViewModel;
        this.delegate = delegate;
        this.liveData = liveData;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        ArrayList arrayList = this.viewModel.observedLiveData;
        LiveData observedLiveData = this.liveData;
        // The finally block runs the cleanup even when the delegate throws, so a failing handler
        // does not stay registered.
        try {
            this.delegate.onChanged(obj);
        } finally {
            observedLiveData.removeObserver(this);
            // Removing with a freshly built pair finds the tracked entry only if AsyncResult
            // compares equal by its two elements.
            arrayList.remove(new AsyncResult(observedLiveData, this));
        }
    }
}
