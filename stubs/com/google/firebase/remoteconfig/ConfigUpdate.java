// Stand-in for Remote Config's update notice (Firebase is not available here): the keys that changed.
package com.google.firebase.remoteconfig;

public final class ConfigUpdate {
    public final java.util.Set<String> updatedKeys;

    public ConfigUpdate(java.util.Set<String> updatedKeys) {
        this.updatedKeys = updatedKeys;
    }

    public java.util.Set<String> getUpdatedKeys() {
        return updatedKeys;
    }
}
