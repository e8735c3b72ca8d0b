package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import androidx.lifecycle.i0_2;

import async.AsyncResult;

import java.util.ArrayList;

public final class SelfRemovingObserver implements i0_2 {
    public final androidx.lifecycle.c0_2 liveData;
    public final i0_2 delegate;
    public final SwimDetailsViewModel viewModel;

    public SelfRemovingObserver(SwimDetailsViewModel swimDetailsViewModel, i0_2 delegate, androidx.lifecycle.c0_2 liveData) {
        this.viewModel = swimDetailsViewModel;
        this.delegate = delegate;
        this.liveData = liveData;
    }

    @Override // androidx.lifecycle.i0_2
    public final void a(Object obj) {
        ArrayList arrayList = this.viewModel.observers;
        androidx.lifecycle.c0_2 observedLiveData = this.liveData;
        try {
            this.delegate.a(obj);
        } finally {
            observedLiveData.removeObserver(this);
            arrayList.remove(new AsyncResult(observedLiveData, this));
        }
    }
}
