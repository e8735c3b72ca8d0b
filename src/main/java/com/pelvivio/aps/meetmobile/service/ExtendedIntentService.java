/*
 * Base IntentService that runs in the foreground while alive and keeps a shared running flag.
 * onCreate sets the flag true and posts a notification the user cannot clear. onDestroy sets it
 * false before notifying stateObservers, so observers read the updated flag.
 */
package com.pelvivio.aps.meetmobile.service;

import android.app.IntentService;
import android.app.Notification;

import com.pelvivio.logger.ActiveLog;

import sync.StateObservable;

public abstract class ExtendedIntentService extends IntentService {

    public static volatile StateObservable stateObservers = new StateObservable();
    public static volatile boolean running;

    protected ExtendedIntentService() {
        super(null);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        running = true;

        final Notification notification = new Notification.Builder(this, "sync_data").setWhen(System.currentTimeMillis()).build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(42, notification);

        ActiveLog.v("ExtendedIntentService", "onCreate");
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        running = false;
        stateObservers.notifyObservers();
        ActiveLog.v("ExtendedIntentService", "onDestroy");
    }
}
