package com.coding.dmr.kotlin.api.fcm

import android.util.Log

import com.coding.dmr.kotlin.db.DataBase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.HashMap

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)

        // A message with no data payload never touches the database.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)

            // Only keys present in the payload are copied, so the update set contains just the
            // fields that were sent.
            val dataValuesAndroidId = HashMap<String, String>()
            if (remoteMessage.data.containsKey("application_id")) {
                dataValuesAndroidId["application_id"] =
                    remoteMessage.data["application_id"] as String
            }
            if (remoteMessage.data.containsKey("name")) {
                dataValuesAndroidId["name"] = remoteMessage.data["name"] as String
            }
            if (remoteMessage.data.containsKey("code")) {
                dataValuesAndroidId["code"] = remoteMessage.data["code"] as String
            }
            if (remoteMessage.data.containsKey("title")) {
                dataValuesAndroidId["title"] = remoteMessage.data["title"] as String
            }
            if (remoteMessage.data.containsKey("message")) {
                dataValuesAndroidId["message"] = remoteMessage.data["message"] as String
            }
            if (remoteMessage.data.containsKey("status")) {
                dataValuesAndroidId["status"] = remoteMessage.data["status"] as String
            }
            if (remoteMessage.data.containsKey("update_on")) {
                dataValuesAndroidId["update_on"] = remoteMessage.data["update_on"] as String
            }

            val whereValuesAndroidId = HashMap<String, String>()
            // The row is always selected by this fixed application id, whatever the payload holds.
            whereValuesAndroidId["application_id"] = "com.coding.dmr.kotlin"

            // A payload with none of the fields above leaves the row as it is.
            if (dataValuesAndroidId.isNotEmpty()) {
                val database = DataBase.build(this)
                database.update("version", dataValuesAndroidId, whereValuesAndroidId)
                database.close()
            }
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            // A notification payload is only logged and is never stored.
            Log.d(TAG, "Message Notification Body: " + it.body)
        }
    }

    companion object {

        private val TAG = "MyFirebaseMsgService"
    }
}
