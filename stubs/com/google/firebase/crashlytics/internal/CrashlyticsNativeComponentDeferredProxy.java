package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

/**
 * Stands in for Crashlytics' proxy of the native crash component, which arrives later through a
 * provider; b is the handler that keeps it once it does.
 */
public final class CrashlyticsNativeComponentDeferredProxy {
    public Object component;

    public static void b(CrashlyticsNativeComponentDeferredProxy proxy, Provider provider) {
        proxy.component = provider.get();
    }
}
