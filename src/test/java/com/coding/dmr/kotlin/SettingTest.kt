/*
 * Robolectric test of the settings screen. It opens the setting item from the home drawer, then
 * clicks the fragment's switches and time field. After each step it reads the stored setting row
 * and the shadow alarm manager to check that every change is saved and moves the matching quiz
 * alarm. The steps build on each other, so their order matters.
 */
package com.coding.dmr.kotlin

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.coding.dmr.kotlin.service.AlarmReceiver1
import com.coding.dmr.kotlin.service.AlarmReceiver2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SettingTest {

    /**
     * A getter, so the alarm manager is looked up afresh each time it is used.
     */
    private val alarms get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /** The hour and minute that the alarm for [receiver] is set to, or null when none is set. */
    private fun alarmFor(receiver: Class<*>): Pair<Int, Int>? {
        // Matches on the receiver class name; firstOrNull gives null when no alarm targets the
        // receiver.
        val alarm = alarms.scheduledAlarms.firstOrNull {
            shadowOf(it.operation).savedIntent.component!!.className == receiver.name
        } ?: return null
        // The trigger time is read in the default time zone, the same zone the clock times are
        // compared in.
        val time = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        return Pair(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE))
    }

    @Test
    fun switchesAndTimesAreSavedAndSetTheQuizAlarms() {
        val home = AppLaunch.home()
        AppLaunch.drawerItem(home, R.id.nav_setting)
        val view = AppLaunch.fragmentIn(home).view!!
        fun switch(id: Int) = view.findViewById<Switch>(id)
        val time1 = view.findViewById<TextView>(R.id.quiz1_time)
        assertEquals("Morning", switch(R.id.quiz_1).text.toString())
        assertEquals("8:30 AM", time1.text.toString())
        // The quiz 2 time stays hidden while quiz 2 is off by default.
        assertEquals(View.GONE, view.findViewById<View>(R.id.quiz_2_time).visibility)

        // Each click flips a switch from on to off, and the change is stored at once, so both
        // fields read 0.
        switch(R.id.notification).performClick()
        switch(R.id.sound).performClick()
        var setting = AppLaunch.dataBase().setting
        assertEquals(listOf(0, 0), listOf(setting.notification, setting.sound))

        switch(R.id.quiz_2).performClick()
        assertEquals(1, AppLaunch.dataBase().setting.quiz2)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.quiz_2_time).visibility)
        // Turning quiz 2 on sets its alarm at its default time of 19:00.
        assertEquals(Pair(19, 0), alarmFor(AlarmReceiver2::class.java))

        switch(R.id.quiz_1).performClick()
        assertEquals(0, AppLaunch.dataBase().setting.quiz1)
        // Turning quiz 1 off removes its alarm completely.
        assertEquals(null, alarmFor(AlarmReceiver1::class.java))

        view.findViewById<TextView>(R.id.quiz2_time).performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // updateTime sets the picker to 14:05; the positive button then delivers that time to the
        // fragment.
        picker.updateTime(14, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        setting = AppLaunch.dataBase().setting
        // The time is stored as hour:minute without zero padding, so 14:05 becomes "14:5", yet it
        // is shown as "2:05 PM".
        assertEquals("14:5", setting.quiz2Time)
        assertEquals("2:05 PM", view.findViewById<TextView>(R.id.quiz2_time).text.toString())
        assertEquals(Pair(14, 5), alarmFor(AlarmReceiver2::class.java))
    }
}
