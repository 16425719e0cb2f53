/*
 * Shows the quiz topics in a grid and opens the topic list for whichever one is tapped. init loads
 * the topics from DataBase into a local list once the view exists. TopicsAdapter binds that list
 * to the GridView, and the action object maps a tapped position back to the same list. The toolbar
 * home button asks the host to open its drawer, and the lifecycle callbacks report pause, resume
 * and the active menu to a host that must implement OnFragmentInteractionListener.
 */
package com.coding.dmr.kotlin.ux.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.adapter.TopicsAdapter
import com.coding.dmr.kotlin.db.DataBase
import com.coding.dmr.kotlin.interfaces.Actions
import com.coding.dmr.kotlin.interfaces.OnFragmentInteractionListener
import com.coding.dmr.kotlin.util.Preference
import com.coding.dmr.kotlin.util.Utility
import com.coding.dmr.kotlin.ux.model.Topic
import com.google.android.gms.ads.AdView

/**
 * A simple [Fragment] subclass.
 *
 */
class TopicFragment : Fragment() {

    private var mListener: OnFragmentInteractionListener? = null
    /**
     * Filled by init; the adapter and the click action both index this same list, so a grid
     * position lines up with a topic here.
     */
    private lateinit var items:ArrayList<Topic>
    private lateinit var preference: Preference
    private lateinit var dataBase: DataBase

    /**
     * Handed to TopicsAdapter; it reads items only when a cell is clicked, and by then init has
     * already run.
     */
    private val action = object : Actions() {
        override fun onClick(view: View, position: Int) {
            val data = items[position]
            // Replaces the content of R.id.container with a TopicListFragment for the tapped
            // topic, passing true as the last argument.
            Utility.fragmentReplace(activity as AppCompatActivity,
                TopicListFragment.instance(data),
                R.id.container, true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_topic, container, false)
    }

    private fun init(){
        preference = Preference.build(context!!)
        dataBase = DataBase.build(context)
        // Copies the database topics into a new ArrayList that this fragment owns.
        items = ArrayList(dataBase.topics)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before the adapter is built below, because the adapter takes items.
        init()

        view.findViewById<View>(R.id.toolbar).let{
            it.findViewById<TextView>(R.id.app_title).text = getString(R.string.app_name)
            it.findViewById<ImageView>(R.id.action_home).setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {
                    // Relies on onAttach having set the listener, which holds while this view is
                    // attached.
                    mListener!!.onDrawerOpen(true)
                }
            })
        }

        Utility.AdMobs.loadBanner(view.findViewById<AdView>(R.id.AdView))
        view.findViewById<GridView>(R.id.gridView).run {
            // this@TopicFragment is needed because, inside run, this refers to the GridView.
            adapter = TopicsAdapter(this@TopicFragment.context!!, items, action)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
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
            // Passes 0 to each report, the same value QuizResultFragment sends.
            this.mListener!!.onFragmentResume(0)
            this.mListener!!.onActiveMenu(0)
        }
    }
}
