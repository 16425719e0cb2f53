/*
 * Robolectric tests of the reminder flow, run against the shadow alarm manager and the real job
 * scheduler. Each test runs the notification work named "SET_ALARM" to schedule alarms, then
 * checks which receiver each alarm targets. The first test also fires the alarm, checks that it
 * re-arms itself, and checks the quiz notification that the "QUIZ_1" work posts. The @Before step
 * must run before every test, because JobIntentService keeps its static map across tests.
 */
package com.coding.dmr.kotlin

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.coding.dmr.kotlin.service.AlarmReceiver1
import com.coding.dmr.kotlin.service.AlarmReceiver2
import com.coding.dmr.kotlin.service.NotificationService
import com.coding.dmr.kotlin.ux.activity.QuizActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReminderTest {

    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val jobs = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    /** JobIntentService keeps each service's job scheduler in a static map: drop an earlier test's. */
    @Before
    fun forgetEarlierJobSchedulers() {
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Maps each scheduled alarm to the class name that its PendingIntent targets, in the order the
     * shadow lists the alarms.
     */
    private fun alarmReceivers() = alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent.component!!.className }

    /**
     * Enqueued JobIntentService work appears here as a pending job whose service is
     * NotificationService.
     */
    private fun notificationWasEnqueued() =
        jobs.allPendingJobs.any { it.service.className == NotificationService::class.java.name }

    @Test
    fun quizAlarmRearmsItselfAndPostsTheQuizNotification() {
        // Turns sound off in setting row 1, so the notification checked later must have a null
        // sound.
        AppLaunch.dataBase().update("setting", hashMapOf("sound" to "0"), hashMapOf("id" to "1"))
        AppLaunch.runNotificationWork("SET_ALARM")
        // single() fails unless exactly one alarm is set: with the default settings, only the quiz
        // 1 alarm.
        val alarm = alarms.scheduledAlarms.single()
        // Clears pending jobs so that the check after firing sees only work that the alarm itself
        // enqueued.
        jobs.cancelAll()

        // Fires the alarm's PendingIntent as the alarm manager would; idle() then lets the
        // receiver run.
        alarm.operation!!.send()
        AppLaunch.idle()
        // Exactly one alarm must be listed after the receiver re-arms, and it must still target
        // AlarmReceiver1.
        val again = alarms.scheduledAlarms.single()
        assertEquals(AlarmReceiver1::class.java.name, shadowOf(again.operation).savedIntent.component!!.className)
        val time = Calendar.getInstance().apply { timeInMillis = again.triggerAtTime }
        // 8:30 is the default quiz 1 time, read in the device's local time zone.
        assertEquals(listOf(8, 30), listOf(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)))
        assertTrue(notificationWasEnqueued())

        // Runs the quiz work directly instead of through the job enqueued above.
        AppLaunch.runNotificationWork("QUIZ_1")
        val manager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel("com.coding.dmr.kotlin"))
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Morning Quiz", shadowOf(notification).contentTitle.toString())
        // Null because sound was set to "0" at the start of the test.
        assertEquals(null, notification.sound)
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(QuizActivity::class.java.name, open.component!!.className)
    }

    @Test
    fun bootSetsTheAlarmsOfTheEnabledQuizzesOnly() {
        // The boot receiver only enqueues work, so the alarm appears only after the test runs
        // "SET_ALARM" itself.
        app.sendBroadcast(Intent("android.intent.action.BOOT_COMPLETED"))
        AppLaunch.idle()
        assertTrue(notificationWasEnqueued())
        AppLaunch.runNotificationWork("SET_ALARM")
        assertEquals(listOf(AlarmReceiver1::class.java.name), alarmReceivers())

        AppLaunch.dataBase().update("setting", hashMapOf("quiz1" to "0", "quiz2" to "1"), hashMapOf("id" to "1"))
        // Cancels through the real manager so the shadow's list is empty; otherwise the quiz 1
        // alarm would still be listed next to the new one.
        alarms.scheduledAlarms.forEach { alarm -> (app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(alarm.operation) }
        AppLaunch.runNotificationWork("SET_ALARM")
        assertEquals(listOf(AlarmReceiver2::class.java.name), alarmReceivers())
    }
}
