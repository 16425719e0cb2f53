/*
 * Shows one multiple-choice question with up to four options and a bottom banner ad, and reports
 * the user's pick to an OnQuizListener. newInstance puts the Question into the arguments and sets
 * the listener; onCreate reads the Question back, and onViewCreated fills in the texts and hides
 * empty options. A tap goes to doSelect, which reports the pick, locks the options and colours
 * them. setUserVisibleHint slides the question and visible option rows in once the view exists;
 * onCreate must run before onViewCreated, which dereferences the question.
 */
package com.coding.dmr.kotlin.ux.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.util.Utility
import com.coding.dmr.kotlin.ux.model.Question
import com.google.android.gms.ads.AdView

class QuestionFragment : Fragment() {

    /**
     * Bundle key under which newInstance stores the Question and onCreate reads it back.
     */
    private val QUESTION = "QUESTION"

    private var question: Question? = null
    /**
     * Set directly by newInstance and not kept in the arguments, so a fragment that the system
     * recreates starts with it null until onCreate falls back to the parent fragment.
     */
    private var onQuizListener: OnQuizListener? = null

    /**
     * These five references stay null until onViewCreated assigns them, so a visibility hint that
     * arrives earlier animates nothing.
     */
    private var viewQuestion: TextView? = null
    private var viewSelectA: RelativeLayout? = null
    private var viewSelectB: RelativeLayout? = null
    private var viewSelectC: RelativeLayout? = null
    private var viewSelectD: RelativeLayout? = null

    private val viewList = ArrayList<View>()

    companion object {
        @JvmStatic
        fun newInstance(onQuizListener: OnQuizListener, question: Question): QuestionFragment {
            // The Question goes into the arguments so it outlives recreation, while the listener
            // is only held in memory.
            return QuestionFragment().apply { this.onQuizListener = onQuizListener }.apply {
                arguments = Bundle().apply { putSerializable(QUESTION, question) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments lack the key, the cast of null to the non-null Question type throws, so
        // fragments must be built through newInstance.
        arguments?.let {
            question = it.getSerializable(QUESTION) as Question
        }
        // A page that the system made anew has lost its listener: it is the quiz that holds it.
        onQuizListener = onQuizListener ?: parentFragment as? OnQuizListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new banner request is made each time the view is created, for example when the page
        // comes back after its view was destroyed.
        val bannerBottomAdView = view.findViewById<AdView>(R.id.bannerBottomAdView)
        Utility.AdMobs.loadBanner(bannerBottomAdView)
        val questionView = view.findViewById<TextView>(R.id.question)
        val questionViewA = view.findViewById<TextView>(R.id.answer_a)
        val questionViewB = view.findViewById<TextView>(R.id.answer_b)
        val questionViewC = view.findViewById<TextView>(R.id.answer_c)
        val questionViewD = view.findViewById<TextView>(R.id.answer_d)
        viewList.add(questionViewA)
        viewList.add(questionViewB)
        viewList.add(questionViewC)
        viewList.add(questionViewD)
        // The `!!` relies on onCreate having read the arguments; inside this block `this.question`
        // is the Question's own text field, not the fragment's property.
        question!!.apply {
            questionView.text = this.question.toString()
            questionViewA.text = optionA.toString()
            questionViewB.text = optionB.toString()
            questionViewC.text = optionC.toString()
            questionViewD.text = optionD.toString()
            viewQuestion = questionView
            viewSelectA = view.findViewById(R.id.select_a)
            viewSelectB = view.findViewById(R.id.select_b)
            viewSelectC = view.findViewById(R.id.select_c)
            viewSelectD = view.findViewById(R.id.select_d)
            // An option counts as absent when it is null, empty or reads "null" in any case; for
            // example optionC = null makes the whole select_c row GONE, which also keeps it out of
            // the entry animation.
            if (optionA == null || optionA.toString()
                    .equals("", ignoreCase = true) || optionA.toString().equals(
                    "null",
                    ignoreCase = true
                )
            ) {
                viewSelectA?.visibility = View.GONE
            }
            if (optionB == null || optionB.toString()
                    .equals("", ignoreCase = true) || optionB.toString().equals(
                    "null",
                    ignoreCase = true
                )
            ) {
                viewSelectB?.visibility = View.GONE
            }
            if (optionC == null || optionC.toString()
                    .equals("", ignoreCase = true) || optionC.toString().equals(
                    "null",
                    ignoreCase = true
                )
            ) {
                viewSelectC?.visibility = View.GONE
            }
            if (optionD == null || optionD.toString()
                    .equals("", ignoreCase = true) || optionD.toString().equals(
                    "null",
                    ignoreCase = true
                )
            ) {
                viewSelectD?.visibility = View.GONE
            }
        }
        // Each answer TextView sends its tap to doSelect, which tells the options apart by their
        // tag.
        view.findViewById<TextView>(R.id.answer_a).setOnClickListener { v -> doSelect(v!!) }
        view.findViewById<TextView>(R.id.answer_b).setOnClickListener { v -> doSelect(v!!) }
        view.findViewById<TextView>(R.id.answer_c).setOnClickListener { v -> doSelect(v!!) }
        view.findViewById<TextView>(R.id.answer_d).setOnClickListener { v -> doSelect(v!!) }
    }

    /**
     * Clears all four highlights, reports the chosen tag, then paints the pick and the correct
     * option. For example, with answer "B" and a tap on the view tagged "A", A gets the wrong
     * background and B the right one; tapping B paints B right twice.
     */
    private fun doSelect(v: View) {
        // Taps on anything but a TextView are ignored before any highlight is cleared.
        val textView = v as? TextView ?: return
        view!!.findViewById<TextView>(R.id.answer_a).background = null
        view!!.findViewById<TextView>(R.id.answer_b).background = null
        view!!.findViewById<TextView>(R.id.answer_c).background = null
        view!!.findViewById<TextView>(R.id.answer_d).background = null
        // Options are locked only when a listener exists; without one the user can keep re-picking
        // and the colours are redrawn each time.
        onQuizListener?.apply {
            // A view without a tag sends the text "null", since Kotlin's toString on a null
            // reference yields that string.
            onAnswer(question!!.id, textView.tag.toString())
            view!!.findViewById<TextView>(R.id.answer_a).isClickable = false
            view!!.findViewById<TextView>(R.id.answer_b).isClickable = false
            view!!.findViewById<TextView>(R.id.answer_c).isClickable = false
            view!!.findViewById<TextView>(R.id.answer_d).isClickable = false
        }
        // The pick is compared with the answer ignoring case, so an answer stored as "a" still
        // marks option A as right.
        when (textView.tag.toString()) {
            "A" -> textView.background = ContextCompat.getDrawable(
                textView.context,
                if (question?.answer.equals(
                        "A",
                        ignoreCase = true
                    )
                ) R.drawable.shadow_question_right else R.drawable.shadow_question_wrong
            )
            "B" -> textView.background = ContextCompat.getDrawable(
                textView.context,
                if (question?.answer.equals(
                        "B",
                        ignoreCase = true
                    )
                ) R.drawable.shadow_question_right else R.drawable.shadow_question_wrong
            )
            "C" -> textView.background = ContextCompat.getDrawable(
                textView.context,
                if (question?.answer.equals(
                        "C",
                        ignoreCase = true
                    )
                ) R.drawable.shadow_question_right else R.drawable.shadow_question_wrong
            )
            "D" -> textView.background = ContextCompat.getDrawable(
                textView.context,
                if (question?.answer.equals(
                        "D",
                        ignoreCase = true
                    )
                ) R.drawable.shadow_question_right else R.drawable.shadow_question_wrong
            )
        }

        // This match is exact, so the correct option is highlighted only for an uppercase letter
        // "A" to "D"; a null answer becomes the text "null" and highlights nothing.
        when (question?.answer.toString()) {
            "A" -> view!!.findViewById<TextView>(R.id.answer_a).background =
                ContextCompat.getDrawable(v.context, R.drawable.shadow_question_right)
            "B" -> view!!.findViewById<TextView>(R.id.answer_b).background =
                ContextCompat.getDrawable(v.context, R.drawable.shadow_question_right)
            "C" -> view!!.findViewById<TextView>(R.id.answer_c).background =
                ContextCompat.getDrawable(v.context, R.drawable.shadow_question_right)
            "D" -> view!!.findViewById<TextView>(R.id.answer_d).background =
                ContextCompat.getDrawable(v.context, R.drawable.shadow_question_right)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * When the page becomes the visible one, the question slides in from the left and the option
     * rows alternate right, left, right, left; rows hidden in onViewCreated are skipped.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            viewQuestion?.apply {
                if (visibility == View.VISIBLE) {
                    // `context!!` requires the fragment to be attached whenever a visible hint
                    // arrives after the view was built.
                    this.startAnimation(
                        AnimationUtils.loadAnimation(
                            this@QuestionFragment.context!!,
                            R.anim.in_from_left
                        )
                    )
                }
            }
            viewSelectA?.apply {
                if (visibility == View.VISIBLE) {
                    this.startAnimation(
                        AnimationUtils.loadAnimation(
                            this@QuestionFragment.context!!,
                            R.anim.in_from_right
                        )
                    )
                }
            }
            viewSelectB?.apply {
                if (visibility == View.VISIBLE) {
                    this.startAnimation(
                        AnimationUtils.loadAnimation(
                            this@QuestionFragment.context!!,
                            R.anim.in_from_left
                        )
                    )
                }
            }
            viewSelectC?.apply {
                if (visibility == View.VISIBLE) {
                    this.startAnimation(
                        AnimationUtils.loadAnimation(
                            this@QuestionFragment.context!!,
                            R.anim.in_from_right
                        )
                    )
                }
            }
            viewSelectD?.apply {
                if (visibility == View.VISIBLE) {
                    this.startAnimation(
                        AnimationUtils.loadAnimation(
                            this@QuestionFragment.context!!,
                            R.anim.in_from_left
                        )
                    )
                }
            }
        }
    }
}
