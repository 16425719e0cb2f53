/*
 * Shows the entries that DataBase returns for one Topic's topicId as a scrolling list, and opens a
 * page view for the tapped entry. The Topic comes in as a serialized argument written by instance
 * and is read in onCreate. In onViewCreated, init then loads the rows and builds the adapter
 * before the toolbar title, the banner and the RecyclerView are set up. The host activity must
 * implement OnFragmentInteractionListener; it is held from onAttach to onDetach and told about
 * pause, resume and home taps. Tapping a Topics row replaces this screen with TopicPageFragment.
 */
package com.coding.dmr.kotlin.ux.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.adapter.TopicsListAdapter
import com.coding.dmr.kotlin.db.DataBase
import com.coding.dmr.kotlin.interfaces.Actions
import com.coding.dmr.kotlin.interfaces.OnFragmentInteractionListener
import com.coding.dmr.kotlin.model.DividerItemDecoration
import com.coding.dmr.kotlin.util.Preference
import com.coding.dmr.kotlin.util.Utility
import com.coding.dmr.kotlin.ux.model.Topic
import com.coding.dmr.kotlin.ux.model.Topics
import com.google.android.gms.ads.AdView

class TopicListFragment : Fragment() {

    private lateinit var preference: Preference
    private lateinit var dataBase: DataBase
    private lateinit var items: ArrayList<Any>
    private lateinit var adapter: TopicsListAdapter
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var topic: Topic

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "TOPIC" key must match the one written in instance; without it topic stays
        // uninitialized and the first read of it in init throws.
        if (arguments != null && arguments!!.containsKey("TOPIC")) {
            topic = arguments!!.getSerializable("TOPIC") as Topic
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_topic_list, container, false)
    }

    /**
     * This runs from onViewCreated, so the context is attached and onCreate has already set topic.
     * The rows go into one ArrayList<Any>, which the adapter and the click handler share, so both
     * index it by the same position.
     */
    private fun init() {
        preference = Preference.build(context!!)
        dataBase = DataBase.build(context)
        items = ArrayList<Any>(dataBase.getTopics(topic.topicId))
        adapter = TopicsListAdapter(items, action)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        init()
        val toolbar = view.findViewById<View>(R.id.toolbar)
        val title = toolbar.findViewById<TextView>(R.id.app_title)
        title.text = topic.name.toString()

        val home = toolbar.findViewById<ImageView>(R.id.action_home)
        home.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mListener!!.onDrawerOpen(true)
            }
        })

        Utility.AdMobs.loadBanner(view.findViewById<AdView>(R.id.AdView))
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(10, 10, 0, 0,  true))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing at attach time lets the lifecycle callbacks below assume a host listener.
        // onDetach clears the reference so the fragment does not keep the activity it left.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onPause() {
        super.onPause()
        if (mListener != null) {
            mListener!!.onFragmentPause(0)
        }
    }

    override fun onResume() {
        super.onResume()
        if (mListener != null) {
            mListener!!.onFragmentResume(0)
            mListener!!.onActiveMenu(0)
        }
    }

    /**
     * This is a property initializer, so action exists before init hands it to the adapter. The
     * guard ignores positions out of range and rows that are not Topics. For example, position 5
     * in a 5-item list does nothing.
     */
    private val action: Actions = object : Actions() {
        override fun onClick(view: View, position: Int) {
            if (!items.isEmpty() && items.size > position && items[position] is Topics) {
                val topics = items[position] as Topics
                Utility.fragmentReplace(activity as AppCompatActivity,
                    TopicPageFragment.instance(topics),
                    R.id.container,
                    true
                )
            }
        }
    }

    companion object {
        /**
         * This is the only place topic is supplied. Bundle arguments are restored when the system
         * recreates the fragment, unlike constructor parameters.
         */
        fun instance(topic: Topic): TopicListFragment {
            val fragment = TopicListFragment()
            val args = Bundle()
            args.putSerializable("TOPIC", topic)
            fragment.arguments = args
            return fragment
        }
    }
}
