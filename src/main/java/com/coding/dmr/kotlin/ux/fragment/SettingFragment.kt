/*
 * Shows and edits one row of the app's settings table as switches and time labels, and pushes each
 * change straight back as a single-column update keyed by that row's id. All bindings read the
 * cached setting, so init must run first in onViewCreated. The notification, sound and time
 * handlers re-read the row after writing. The two quiz switches show or hide their time rows and
 * set or cancel an alarm through Utility.Alarm, and picking a new time reschedules that quiz's
 * alarm. Times are stored as "H:M" strings and shown in 12-hour form, and the host activity must
 * implement OnFragmentInteractionListener.
 */
package com.coding.dmr.kotlin.ux.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker

import androidx.fragment.app.Fragment

import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.db.DataBase
import com.coding.dmr.kotlin.interfaces.Actions
import com.coding.dmr.kotlin.interfaces.OnFragmentInteractionListener
import com.coding.dmr.kotlin.service.AlarmReceiver1
import com.coding.dmr.kotlin.service.AlarmReceiver2
import com.coding.dmr.kotlin.util.Preference
import com.coding.dmr.kotlin.util.Utility
import com.coding.dmr.kotlin.ux.model.Setting
import com.dmr.quiz.mania.interfaces.OnSingleClickListener
import com.google.android.gms.ads.AdView

 class SettingFragment : Fragment() {
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var preference : Preference
    /**
     * Built from the fragment's context in init; every handler below writes through it.
     */
    lateinit var dataBase: DataBase
    /**
     * Cached copy of the settings row that all handlers read; handlers that write reload it so
     * later reads and the id used in updates stay current.
     */
    lateinit var setting: Setting

    private lateinit var quiz1: Switch
    private lateinit var quiz2: Switch
    private lateinit var notification: Switch
    private lateinit var sound: Switch
    internal lateinit var quiz1Time: TextView
    internal lateinit var quiz2Time: TextView
    private lateinit var viewQuizTime1 : RelativeLayout
    private lateinit var viewQuizTime2 : RelativeLayout


    private val action = object : Actions() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_setting, container, false)
        return view
    }

    /**
     * Needs an attached context, which holds when called from onViewCreated; the !! throws if the
     * database returns no settings row.
     */
    private fun init() {
        val context = context!!
        preference = Preference.build(context)
        dataBase = DataBase.build(context)
        setting = dataBase.setting!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        init()
        val toolbar = view.findViewById<View>(R.id.app_bar_layout)
        val title = toolbar.findViewById<TextView>(R.id.app_title)
        title.text = "Setting"
        val actionHome = toolbar.findViewById<ImageView>(R.id.action_home)
        actionHome.setOnClickListener {
            mListener!!.onDrawerOpen(true)
        }
        Utility.AdMobs.loadBanner(view.findViewById<AdView>(R.id.AdView))


        notification = view.findViewById(R.id.notification)
        // Flags are stored as 1 for on, and any other value shows the switch off.
        notification.isChecked = setting.notification == 1
        notification.setOnClickListener(View.OnClickListener {
            val values = HashMap<String, String>()
            // A Switch toggles before its click listener runs, so isChecked is already the new
            // state; the map is string-valued, so 1 or 0 is written as "1" or "0".
            values["notification"] = (if (notification.isChecked) 1 else 0).toString()
            val where = HashMap<String, String>()
            where["id"] = setting.id.toString()
            dataBase.update("setting", values, where)
            // Reloading after the write keeps the cached row in step with the table.
            setting = dataBase.setting!!


        })


        sound = view.findViewById(R.id.sound)
        sound.isChecked = setting.sound == 1
        sound.setOnClickListener(View.OnClickListener {

            val values = HashMap<String, String>()
            values["sound"] = (if (sound.isChecked) 1 else 0).toString()
            val where = HashMap<String, String>()
            where["id"] = setting.id.toString()
            dataBase.update("setting", values, where)
            setting = dataBase.setting!!


        })

        quiz1 = view.findViewById(R.id.quiz_1)
        quiz1.isChecked = setting.quiz1 == 1

        quiz2 = view.findViewById(R.id.quiz_2)
        quiz2.isChecked = setting.quiz2 == 1


        quiz1.text = setting.quiz1Name.toString()
        quiz2.text = setting.quiz2Name.toString()

        quiz1Time = view.findViewById(R.id.quiz1_time)
        quiz2Time = view.findViewById(R.id.quiz2_time)

        // Throws if either stored time is null, so the row is expected to always carry both times.
        setTime(quiz1Time, setting.quiz1Time!!)
        setTime(quiz2Time, setting.quiz2Time!!)


        quiz1Time.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // Opens the picker at the stored time, e.g. "7:5" gives hour 7 and minute 5; a
                // value without a colon makes data[1] throw.
                val data = setting.quiz1Time!!.split(":")
                val hour = data[0].toInt()
                val min = data[1].toInt()
                // The false argument makes the dialog use AM/PM input rather than a 24-hour clock.
                val timePickerDialog = TimePickerDialog(context, object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(timePicker: TimePicker, hours: Int, mins: Int) {

                        setTime(quiz1Time, hours, mins)
                        val values = HashMap<String, String>()
                        // Stored without zero padding, e.g. 9 and 5 give "9:5"; both parsers below
                        // split on ":" and call toInt, so they read this form back.
                        values["quiz1_time"] = hours.toString() + ":" + mins
                        val where = HashMap<String, String>()
                        where["id"] = setting.id.toString()
                        dataBase.update("setting", values, where)
                        // Same receiver class as the quiz 1 switch, so a new time reschedules that
                        // quiz's alarm.
                        val intent = Intent(context, AlarmReceiver1::class.java)
                        Utility.Alarm.setAlarm(context!!, intent, hours, mins)
                        setting = dataBase.setting!!

                    }
                }, hour, min, false)
                timePickerDialog.setTitle("Select Time")
                timePickerDialog.show()
            }
        })

        quiz2Time.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {

                val data = setting.quiz2Time!!.split(":")
                val hour = data[0].toInt()
                val min = data[1].toInt()
                val timePickerDialog = TimePickerDialog(context, object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(timePicker: TimePicker, hours: Int, mins: Int) {
                        setTime(quiz2Time, hours, mins)
                        val values = HashMap<String, String>()
                        values["quiz2_time"] = hours.toString() + ":" + mins
                        val where = HashMap<String, String>()
                        where["id"] = setting.id.toString()
                        dataBase.update("setting", values, where)
                        val intent = Intent(context, AlarmReceiver2::class.java)
                        // Schedules the alarm for the picked time without checking the quiz 2
                        // switch, so picking a time also sets the alarm when that quiz is turned
                        // off.
                        Utility.Alarm.setAlarm(context!!, intent, hours, mins)

                        // Reloading here keeps the next picker and the next switch-on using the
                        // time just chosen.
                        setting = dataBase.setting!!

                    }
                }, hour, min, false)
                timePickerDialog.setTitle("Select Time")
                timePickerDialog.show()
            }
        })

        viewQuizTime1 = view.findViewById(R.id.quiz_1_time)
        // The time row is visible only while its quiz is enabled, matching what the switch
        // handlers below do on toggle.
        viewQuizTime1.visibility = if (setting.quiz1 == 1) View.VISIBLE else View.GONE

        viewQuizTime2 = view.findViewById(R.id.quiz_2_time)
        viewQuizTime2.visibility = if (setting.quiz2 == 1) View.VISIBLE else View.GONE

        quiz1.setOnClickListener {
            // These switch handlers write the flag but do not reload setting; later reads here
            // only use the id and the time, which this write leaves unchanged.
            viewQuizTime1.visibility = if (quiz1.isChecked) View.VISIBLE else View.GONE
            val values = HashMap<String, String>()
            values["quiz1"] = (if (quiz1.isChecked) 1 else 0).toString()
            val where = HashMap<String, String>()
            where["id"] = setting.id.toString()
            dataBase.update("setting", values, where)
            val intent = Intent(context, AlarmReceiver1::class.java)
            if (quiz1.isChecked) {
                // Turning a quiz back on re-arms the alarm at its stored time, which the picker
                // keeps current in the cached row.
                val data = setting.quiz1Time!!.split(":")
                val hour = data[0].toInt()
                val min = data[1].toInt()
                Utility.Alarm.setAlarm(context!!, intent, hour, min)
            } else {
                // Cancels with an intent for the same receiver class that was used to set the
                // alarm.
                Utility.Alarm.cancelAlarm(context!!, intent)
            }
        }

        quiz2.setOnClickListener {
            viewQuizTime2.visibility = if (quiz2.isChecked) View.VISIBLE else View.GONE

            val values = HashMap<String, String>()
            values["quiz2"] = (if (quiz2.isChecked) 1 else 0).toString()
            val where = HashMap<String, String>()
            where["id"] = setting.id.toString()
            dataBase.update("setting", values, where)
            val intent = Intent(context, AlarmReceiver2::class.java)
            if (quiz2.isChecked) {
                val data = setting.quiz2Time!!.split(":")
                val hour = data[0].toInt()
                val min = data[1].toInt()
                Utility.Alarm.setAlarm(context!!, intent, hour, min)
            } else {
                Utility.Alarm.cancelAlarm(context!!, intent)

            }
        }


    }


    /**
     * Converts 24-hour input to 12-hour display: 14 gives 2 PM, 12 stays 12 PM, 9 stays 9 AM, 0
     * gives 12 AM.
     */
    internal fun setTime(view: TextView, hours: Int, minute: Int) {
        val hour = if (hours == 0) 12 else if (hours <= 12) hours else hours - 12
        var am = "AM"
        // AM or PM is chosen from the original 24-hour value, so 12 gives PM and 0 gives AM even
        // though both display as 12.
        if (hours < 12) {
            am = "AM"
        } else {
            am = "PM"
        }
        // The hour and minute go into the R.string.time format, and the suffix is added after it.
        view.text = getString(R.string.time, hour, minute) + " " + am
    }

    /**
     * Parses a stored "H:M" string and formats it the same way, e.g. "14:30" gives hour 2, minute
     * 30 and PM; a missing colon or non-numeric part throws.
     */
    private fun setTime(view: TextView, time: String) {
        val data = time.split(":")
        val hours = data[0].toInt()
        val minute = data[1].toInt()
        val hour = if (hours == 0) 12 else if (hours <= 12) hours else hours - 12
        var am = "AM"
        if (hours < 12) {
            am = "AM"
        } else {
            am = "PM"
        }
        view.text = getString(R.string.time, hour, minute) + " " + am
    }

    /**
     * For VISIBLE it shows the view at alpha 0, then fades it in while moving it down by its own
     * height. For GONE it moves the view back to zero and fades it out, and hides it only when the
     * animation ends so the fade is seen. Other states do nothing.
     */
    private fun viewAnimation(v: View, state: Int) {
        when (state) {
            View.VISIBLE -> {
                v.visibility = View.VISIBLE
                with(v) {
                    alpha = 0f
                    animate()
                        .translationY(height.toFloat())
                        .alpha(1f)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // Forces full opacity once the fade-in ends.
                                v.alpha = 1f
                            }
                        })
                }
            }
            View.GONE -> {
                v.animate()
                    .translationY(0.0f)
                    .alpha(0.0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            v.visibility = View.GONE
                        }
                    })
            }
        }
    }

    /**
     * Fails fast when the host does not implement the listener, since the drawer button and the
     * lifecycle reports depend on it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context

        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference lets the null checks in onPause and onResume skip calls once the
        // fragment is detached.
        mListener = null
    }

    override fun onPause() {
        super.onPause()
        if (mListener != null) {
            // The index 0 passed in these calls is what this screen reports to the host.
            mListener!!.onFragmentPause(0)
        }
    }

    override fun onResume() {
        super.onResume()
        if (mListener != null) {
            mListener!!.onFragmentResume(0)
            // On resume the host is told both that this screen is back and which menu entry to
            // mark active, using index 0.
            mListener!!.onActiveMenu(0)
        }
    }


}
