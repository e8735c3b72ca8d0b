package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

/** Stands in for Crashlytics' Utils; a releases the waiter once the task is done. */
public final class Utils {
    private Utils() {
    }

    public static Object a(CountDownLatch latch, Task task) {
        latch.countDown();
        return null;
    }
}
