/*
 * Once the dialog reaches ON_CREATE, subscribes to the fragment view model's connection LiveData
 * with the dialog as lifecycle owner. Results then go to a ConnectionResultObserver built with
 * mode 0, and delivery follows the dialog's lifecycle rather than the fragment's.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment;

class SwimDetailsFragment$13 implements androidx.lifecycle.LifecycleEventObserver {
    public final SwimDetailsFragment fragment;
    public final ConnectionInitiateDialogFragment dialog;

    public SwimDetailsFragment$13(SwimDetailsFragment fragment, ConnectionInitiateDialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event) {
        // Every other event returns at once, so the subscription is made only when ON_CREATE is
        // seen.
        if (event != androidx.lifecycle.Lifecycle.Event.ON_CREATE) {
            return;
        }
        // Observe the connection result for as long as the dialog lives
        ConnectionInitiateDialogFragment dialog = this.dialog;
        this.fragment.viewModel.connectionLiveData.observe(dialog, new ConnectionResultObserver(0, this, dialog));
    }
}
