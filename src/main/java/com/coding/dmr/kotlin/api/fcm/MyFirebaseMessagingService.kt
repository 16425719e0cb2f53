/*
 * Handles Firebase Cloud Messaging messages by copying a fixed set of known keys from the data
 * payload into a map and writing them to the "version" table. The row is selected by an
 * application_id fixed in the code, not the one in the payload. A notification payload is only
 * logged.
 */
package com.coding.dmr.kotlin.api.fcm

import android.util.Log

import com.coding.dmr.kotlin.db.DataBase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.HashMap

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)

        // Messages without data fields skip the database entirely.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)

            // Only keys present in the payload are added, so the update carries just those
            // columns; an incoming application_id value is written as data and does not pick the
            // row.
            val values = HashMap<String, String>()
            if (remoteMessage.data.containsKey("application_id")) {
                values["application_id"] =
                    remoteMessage.data["application_id"] as String
            }
            if (remoteMessage.data.containsKey("name")) {
                values["name"] = remoteMessage.data["name"] as String
            }
            if (remoteMessage.data.containsKey("code")) {
                values["code"] = remoteMessage.data["code"] as String
            }
            if (remoteMessage.data.containsKey("title")) {
                values["title"] = remoteMessage.data["title"] as String
            }
            if (remoteMessage.data.containsKey("message")) {
                values["message"] = remoteMessage.data["message"] as String
            }
            if (remoteMessage.data.containsKey("status")) {
                values["status"] = remoteMessage.data["status"] as String
            }
            if (remoteMessage.data.containsKey("update_on")) {
                values["update_on"] = remoteMessage.data["update_on"] as String
            }

            val where = HashMap<String, String>()
            where["application_id"] = "com.coding.dmr.kotlin"

            // A payload with none of the fields above leaves the row as it is.
            if (values.isNotEmpty()) {
                // A database handle is opened for each message and closed right after the single
                // update.
                val database = DataBase.build(this)
                database.update("version", values, where)
                database.close()
            }
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: " + it.body)
        }
    }

    companion object {

        private val TAG = "MyFirebaseMsgService"
    }
}
