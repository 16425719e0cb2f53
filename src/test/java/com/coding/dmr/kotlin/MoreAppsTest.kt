/*
 * Checks the more-apps list. Only active apps are listed, and each row's button either opens an
 * installed app through its launcher activity or, for one not installed, goes to the store.
 */
package com.coding.dmr.kotlin

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreAppsTest {

    @Test
    fun activeAppsOpenWhenInstalledAndGoToTheStoreOtherwise() {
        val home = AppLaunch.home()
        // A made-up installed app. Its MAIN and LAUNCHER filter lets getLaunchIntentForPackage
        // find it, which openApp needs.
        val installed = ComponentName("org.example.java.tutorial", "org.example.java.tutorial.Main")
        shadowOf(home.packageManager).apply {
            addActivityIfNotPresent(installed)
            addIntentFilterForActivity(installed, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        AppLaunch.drawerItem(home, R.id.nav_more_app)
        val list = AppLaunch.fragmentIn(home).view!!.findViewById<RecyclerView>(R.id.recycle_view)
        // The seed holds two active apps.
        assertEquals(2, list.adapter!!.itemCount)
        val rows = (0 until 2).map { AppLaunch.row(list, it) }
            .associateBy { it.findViewById<TextView>(R.id.name).text.toString() }
        assertEquals(setOf("Java Tutorial", "Python Tutorial"), rows.keys)

        val open = rows.getValue("Java Tutorial").findViewById<Button>(R.id.action_install)
        // The label tells the installed app apart from the one that is not installed.
        assertEquals("OPEN", open.text.toString())
        open.performClick()
        // Open starts the launcher activity registered above.
        assertEquals(installed, shadowOf(home).nextStartedActivity.component)

        val install = rows.getValue("Python Tutorial").findViewById<Button>(R.id.action_install)
        assertEquals("INSTALL", install.text.toString())
        install.performClick()
        // The app that is not installed goes to its store page through the market scheme.
        assertEquals(Uri.parse("market://details?id=org.example.python.tutorial"), shadowOf(home).nextStartedActivity.data)
    }
}
