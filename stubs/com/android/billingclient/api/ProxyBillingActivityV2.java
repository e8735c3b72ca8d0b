// Stand-in for Google Play Billing Library's ProxyBillingActivityV2 (com.android.billingclient:billing), which no
// public registry serves: the activity that shows a store dialog and hands its result to the receiver.
package com.android.billingclient.api;

import android.os.ResultReceiver;

import androidx.activity.ComponentActivity;

public class ProxyBillingActivityV2 extends ComponentActivity {
    /** Gets the billing response code and the extras when the dialog ends; null when none waits. */
    public ResultReceiver resultReceiver;
}
