/*
 * Shows a list of apps read from the local database in a RecyclerView, with a toolbar title, a
 * drawer button and a banner ad. onAttach must succeed first, so the host is an
 * OnFragmentInteractionListener. onViewCreated then calls init, which loads the items and builds
 * the adapter before the list is wired to it. Row taps come back through the actions object, which
 * maps a row position to that app's package name. Pause and resume are reported to the host with
 * index 0.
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
import com.coding.dmr.kotlin.adapter.MoreAppsAdapter
import com.coding.dmr.kotlin.db.DataBase
import com.coding.dmr.kotlin.interfaces.Actions
import com.coding.dmr.kotlin.interfaces.OnFragmentInteractionListener
import com.coding.dmr.kotlin.model.DividerItemDecoration
import com.coding.dmr.kotlin.util.AppInfo
import com.coding.dmr.kotlin.util.Preference
import com.coding.dmr.kotlin.util.Utility
import com.coding.dmr.kotlin.ux.model.Apps

class MoreAppsFragment : Fragment() {

    private lateinit var preference: Preference
    private lateinit var dataBase: DataBase
    private lateinit var adapter: MoreAppsAdapter
    /**
     * Filled in init each time the view is created; the adapter gets this same list, and actions
     * indexes into it by row position.
     */
    private lateinit var items: ArrayList<Apps>
    private var mListener: OnFragmentInteractionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_more_apps, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first, because the adapter set on the list at the end of this method is created
        // in init.
        init()

        view.findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.app_title).text = getString(R.string.app_name)
        view.findViewById<View>(R.id.toolbar).findViewById<ImageView>(R.id.action_home).setOnClickListener {
            // Asserted non-null because onAttach either sets the listener or throws, and it stays
            // set until onDetach.
            mListener!!.onDrawerOpen(true)
        }
        Utility.AdMobs.loadBanner(view.findViewById(R.id.AdView))

        view.findViewById<RecyclerView>(R.id.recycle_view).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recycle_view).addItemDecoration(DividerItemDecoration(16,16,16,16, true))
        view.findViewById<RecyclerView>(R.id.recycle_view).adapter = adapter
    }

    private val actions = object : Actions() {
        override fun doInstallOpen(position: Int, string: String) {
            // Any label other than the two matched strings does nothing.
            when (string) {
                "INSTALL" -> AppInfo.openAppRating(context, items[position].package_name)
                "OPEN" -> AppInfo.openApp (context, items[position].package_name)
            }
        }
    }

    private fun init() {
        preference = Preference.build(context!!)
        dataBase = DataBase.build(context!!)
        items = ArrayList()

        items.addAll(dataBase.getApps())
        adapter = MoreAppsAdapter(context!!, items, actions)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails at attach time, not on the first
        // callback.
        if (context is OnFragmentInteractionListener)
            mListener = context
        else
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that later callbacks skip the host; onPause and onResume check for null
        // before calling it.
        mListener = null
    }

    override fun onPause() {
        super.onPause()
        if (mListener != null)
            mListener!!.onFragmentPause(0)
    }
    
    override fun onResume() {
        super.onResume()
        if (mListener != null) {
            mListener!!.onFragmentResume(0)
            mListener!!.onActiveMenu(0)
        }
    }
}
