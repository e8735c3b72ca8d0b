// Stand-in for Firebase Remote Config's ConfigContainer (firebase-config is not served here): one
// set of fetched values.
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {
}
