// Stand-in for Firebase Remote Config's ConfigRealtimeHttpClient (firebase-config is not served
// here). No realtime stream can be opened, so the continuation steps hand on the last task.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

public class ConfigRealtimeHttpClient {
    public static Task a(ConfigRealtimeHttpClient client, Task installationTask, Task task) {
        return task;
    }

    public static Task b(ConfigRealtimeHttpClient client, Task installationIdTask, Task installationTokenTask, Task task) {
        return task;
    }
}
