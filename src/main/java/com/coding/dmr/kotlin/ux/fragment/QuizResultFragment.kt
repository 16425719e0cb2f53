/*
 * Shows the outcome of one finished quiz round and keeps a stored best score up to date.
 * instance() packs a QuizResult into the arguments, onCreate unpacks it, and onViewCreated reads
 * it. There the best score held in Preference is compared with the round's correct count and
 * raised when beaten. The play button restarts the host activity, and the lifecycle callbacks
 * report pause, resume and the active menu to a host that onAttach requires to implement
 * OnFragmentInteractionListener.
 */
package com.coding.dmr.kotlin.ux.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.interfaces.OnFragmentInteractionListener
import com.coding.dmr.kotlin.util.Preference
import com.coding.dmr.kotlin.util.Utility
import com.coding.dmr.kotlin.ux.model.QuizResult
import com.dmr.quiz.mania.interfaces.OnSingleClickListener
import com.google.android.gms.ads.AdView

class QuizResultFragment : Fragment() {

    /**
     * Set in onAttach and cleared in onDetach, so it is null only while detached, which is why the
     * pause and resume callbacks check it first.
     */
    private var mListener: OnFragmentInteractionListener? = null

    /**
     * Assigned only when the arguments carry a "RESULT" entry; reading it in onViewCreated
     * otherwise throws UninitializedPropertyAccessException, so the fragment should be created
     * through instance().
     */
    private lateinit var quizResult: QuizResult
    private lateinit var preference: Preference
    private lateinit var textBestScore:TextView
    private lateinit var textScore:TextView
    private lateinit var textCorrect:TextView
    private lateinit var textWrong:TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the result is ready by the time the views are filled.
        arguments?.apply{
            if(this.containsKey("RESULT")){
                quizResult = this.getSerializable("RESULT") as QuizResult
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quiz_result, container, false)
    }

    private fun init(){
        // Called from onViewCreated, which comes after onAttach, so context is non-null here.
        preference = Preference.build(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        init()

        Utility.AdMobs.loadBanner(view.findViewById<AdView>(R.id.AdView))
        view.findViewById<android.widget.Button>(R.id.action_play)
            .setOnClickListener(object: OnSingleClickListener(){
                override fun onSingleClick(view: View) {
                    // On API 11 and later the activity is recreated in place; on older releases it
                    // is finished and started again with its own intent, with both transitions set
                    // to 0 so no animation plays.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        activity!!.recreate()
                    } else {
                        // Restart the activity without transition animations
                        val intent = activity!!.intent
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        activity!!.finish()
                        activity!!.overridePendingTransition(0, 0)
                        startActivity(intent)
                        activity!!.overridePendingTransition(0, 0)
                    }
                }
        })

        textBestScore = view.findViewById(R.id.text_best_score)
        textScore = view.findViewById(R.id.text_score)
        textCorrect = view.findViewById(R.id.text_correct)
        textWrong = view.findViewById(R.id.text_wrong)

        // The comparison is strictly less-than, so a tie is not rewritten: with a stored best of
        // 7, a round of 9 saves and shows 9, while a round of 7 or 5 leaves 7.
        var bestScore = preference.get("BEST-SCORE", 0)
        if(bestScore< quizResult.right){
            preference.set("BEST-SCORE", quizResult.right)
            bestScore = quizResult.right
        }
        textBestScore.text = bestScore.toString()
        // The score field and the correct field both show the right count, and the wrong count
        // goes to its own field.
        textScore.text = quizResult.right.toString()
        textCorrect.text = quizResult.right.toString()
        textWrong.text = quizResult.wrong.toString()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // Failing on attach lets later listener calls assume the host implements the
            // interface.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onPause() {
        super.onPause()
        if (this.mListener != null) {
            this.mListener!!.onFragmentPause(0)
        }
    }

    override fun onResume() {
        super.onResume()
        if (this.mListener != null) {
            this.mListener!!.onFragmentResume(0)
            this.mListener!!.onActiveMenu(0)
        }
    }

    companion object {

        /**
         * Stores the result under the same "RESULT" key that onCreate looks for, so a fragment
         * recreated by the system gets it back from its arguments.
         */
        fun instance(quizResult: QuizResult): QuizResultFragment {
            val fragment = QuizResultFragment()
            val args = Bundle()
            args.putSerializable("RESULT", quizResult)
            fragment.arguments = args
            return fragment
        }
    }
}
