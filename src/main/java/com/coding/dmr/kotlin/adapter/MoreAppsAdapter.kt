/*
 * Shows a RecyclerView of other apps: each row has a colored strip, the app's full name, its image
 * and a button labeled OPEN or INSTALL. The label depends on whether the app's package appears in
 * the installed-package list, which is read when the adapter is created. An empty list shows one
 * empty-state row, or nothing while setProgress(true) is in effect. Button taps go to the
 * OnActionListener with the row position and the button's label, and the listener decides what to
 * do.
 */
package com.coding.dmr.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.interfaces.OnActionListener
import com.coding.dmr.kotlin.model.EmptyViewHolder
import com.coding.dmr.kotlin.util.AppInfo
import com.coding.dmr.kotlin.util.Constant
import com.coding.dmr.kotlin.util.Utility
import com.coding.dmr.kotlin.ux.model.Apps
import com.dmr.quiz.mania.interfaces.OnSingleClickListener

import java.util.ArrayList

class MoreAppsAdapter constructor(private val context: Context, val list: ArrayList<Apps>, private val actions: OnActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val EMPTY = 101
    private val APPS = 102
    private var isProgress: Boolean = false

    /**
     * This list is read only once, at construction, so an app installed or removed later keeps its
     * old label until a new adapter is built.
     */
    private var installedPackage: List<String> = AppInfo.getInstalledPackages(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == EMPTY) {
            val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_empty, parent, false)
            return EmptyViewHolder(view)
        }
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_apps_layout, parent, false)
        return AppsViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty-state holder is skipped here, so list[position] is never read when the list is
        // empty and position 0 is the empty row.
        if (holder is AppsViewHolder)
            holder.bind(list[position], position)
    }

    // An empty list shows a single empty-state row, unless loading is in progress
    override fun getItemCount(): Int {
        if ((list.size == 0)) {
            return if (isProgress) 0 else 1
        }
        return list.size
    }

    /**
     * Call with true before loading, so an empty list shows no rows instead of the empty state,
     * and with false afterwards. notifyDataSetChanged is needed because the item count itself
     * switches between 0 and 1.
     */
    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        notifyDataSetChanged()
    }

    /**
     * EMPTY is returned only for an empty list, where getItemCount allows at most one row, so the
     * empty row is always position 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (list.size == 0) return EMPTY
        return APPS
    }

    inner class AppsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val stickRight: View = view.findViewById(R.id.stick_right)
        private val actionInstall: TextView = view.findViewById(R.id.action_install)
        private val name: TextView = view.findViewById(R.id.name)
        private val image: ImageView = view.findViewById(R.id.image)

        fun bind(apps: Apps, position: Int) {
            // Colors repeat every COLORS.size positions; with 10 colors, position 23 uses COLORS[3].
            stickRight.setBackgroundColor(ContextCompat.getColor(stickRight.context, Constant.COLORS[position % Constant.COLORS.size]))
            name.text = apps.name_full
            Utility.Image.loadImage(image, apps.image)

            // The package name is matched by equality against the installed list, so a label can
            // differ only for a package listed there.
            actionInstall.text = if (installedPackage.contains(apps.package_name)) {
                "OPEN"
            } else {
                "INSTALL"
            }

            actionInstall.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    // Sends the label exactly as shown, "OPEN" or "INSTALL", along with the
                    // position captured when this row was bound.
                    actions.doInstallOpen(position, (view as Button).text.toString())
                }

            })
        }
    }
}
