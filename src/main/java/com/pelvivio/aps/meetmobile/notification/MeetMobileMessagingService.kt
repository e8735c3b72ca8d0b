/*
 * Turns each incoming Firebase data message into a one-time GcmWorker request that carries the
 * message's key/value pairs as work input, so processing happens in WorkManager rather than in the
 * messaging callback. Messages with null or empty data are dropped without enqueueing work.
 */
package com.pelvivio.aps.meetmobile.notification

import android.os.Bundle
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.LinkedHashMap

open class MeetMobileMessagingService : FirebaseMessagingService() {
    final override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val messageData: Map<String, String>? = remoteMessage.data
        if (messageData == null || messageData.isEmpty()) return
        val data: Bundle = Bundle()
        for (entry: Map.Entry<String, String> in messageData.entries) {
            data.putString(entry.key, entry.value)
        }
        // Data is built from a map, so the bundle's entries are copied back into one.
        val map: LinkedHashMap<String, String?> = LinkedHashMap<String, String?>()
        for (key: String in data.keySet()) {
            val value: String? = data.getString(key)
            map[key] = value
        }
        val builder: OneTimeWorkRequest.Builder = OneTimeWorkRequest.Builder(GcmWorker::class.java)
        val inputData: Data = Data(map)
        // The bytes are discarded; the call serves as a size check that throws when the payload
        // exceeds WorkManager's input-data limit.
        Data.toByteArrayInternal(inputData)
        builder.setInputData(inputData)
        val workRequest: OneTimeWorkRequest = builder.build()
        // The bundle's text serves as the unique work name, so an identical message replaces pending work.
        WorkManager.getInstance(this).enqueueUniqueWork(data.toString(), ExistingWorkPolicy.REPLACE, workRequest)
    }
}
