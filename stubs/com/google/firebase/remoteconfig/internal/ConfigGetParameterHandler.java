// Stand-in for Remote Config's parameter lookup listener call (Firebase is not available here).
package com.google.firebase.remoteconfig.internal;

public final class ConfigGetParameterHandler {
    private ConfigGetParameterHandler() {
    }

    /** Tells the listener which container served the key. */
    @SuppressWarnings("unchecked")
    public static void a(com.google.android.gms.common.util.BiConsumer<?, ?> listener, String key, ConfigContainer container) {
        ((com.google.android.gms.common.util.BiConsumer<String, ConfigContainer>) listener).accept(key, container);
    }
}
