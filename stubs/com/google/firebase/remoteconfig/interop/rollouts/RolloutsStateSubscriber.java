// Stand-in for Firebase Remote Config's RolloutsStateSubscriber (firebase-config is not served
// here): told the rollouts of the active config.
package com.google.firebase.remoteconfig.interop.rollouts;

import com.google.firebase.remoteconfig.internal.ConfigContainer;

public interface RolloutsStateSubscriber {
    void onRolloutsStateChanged(ConfigContainer config);
}
