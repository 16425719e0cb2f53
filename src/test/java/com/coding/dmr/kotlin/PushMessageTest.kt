/*
 * Feeds data messages straight to the messaging service and checks the version row and the next
 * launch's dialog. The service is built through onCreate only, and the test calls
 * onMessageReceived by hand.
 */
package com.coding.dmr.kotlin

import android.os.Bundle
import android.widget.TextView
import com.coding.dmr.kotlin.api.fcm.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    @Test
    fun dataMessageUpdatesTheVersionThatTheNextLaunchOffers() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // RemoteMessage reads its sender from "from" and keeps the other keys as data strings.
        val data = Bundle().apply {
            putString("from", "/topics/all")
            putString("code", "17")
            putString("status", "1")
            putString("title", "Version 1.7")
            putString("message", "Coroutines are here.")
        }
        // The values arrive as strings, yet the row then reads back code 17 and status 1 as
        // numbers.
        service.onMessageReceived(RemoteMessage(data))

        val version = AppLaunch.dataBase().getVersion("com.coding.dmr.kotlin")
        assertEquals(listOf(17, 1), listOf(version.code, version.status))
        // The update dialog is already there right after setup, with no wait for the splash delay.
        AppLaunch.splash()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Version 1.7", dialog.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Coroutines are here.", dialog.findViewById<TextView>(R.id.message).text.toString())
    }

    @Test
    fun dataMessageWithoutAnyVersionFieldLeavesTheVersionAlone() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // A message with no code, status, title or message leaves the seeded code 15 as it was.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("campaign", "spring") }))
        assertEquals(15, AppLaunch.dataBase().getVersion("com.coding.dmr.kotlin").code)
    }
}
