/*
 * Background intent service that creates one SyncManager when the service is created and passes
 * every intent it handles to that manager.
 */
package com.pelvivio.aps.meetmobile.service;

import android.content.Intent;

public class SyncService extends ExtendedIntentService {
	public SyncManager syncManager;
	
    @Override
    public final void onCreate() {
        super.onCreate();

        syncManager = new SyncManager(this);
    }

    @Override
    public final void onHandleIntent(Intent intent) {
		syncManager.handleIntent(intent);
    }
}
