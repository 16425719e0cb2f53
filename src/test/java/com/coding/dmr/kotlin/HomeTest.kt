/*
 * Drives the home screen from the launcher through several paths: the drawer, a topic, a
 * subtopic's pages with their code actions, and the drawer's rate and share items. Topics are
 * opened through views the grid adapter makes, and rows through the list adapter, so each click
 * reaches the listener that the app's own code set on that view.
 */
package com.coding.dmr.kotlin

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.GridView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import com.coding.dmr.kotlin.adapter.TopicsListAdapter
import com.coding.dmr.kotlin.adapter.TopicsPageAdapter
import com.coding.dmr.kotlin.ux.activity.MainActivity
import com.coding.dmr.kotlin.ux.fragment.TopicListFragment
import com.coding.dmr.kotlin.ux.fragment.TopicPageFragment
import com.coding.dmr.kotlin.ux.model.Ads
import com.coding.dmr.kotlin.ux.model.Page
import com.coding.dmr.kotlin.ux.model.Topics
import io.github.kbiakov.codeview.CodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Reads the title of the fragment now in the container, which shows the topic or subtopic on
     * screen.
     */
    private fun title(home: MainActivity) =
        AppLaunch.fragmentIn(home).view!!.findViewById<TextView>(R.id.app_title).text.toString()

    private fun openTopic(home: MainActivity, position: Int): RecyclerView {
        val grid = home.findViewById<GridView>(R.id.gridView)
        // Clicking a view the adapter made reaches the listener the adapter set on it; a GridView
        // item-click listener would not fire this way.
        grid.adapter.getView(position, null, grid).performClick()
        // Fragment transactions commit later, so idle() runs them and puts the new fragment in the
        // container.
        AppLaunch.idle()
        return AppLaunch.fragmentIn(home).view!!.findViewById(R.id.recyclerView)
    }

    @Test
    fun toolbarButtonOpensTheDrawerAndBackClosesIt() {
        val home = AppLaunch.home()
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The toolbar button lives in the fragment's layout, not in the activity's.
        AppLaunch.fragmentIn(home).view!!.findViewById<android.view.View>(R.id.action_home).performClick()
        // The drawer slides in, so about a second of drawn frames lets it finish opening.
        AppLaunch.frames(home)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // While the drawer is open, back closes it instead of taking the two-press exit that
        // LeavingTest checks.
        home.onBackPressed()
        AppLaunch.frames(home)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun topicListsItsActiveSubtopicsUnderItsName() {
        val home = AppLaunch.home()
        val list = openTopic(home, 0)
        assertTrue(AppLaunch.fragmentIn(home) is TopicListFragment)
        assertEquals("Basics", title(home))
        // Reads the adapter's list directly, so every row it holds counts, not only those laid
        // out.
        val titles = (list.adapter as TopicsListAdapter).list.map { (it as Topics).title }
        assertEquals(listOf("Introduction", "Variables", "Basic Types"), titles)
    }

    @Test
    fun subtopicShowsItsPagesByKeyWithAnAdRowAfterTheTenth() {
        val home = AppLaunch.home()
        // Clicks the first subtopic row of the first topic.
        AppLaunch.row(openTopic(home, 0), 0).performClick()
        AppLaunch.idle()
        assertTrue(AppLaunch.fragmentIn(home) is TopicPageFragment)
        assertEquals("Introduction", title(home))
        val pages = AppLaunch.fragmentIn(home).view!!.findViewById<RecyclerView>(R.id.recyclerView)
        val rows = (pages.adapter as TopicsPageAdapter).list
        // The list holds 12 pages plus one ad row. The ad follows the tenth page at index 10,
        // which pushes the last two pages to indices 11 and 12.
        assertEquals(13, rows.size)
        assertTrue(rows[10] is Ads)
        // Positions 1 to 12 come out in order, and the ad row takes no position.
        assertEquals((1..12).toList(), rows.filterIsInstance<Page>().map { it.position })
        // An H1 row is a bare TextView.
        assertEquals("Introduction to Kotlin", (AppLaunch.row(pages, 0) as TextView).text.toString())
        assertEquals(listOf("H1", "PARAGRAPH", "H2", "PARAGRAPH", "CODE", "H3", "PARAGRAPH", "IMAGE", "H4", "PARAGRAPH"),
            rows.take(10).map { (it as Page).keys })
        // The ad row's layout holds the ad view.
        assertTrue(AppLaunch.row(pages, 10).findViewById<android.view.View>(R.id.adsView) != null)
        // IMAGE is drawn as a paragraph.
        assertEquals("The output of the program: Hello, World!", (AppLaunch.row(pages, 7) as TextView).text.toString())

        // The CODE row is the fifth page.
        val code = AppLaunch.row(pages, 4)
        // Newlines and the four-space indent must survive into both the code view and the
        // clipboard.
        val program = "fun main() {\n    println(\"Hello, World!\")\n}"
        assertEquals(program, code.findViewById<CodeView>(R.id.codeView).text.toString())
        code.findViewById<android.view.View>(R.id.action_copy).performClick()
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copy puts the whole program in the first clip item.
        assertEquals(program, clipboard.primaryClip!!.getItemAt(0).text.toString())

        code.findViewById<android.view.View>(R.id.action_share).performClick()
        // This share starts the send intent directly, without the chooser that the drawer's share
        // uses.
        val share = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The text is the app name, the store line, three newlines and then the program.
        assertEquals("Share via: Kotlin Tutorial\n https://play.google.com/store/apps/details?id=com.coding.dmr.kotlin\n\n\n$program",
            share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun drawerRatesAndSharesTheApp() {
        val home = AppLaunch.home()
        AppLaunch.drawerItem(home, R.id.nav_rating)
        // Robolectric records the market intent without checking for a handler, so the web
        // fallback is not reached.
        assertEquals(Uri.parse("market://details?id=com.coding.dmr.kotlin"), shadowOf(home).nextStartedActivity.data)

        // This made-up activity gives the package manager a handler for plain-text sends while the
        // share item runs.
        val target = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.example.share"; name = "Share" }
        }
        shadowOf(home.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"), target)
        AppLaunch.drawerItem(home, R.id.nav_share)
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra without a class argument is deprecated on newer API levels; the
        // suppression keeps this older form.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The inner send intent carries only the app name and the store line.
        assertEquals("Kotlin Tutorial\n https://play.google.com/store/apps/details?id=com.coding.dmr.kotlin",
            share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
