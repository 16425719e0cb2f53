/*
 * Test helpers that build real activities, services and the database on the Robolectric
 * application. The main looper is paused, so posted and delayed work runs only when idle moves the
 * clock. Tests chain the helpers: splash, then idle past its delay, then next for the activity the
 * splash started.
 */
package com.coding.dmr.kotlin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coding.dmr.kotlin.db.DataBase
import com.coding.dmr.kotlin.service.NotificationService
import com.google.android.material.navigation.NavigationView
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

    /**
     * This is built on the Robolectric application, so rows a test writes here are the rows the
     * screens under test read.
     */
    fun dataBase(): DataBase = DataBase.build(RuntimeEnvironment.getApplication())

    fun idle(millis: Long = 0) {
        // Runs the main-looper tasks due within millis of fake time and moves the clock on; 0 runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /**
     * setup() takes the activity through create, start and resume until it is visible.
     */
    fun splash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /** Lets animations run to their end, drawing frames as the screen would. */
    fun frames(activity: Activity) {
        val decor = activity.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        // Runs 60 frames of 16 ms, 960 ms of fake time in all, and draws after each so animations
        // step as they would on screen.
        repeat(60) {
            idle(16)
            decor.draw(canvas)
        }
    }

    /** The activity that [from] started last, taken through its whole start. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Reading nextStartedActivity removes it, so a second read gives the start after it, or
        // null.
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // The new activity gets that same intent, extras included; idle() then runs what it posted
        // while starting.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** From the launcher to the home screen. */
    fun home(): MainActivity {
        val splash = splash()
        // These tests give the splash 1500 ms of fake time before it starts home.
        idle(1500)
        return next(splash, MainActivity::class.java)
    }

    /** The activity on screen, after one was made anew. */
    fun <T : Activity> resumed(type: Class<T>): T = ActivityLifecycleMonitorRegistry.getInstance()
        .getActivitiesInStage(Stage.RESUMED).filterIsInstance(type).single()

    fun fragmentIn(activity: AppCompatActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.container)!!

    /** Taps a drawer item of the home screen. */
    fun drawerItem(home: MainActivity, id: Int) {
        // Invokes the menu item as a selection would, without opening the drawer.
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        idle()
    }

    /** A row of a list, made and bound by the list's own adapter. */
    fun row(list: RecyclerView, position: Int): View {
        val adapter = list.adapter!!
        // The adapter's own create and bind run here, so even a row outside the laid-out range
        // comes out as the list would show it.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    /** Runs work that was enqueued for NotificationService, as its job would. */
    fun runNotificationWork(action: String) {
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        // getDeclaredMethod finds only a method that NotificationService itself declares. Making
        // it accessible lets the test call it, so the work runs at once on this thread.
        NotificationService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent(action))
    }
}
