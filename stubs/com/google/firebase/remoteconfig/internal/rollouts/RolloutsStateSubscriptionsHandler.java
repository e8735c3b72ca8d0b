// Stand-in for Firebase Remote Config's RolloutsStateSubscriptionsHandler (firebase-config is not
// served here): hands the active config to a subscriber once it is there.
package com.google.firebase.remoteconfig.internal.rollouts;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public class RolloutsStateSubscriptionsHandler {
    public static void a(RolloutsStateSubscriptionsHandler handler, Task task, RolloutsStateSubscriber subscriber, ConfigContainer config) {
        if (config != null) {
            subscriber.onRolloutsStateChanged(config);
        }
    }
}
