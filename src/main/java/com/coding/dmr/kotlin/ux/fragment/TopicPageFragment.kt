/*
 * Lists the pages of one Topics entry, putting an ad placeholder after each tenth page, and lets
 * the user copy or share a page's text. The Topics value arrives as a serialized argument from
 * instance and is read in onCreate. In onViewCreated, init builds the mixed list of Page and Ads
 * rows before the adapter is attached. The host activity must implement
 * OnFragmentInteractionListener, which is held between onAttach and onDetach and notified on
 * pause, resume and home taps. The adapter triggers copy and share through the action callbacks,
 * which look up the row by its position in the shared list.
 */
package com.coding.dmr.kotlin.ux.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.adapter.TopicsPageAdapter
import com.coding.dmr.kotlin.db.DataBase
import com.coding.dmr.kotlin.interfaces.Actions
import com.coding.dmr.kotlin.interfaces.OnFragmentInteractionListener
import com.coding.dmr.kotlin.model.DividerItemDecoration
import com.coding.dmr.kotlin.util.Preference
import com.coding.dmr.kotlin.util.Utility
import com.coding.dmr.kotlin.ux.model.Ads
import com.coding.dmr.kotlin.ux.model.Page
import com.coding.dmr.kotlin.ux.model.Topics
import com.google.android.gms.ads.AdView

class TopicPageFragment : Fragment() {

    private lateinit var preference: Preference
    private lateinit var dataBase: DataBase
    private lateinit var items: ArrayList<Any>
    private lateinit var adapter: TopicsPageAdapter
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var topics: Topics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null && arguments!!.containsKey("TOPICS")) {
            topics = arguments!!.getSerializable("TOPICS") as Topics
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This reuses TopicListFragment's layout, so the toolbar, AdView and recyclerView ids are
        // the same in both screens.
        return inflater.inflate(R.layout.fragment_topic_list, container, false)
    }

    private fun init() {
        preference = Preference.build(context!!)
        dataBase = DataBase.build(context)
        // The list mixes Page and Ads, so a row's position in items differs from that page's index
        // in pages once an ad has been inserted.
        items = ArrayList()
        val pages = dataBase.getPages(topics.topicsId)
        for (i: Int in pages.indices) {
            items.add(pages[i])
            // an ad row after every tenth page
            if (i % 10 == 9) {
                items.add(Ads())
            }
        }
        adapter = TopicsPageAdapter(items, action)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        init()
        val toolbar = view.findViewById<View>(R.id.toolbar)
        val title = toolbar.findViewById<TextView>(R.id.app_title)
        title.text = topics.title.toString()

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
     * Both handlers check the range and the Page type because positions also count Ads rows. A
     * copy or share on an ad position, or past the end, does nothing.
     */
    private val action: Actions = object : Actions() {
        override fun doCopy(position: Int) {
            if (!items.isEmpty() && items.size > position && items[position] is Page) {
                val page = items[position] as Page
                Utility.copy(context!!, page.content)
            }
        }

        override fun doShare(position: Int) {
            if (!items.isEmpty() && items.size > position && items[position] is Page) {
                val page = items[position] as Page
                // The shared text begins with a header naming the app and its Play Store listing,
                // built from the package name. Two blank lines then separate the header from the
                // page content.
                Utility.shareContent(
                    context!!,
                    "Share via: " + context!!.getString(R.string.app_name) + "\n" + " https://play.google.com/store/apps/details?id=" + context!!.packageName +
                            "\n\n\n" + page.content
                )
            }
        }
    }

    companion object {
        /**
         * The "TOPICS" key must match the one onCreate reads, or topics stays uninitialized until
         * init fails on it.
         */
        fun instance(topics: Topics): TopicPageFragment {
            val fragment = TopicPageFragment()
            val args = Bundle()
            args.putSerializable("TOPICS", topics)
            fragment.arguments = args
            return fragment
        }
    }
}
