/*
 * Receives the subscription gate's answer for the team banner and applies it to the listener's
 * activity. Errors show an error dialog for the given string id.
 */
package com.pelvivio.aps.meetmobile.v2.team;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;

import f4.ActivityAction;

import g4.DialogHelper;

import i2.SubscriptionGate;

public final class SubscribeResultCallback implements SubscriptionGate.SubscriptionGateCallback {
    public final SubscribeBannerClickListener listener;

    public SubscribeResultCallback(SubscribeBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean plusIsOn) {
        if (plusIsOn) {
            // Set before updateMessageBanner, which dismisses the progress dialog only while this
            // flag is true and then clears it.
            listener.activity.dismissDialogPending = true;
            listener.activity.updateMessageBanner();
        } else {
            MeetMobileApplication.appState.getSyncHelper()
                    .runWhenReady(new ActivityAction(listener.activity, 1));
        }
    }

    @Override
    public final void onError(int stringId) {
        DialogHelper.showError(listener.activity, stringId);
    }
}
