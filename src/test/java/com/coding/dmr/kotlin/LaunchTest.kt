/*
 * Checks what the splash screen does at launch. It either goes home with the topics in order or,
 * when the version row holds a newer published build, shows the update dialog first and goes home
 * after skip.
 */
package com.coding.dmr.kotlin

import android.widget.Button
import android.widget.GridView
import android.widget.TextView
import com.coding.dmr.kotlin.ux.activity.MainActivity
import com.coding.dmr.kotlin.ux.model.Topic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun splashOpensHomeWithTheActiveTopicsInOrder() {
        val splash = AppLaunch.splash()
        // 1500 ms of fake time passes the splash delay.
        AppLaunch.idle(1500)
        val home = AppLaunch.next(splash, MainActivity::class.java)
        // next already took the home intent, so null means the splash started nothing else.
        assertNull(shadowOf(splash).nextStartedActivity)
        val grid = home.findViewById<GridView>(R.id.gridView)
        // Reads the grid adapter's items in adapter order as Topic rows.
        val names = (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as Topic).name }
        println("Home screen topics: " + names.joinToString(", "))
        // The seeded topics appear in position order, and inactive ones are left out.
        assertEquals(listOf("Basics", "Functions", "Control Flow", "Classes and Objects"), names)
        // The seeded version row raises no update dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun newerPublishedVersionAsksForTheUpdateAndSkipGoesHome() {
        // Status 1 and code 16 make the row a newer published build, since the seed holds code 15,
        // as PushMessageTest checks.
        AppLaunch.dataBase().update("version", hashMapOf("status" to "1", "code" to "16"),
            hashMapOf("application_id" to "com.coding.dmr.kotlin"))
        val splash = AppLaunch.splash()
        AppLaunch.idle(1500)
        // The dialog holds the splash, so nothing has started yet after the delay.
        assertNull(shadowOf(splash).nextStartedActivity)

        // Exactly one dialog is on screen.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Update available", dialog.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("A new version with more topics is ready.", dialog.findViewById<TextView>(R.id.message).text.toString())
        dialog.findViewById<Button>(R.id.action_skip).performClick()
        // Skip closes the dialog, and 500 ms of fake time later home must have been started.
        AppLaunch.idle(500)
        AppLaunch.next(splash, MainActivity::class.java)
    }
}
