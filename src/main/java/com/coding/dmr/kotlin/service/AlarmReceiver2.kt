/*
 * Broadcast receiver for the second quiz alarm. It reads quiz2Time from the stored setting and
 * passes Utility.Alarm.setAlarm an intent aimed back at this receiver with that hour and minute.
 * It then queues QUIZ_2 work so NotificationService shows the quiz notification.
 */
package com.coding.dmr.kotlin.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.coding.dmr.kotlin.db.DataBase
import com.coding.dmr.kotlin.util.Utility
import com.coding.dmr.kotlin.ux.model.Setting

class AlarmReceiver2 : BroadcastReceiver() {

    companion object {

        private val TAG = AlarmReceiver2::class.java.simpleName
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "ALARM2 RUN")

        val dataBase = DataBase.build(context)
        val setting: Setting = dataBase.setting
        // quiz2Time is stored as hour:minute, so "18:45" splits into 18 and 45; a value with no
        // colon makes quizTime[1] throw.
        val quizTime = setting.quiz2Time!!.split(":")
        val hours = Integer.parseInt(quizTime[0])
        val minutes = Integer.parseInt(quizTime[1])

        val alarmIntent = Intent(context, AlarmReceiver2::class.java)
        Utility.Alarm.setAlarm(context!!, alarmIntent, hours, minutes)

        val i = Intent("QUIZ_2")
        NotificationService.enqueueWork(context, i)
    }

}
