/*
 * Job worker that creates its SyncManager in onCreate and hands it every enqueued intent.
 */
package com.pelvivio.aps.meetmobile.service;

import android.content.Intent;

public class SyncJobService extends ExtendedJobIntentService {

    public static final int workFlags;

    static {
        // Passed as the job id to JobIntentService.enqueueWork, so all sync work shares one job
        // id.
        workFlags = 0;
    }

    public SyncManager handler;

    @Override
    protected final void onHandleWork(Intent intent) {
        handler.handleIntent(intent);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        handler = new SyncManager(this);
    }
}
