package com.google.firebase.crashlytics.internal;

/** Stands in for Crashlytics' listener of remote config rollouts. */
public interface CrashlyticsRemoteConfigListener {
    void onRolloutsStateChanged(Object rolloutsState);
}
