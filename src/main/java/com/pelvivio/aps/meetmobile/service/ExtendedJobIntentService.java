/*
 * Job-based counterpart of ExtendedIntentService, without the foreground notification. Its running
 * flag and stateObservers are separate statics: onCreate sets the flag true, and onDestroy clears
 * it before notifying observers.
 */
package com.pelvivio.aps.meetmobile.service;

import androidx.core.app.JobIntentService;

import com.pelvivio.logger.ActiveLog;

import sync.StateObservable;

public abstract class ExtendedJobIntentService extends JobIntentService {

    public static volatile StateObservable stateObservers = new StateObservable();
    public static volatile boolean running;

    public ExtendedJobIntentService() {
        super();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        running = true;

        ActiveLog.v("ExtendedJobIntentService", "onCreate");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        running = false;
        stateObservers.notifyObservers();
        ActiveLog.v("ExtendedJobIntentService", "onDestroy");
    }
}
