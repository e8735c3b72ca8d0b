// Stand-in for Remote Config's config-update flow listener (Firebase is not available here).
package com.google.firebase.remoteconfig;

public final class RemoteConfigKt$configUpdates$1$registration$1 {
    private RemoteConfigKt$configUpdates$1$registration$1() {
    }

    /** Sends the update to the flow's channel. */
    @SuppressWarnings("unchecked")
    public static void a(kotlinx.coroutines.channels.SendChannel<?> channel, ConfigUpdate update) {
        ((kotlinx.coroutines.channels.SendChannel<Object>) channel).offer(update);
    }
}
