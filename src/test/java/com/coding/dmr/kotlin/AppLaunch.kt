package com.coding.dmr.kotlin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.coding.dmr.kotlin.db.DataBase
import com.coding.dmr.kotlin.ux.activity.MainActivity
import com.coding.dmr.kotlin.ux.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app as Android does, from the launcher activity, and follows it to the next screens.
 */
object AppLaunch {

    fun dataBase(): DataBase = DataBase.build(RuntimeEnvironment.getApplication())

    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    fun splash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /** The activity that [from] started last, taken through its whole start. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** From the launcher to the home screen. */
    fun home(): MainActivity {
        val splash = splash()
        idle(1500)
        return next(splash, MainActivity::class.java)
    }

    fun fragmentIn(activity: AppCompatActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.container)!!
}
