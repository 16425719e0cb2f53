/*
 * Plays whole quiz rounds through the real pager and question pages, then checks the result screen
 * and the best score kept across rounds. playRound reads each page's question, clicks a right or
 * wrong option, and idles through the answer delay so the pager moves on.
 */
package com.coding.dmr.kotlin

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.coding.dmr.kotlin.ux.activity.MainActivity
import com.coding.dmr.kotlin.ux.activity.QuizActivity
import com.coding.dmr.kotlin.ux.fragment.QuestionFragment
import com.coding.dmr.kotlin.ux.fragment.QuizFragment
import com.coding.dmr.kotlin.ux.fragment.QuizResultFragment
import com.coding.dmr.kotlin.ux.model.Question
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class QuizTest {

    /**
     * Maps an answer letter to its option view.
     */
    private val answerIds = mapOf("A" to R.id.answer_a, "B" to R.id.answer_b, "C" to R.id.answer_c, "D" to R.id.answer_d)

    /** Answers every question of the round, the first [rightOnes] rightly, and returns the result screen. */
    private fun playRound(quiz: androidx.appcompat.app.AppCompatActivity, rightOnes: Int): android.view.View {
        // The quiz fragment's root view is the ViewPager itself.
        val pager = AppLaunch.fragmentIn(quiz).view as ViewPager
        val adapter = pager.adapter as FragmentStatePagerAdapter
        // Ten pages, the quiz's question count, which the 12 active questions fill.
        assertEquals(10, adapter.count)
        for (i in 0 until adapter.count) {
            assertEquals(i, pager.currentItem)
            // For a page the pager has already made, instantiateItem returns that same fragment
            // rather than a new one.
            val page = adapter.instantiateItem(pager, i) as QuestionFragment
            val question = page.arguments!!.getSerializable("QUESTION") as Question
            // A wrong pick is the first of A or B that is not the answer: answer A gives B, and
            // any other answer gives A.
            val pick = if (i < rightOnes) question.answer!! else answerIds.keys.first { it != question.answer && it != "C" && it != "D" }
            val option = page.view!!.findViewById<TextView>(answerIds.getValue(pick))
            option.performClick()
            // The picked option is marked at once, before the delay.
            assertNotEquals(null, option.background)
            // 1000 ms matches the quiz's answer delay, so the pager moves on or the result
            // replaces the quiz.
            AppLaunch.idle(1000)
        }
        assertTrue(AppLaunch.fragmentIn(quiz) is QuizResultFragment)
        return AppLaunch.fragmentIn(quiz).view!!
    }

    private fun text(view: android.view.View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun roundsAreScoredAndTheBestScoreKept() {
        val home = AppLaunch.home()
        AppLaunch.drawerItem(home, R.id.nav_quiz)
        val quiz = AppLaunch.next(home, QuizActivity::class.java)

        var result = playRound(quiz, 6)
        // Six right of 10 gives score and correct 6 and wrong 4; best is 6 because this is the
        // first round on a fresh database.
        assertEquals(listOf("6", "6", "4", "6"),
            listOf(text(result, R.id.text_score), text(result, R.id.text_correct), text(result, R.id.text_wrong), text(result, R.id.text_best_score)))

        result.findViewById<Button>(R.id.action_play).performClick()
        AppLaunch.idle()
        // Play again starts a new round, so the quiz is looked up again.
        assertTrue(AppLaunch.fragmentIn(AppLaunch.resumed(QuizActivity::class.java)) is QuizFragment)
        result = playRound(AppLaunch.resumed(QuizActivity::class.java), 8)
        // Eight beats 6, so best becomes 8.
        assertEquals("8", text(result, R.id.text_best_score))

        result.findViewById<Button>(R.id.action_play).performClick()
        AppLaunch.idle()
        result = playRound(AppLaunch.resumed(QuizActivity::class.java), 3)
        // Three right gives 7 wrong, and best stays 8 since 3 is lower.
        assertEquals(listOf("3", "7", "8"),
            listOf(text(result, R.id.text_score), text(result, R.id.text_wrong), text(result, R.id.text_best_score)))

        val current = AppLaunch.resumed(QuizActivity::class.java)
        // The up button finishes the quiz and starts the home screen.
        current.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(current.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(current).nextStartedActivity.component!!.className)
    }
}
