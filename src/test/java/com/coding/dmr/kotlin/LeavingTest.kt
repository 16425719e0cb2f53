/*
 * Checks the two-press exit of the home screen and the interstitial on the quiz. start() makes the
 * first press, which only shows a toast. Each test then sets up the rating row or the clock, and
 * so decides what the second press does. ShadowLoadedInterstitialAd.shown is read as the number of
 * ads shown.
 */
package com.coding.dmr.kotlin

import android.net.Uri
import android.widget.Button
import com.coding.dmr.kotlin.ux.activity.MainActivity
import com.coding.dmr.kotlin.ux.activity.QuizActivity
import com.coding.dmr.kotlin.util.Utility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLoadedInterstitialAd::class])
class LeavingTest {

    private lateinit var home: MainActivity

    @Before
    fun start() {
        // shown is static, so it would keep the previous test's count unless reset first.
        ShadowLoadedInterstitialAd.shown = 0
        home = AppLaunch.home()
        home.onBackPressed()
        assertEquals("Another Click To Leave App.", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun secondBackAsksUnratedUsersForARating() {
        // A second press inside the window, with the seeded rating row unrated, opens the rating
        // dialog and shows no ad.
        home.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertEquals(0, ShadowLoadedInterstitialAd.shown)
        dialog.findViewById<Button>(R.id.action_rate).performClick()
        val rating = AppLaunch.dataBase().getRating("com.coding.dmr.kotlin")
        // Rate marks the row as rated and stamps the current time on it.
        assertEquals(1, rating.isRating)
        // The stamp is less than a whole day from now, since it was written just now.
        assertEquals(0, AppLaunch.dataBase().differentDays(Utility.Time.getTimeUTC("yyyy-MM-dd HH:mm:ss"), rating.ratingTime))
        // Rate then opens the store page of the app's own package.
        assertEquals(Uri.parse("market://details?id=com.coding.dmr.kotlin"), shadowOf(home).nextStartedActivity.data)
    }

    @Test
    fun secondBackShowsTheAdWhenTheReminderIsNotDue() {
        // A rating stamped just now means the reminder is not due, so the ad shows instead of the
        // dialog.
        AppLaunch.dataBase().update("rating", hashMapOf("is_rating" to "1",
            "rating_time" to Utility.Time.getTimeUTC("yyyy-MM-dd HH:mm:ss")), hashMapOf("id" to "1"))
        home.onBackPressed()
        assertEquals(1, ShadowLoadedInterstitialAd.shown)
        // Either no dialog was made or none is showing.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
    }

    @Test
    fun backAfterTheWindowOnlyToastsAgain() {
        // 1000 ms of fake time ends the window opened by the first press, so this press counts as
        // a new first press.
        AppLaunch.idle(1000)
        home.onBackPressed()
        assertEquals(0, ShadowLoadedInterstitialAd.shown)
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(!home.isFinishing)
    }

    @Test
    fun backOnTheQuizShowsTheInterstitialFirst() {
        AppLaunch.drawerItem(home, R.id.nav_quiz)
        val quiz = AppLaunch.next(home, QuizActivity::class.java)
        // Back on the quiz shows the ad first and does not finish the activity yet.
        quiz.onBackPressed()
        assertEquals(1, ShadowLoadedInterstitialAd.shown)
        assertFalse(quiz.isFinishing)
    }
}
