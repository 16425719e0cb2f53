/*
 * After the device finishes booting, this receiver queues SET_ALARM work so NotificationService
 * can schedule the quiz alarms again from the stored settings.
 */
package com.coding.dmr.kotlin.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootReceiver : BroadcastReceiver() {

    companion object {

        private val TAG = BootReceiver::class.java.simpleName
    }

    override fun onReceive(context: Context?, intent: Intent?) {

        // Any other broadcast action, or a null intent, is ignored.
        if ("android.intent.action.BOOT_COMPLETED" == intent?.getAction()) {
            val i = Intent("SET_ALARM")
            NotificationService.enqueueWork(context!!, i)
        }

    }

}
