// Stand-in for Firebase Remote Config's ConfigFetchHandler (firebase-config is not served here).
// There is no config backend to fetch from, so each step of the fetch chain hands on the task it
// was given.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

import java.util.Date;
import java.util.Map;

public class ConfigFetchHandler {
    public static Task c(ConfigFetchHandler handler, Date fetchTime, Task task) {
        return task;
    }

    public static Task d(ConfigFetchHandler handler, Map customHeaders, Task task) {
        return task;
    }

    public static Task e(ConfigFetchHandler handler, long minimumFetchIntervalSeconds, Map customHeaders, Task task) {
        return task;
    }

    /** A fetch's answer: the fetched configs (none here). */
    public static class FetchResponse {
        public ConfigContainer fetchedConfigs;
    }

    /** The step that keeps the configs fetched with a response and hands the response on. */
    public static Task b(FetchResponse response, ConfigContainer container) {
        response.fetchedConfigs = container;
        Task task = new Task();
        task.setResult(response);
        return task;
    }
}
