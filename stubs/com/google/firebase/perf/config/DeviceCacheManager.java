// Stand-in for Firebase Performance's settings cache (Firebase is not available here).
package com.google.firebase.perf.config;

public class DeviceCacheManager {
    public volatile android.content.SharedPreferences a;

    /** Opens the performance settings cache of the app. */
    public static void a(DeviceCacheManager manager, android.content.Context context) {
        manager.a = context.getSharedPreferences("FirebasePerfSharedPrefs", android.content.Context.MODE_PRIVATE);
    }
}
