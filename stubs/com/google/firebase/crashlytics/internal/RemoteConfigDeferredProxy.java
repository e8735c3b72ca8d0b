package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

/**
 * Stands in for Crashlytics' proxy to remote config: once remote config is available (a), the
 * listener is told its current state, which the stand-in's remote config has none of.
 */
public final class RemoteConfigDeferredProxy {
    private RemoteConfigDeferredProxy() {
    }

    public static void a(CrashlyticsRemoteConfigListener listener, Provider provider) {
        listener.onRolloutsStateChanged(provider.get());
    }
}
