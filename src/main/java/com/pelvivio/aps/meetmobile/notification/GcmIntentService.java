/*
 * Background handler for notification intents: it passes the intent's extras to MultiHandler for
 * processing, then ends the wakeful intent.
 */
package com.pelvivio.aps.meetmobile.notification;

import android.app.IntentService;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.pelvivio.logger.ActiveLog;

import app.multi.MultiHandler;

/**
 * Handles incoming notification intents.
 */
public class GcmIntentService extends IntentService {

  private final static String TAG = "GcmIntentService";

  public GcmIntentService() {
    super(TAG);
  }

  @Override
  public final void onHandleIntent(Intent intent) {
    ActiveLog.v(TAG, "onHandleIntent");
    // A null intent has no extras to pass and no wake lock to release, so it returns before either
    // step.
    if (intent == null) {
      return;
    }

    new MultiHandler(23, this, intent.getExtras()).processNotification();
    // Release the wake lock provided by the WakefulBroadcastReceiver.
    WakefulBroadcastReceiver.completeWakefulIntent(intent);
  }
}
