/*
 * Loads the questions when the view is made and shows each one on its own QuestionFragment page,
 * passing this fragment to each page as the listener. Every answer arrives in onAnswer, which
 * scores it. After a pause, onAnswer moves the pager on or, after the last page, replaces this
 * fragment with the result built from both tallies.
 */
package com.coding.dmr.kotlin.ux.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.db.DataBase
import com.coding.dmr.kotlin.util.Utility
import com.coding.dmr.kotlin.ux.model.Question
import com.coding.dmr.kotlin.ux.model.QuizResult

/**
 * One round of the quiz: a page per question, then the result.
 */
class QuizFragment : Fragment(), OnQuizListener {

    private lateinit var questions: ArrayList<Question>
    private lateinit var pager: ViewPager
    /**
     * These round tallies start at 0 with each new fragment and are handed to the result together.
     */
    private var right = 0
    private var wrong = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The query asks for QUESTIONS rows. Fewer active questions give fewer pages, because
        // getCount follows the list.
        questions = DataBase.build(context).getQuestion(QUESTIONS)
        pager = view.findViewById(R.id.pager)
        // This behaviour hands each page setUserVisibleHint, which starts its animation.
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount(): Int = questions.size

            override fun getItem(position: Int): Fragment =
                QuestionFragment.newInstance(this@QuizFragment, questions[position])
        }
    }

    override fun onAnswer(id: Int, string: String) {
        // The id must belong to a loaded question, or first throws. The letter compare ignores
        // case, so "a" scores as "A", and a null answer always counts as wrong.
        if (questions.first { it.id == id }.answer.equals(string, ignoreCase = true)) right++ else wrong++
        // The marked pick stays in sight for a moment before the next page or the result.
        pager.postDelayed({
            // With 10 questions, answering page 9 finds 9 < 9 false and shows the result.
            if (pager.currentItem < questions.size - 1) {
                pager.currentItem = pager.currentItem + 1
            } else {
                Utility.fragmentReplace(activity as AppCompatActivity,
                    QuizResultFragment.instance(QuizResult(right, wrong)),
                    R.id.container, false)
            }
        }, ANSWER_DELAY)
    }

    companion object {
        private const val QUESTIONS = 10
        /**
         * Tests idle exactly this long after each answer so the pager moves on.
         */
        private const val ANSWER_DELAY = 1000L
    }
}
