/*
 * Background worker for the quiz work queued by BootReceiver, AlarmReceiver1 and AlarmReceiver2.
 * The action of each queued intent picks one path. SET_ALARM reads the stored setting and
 * schedules an alarm for each quiz that is turned on. QUIZ_1 and QUIZ_2 build a notification,
 * titled with that quiz's name, that opens QuizActivity when tapped.
 */
package com.coding.dmr.kotlin.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.db.DataBase
import com.coding.dmr.kotlin.util.Utility
import com.coding.dmr.kotlin.ux.activity.QuizActivity
import com.coding.dmr.kotlin.ux.model.Setting
import java.util.Random

class NotificationService : JobIntentService() {

    companion object {

        private val TAG = NotificationService::class.java.simpleName

        /**
         * Every enqueueWork call uses this one job id, so all three actions pass through the same
         * JobIntentService queue.
         */
        private const val JOB_ID = 1

        /**
         * Entry point for the receivers; the work runs later in onHandleWork on a background
         * thread, not in the caller.
         */
        fun enqueueWork(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(context, NotificationService::class.java, JOB_ID, intent)
        }

    }

    /**
     * Dispatches on the intent action; an intent with any other action, or with none, does
     * nothing.
     */
    override fun onHandleWork(intent: Intent) {

        if (intent.action.equals("SET_ALARM")) {
            setAlarms()
        } else if (intent.action.equals("QUIZ_1")) {
            createNotification("QUIZ_1")
        } else if (intent.action.equals("QUIZ_2")) {
            createNotification("QUIZ_2")
        }

    }

    private fun setAlarms() {

        val dataBase = DataBase.build(this)
        val setting = dataBase.setting

        // With no stored setting there are no times to read, so no alarm is scheduled.
        if(setting == null) {
            return
        }

        // A flag value of 1 turns the quiz on; any other value leaves that alarm untouched here.
        // Each quiz has its own receiver class, so the two alarms are told apart.
        if (setting.quiz1 == 1) {
            // The same hour:minute format that the receivers read; "21:05" gives 21 and 5.
            val quizTime = setting.quiz1Time!!.split(":")
            val hours = Integer.parseInt(quizTime[0])
            val minutes = Integer.parseInt(quizTime[1])
            val intent = Intent(this, AlarmReceiver1::class.java)
            Utility.Alarm.setAlarm(this, intent, hours, minutes)
        }


        if (setting.quiz2 == 1) {
            val quizTime = setting.quiz2Time!!.split(":")
            val hours = Integer.parseInt(quizTime[0])
            val minutes = Integer.parseInt(quizTime[1])
            val intent = Intent(this, AlarmReceiver2::class.java)
            Utility.Alarm.setAlarm(this, intent, hours, minutes)
        }

    }

    /**
     * key picks the title: QUIZ_1 and QUIZ_2 use that quiz's stored name, and any other key leaves
     * the title unset.
     */
    private fun createNotification(key: String) {
        val dataBase = DataBase.build(this)
        val setting: Setting = dataBase.setting

        val intent = Intent(this, QuizActivity::class.java)
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK opens
        // QuizActivity in a fresh task, dropping screens already stacked there.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with FLAG_UPDATE_CURRENT makes both quizzes reuse one PendingIntent,
        // updated in place rather than created again.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // On Android 8 and later, a channel with this id must exist or nothing is shown; creating
        // it again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel("com.coding.dmr.kotlin", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notificationBuilder = NotificationCompat.Builder(this, "com.coding.dmr.kotlin")
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setAutoCancel(true)
        // DEFAULT_ALL asks for the default sound, vibration and lights; when setting.sound is 1,
        // the ringtone set below is added on top.
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
        notificationBuilder.setWhen(System.currentTimeMillis())
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
        if (setting.sound == 1) {
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        }

        if (key == "QUIZ_1") {
            notificationBuilder.setContentTitle(setting.quiz1Name + " Quiz")
        } else if (key == "QUIZ_2") {
            notificationBuilder.setContentTitle(setting.quiz2Name + " Quiz")
        }

        notificationBuilder.setContentText("Its you quiz time. Play Now")

        val notificationManagerCompat = NotificationManagerCompat.from(this)
        // nextInt(10) picks an id from 0 to 9, so a new notification appears beside earlier ones
        // unless it draws the same id, in which case it replaces that one.
        notificationManagerCompat.notify(Random().nextInt(10), notificationBuilder.build())
    }
}
