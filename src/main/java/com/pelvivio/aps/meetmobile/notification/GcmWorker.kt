/*
 * Runs the notification work that MeetMobileMessagingService enqueues: it rebuilds a Bundle from
 * the work's input data and passes it to MultiHandler for processing.
 */
package com.pelvivio.aps.meetmobile.notification

import android.content.Context
import android.os.Bundle
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.multi.MultiHandler

open class GcmWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {
    final override fun doWork(): ListenableWorker.Result {
        val inputData: Data = this.inputData
        val extras: Bundle = Bundle()
        for (key: String in inputData.keyValueMap.keys) {
            // getString yields null for any value stored as a non-string type, so such keys arrive
            // with null values.
            extras.putString(key, inputData.getString(key))
        }
        val multiHandler: MultiHandler = MultiHandler(23, this.applicationContext, extras)
        multiHandler.processNotification()
        return ListenableWorker.Result.success()
    }
}
