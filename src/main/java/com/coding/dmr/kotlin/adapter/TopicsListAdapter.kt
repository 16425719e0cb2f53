/*
 * Shows a RecyclerView over a list of Any, turning each Topics entry into a row with two colored
 * side strips and a title. A tap sends the view and position to the OnActionListener. An empty
 * list shows one empty-state row, or nothing while setProgress(true) is in effect. Entries that
 * are not Topics still get a row, but nothing is bound to it.
 */
package com.coding.dmr.kotlin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.interfaces.OnActionListener
import com.coding.dmr.kotlin.model.EmptyViewHolder
import com.coding.dmr.kotlin.util.Constant
import com.coding.dmr.kotlin.ux.model.Topics
import com.dmr.quiz.mania.interfaces.OnSingleClickListener

import java.util.ArrayList

class TopicsListAdapter(val list: ArrayList<Any>, private val actions: OnActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val EMPTY = 101
    private val TOPIC = 102
    private var isProgress: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY) {
            val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_empty, parent, false)
            return EmptyViewHolder(view)
        }
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_topics_list_layout, parent, false)
        return TopicViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type check guards the cast. The empty-state holder and non-Topics entries pass
        // through with no binding and no click listener.
        if (holder is TopicViewHolder && list[position] is Topics) {
            holder.bind(list[position] as Topics, position)
            // Each bind replaces the listener left from the holder's previous position, so a tap
            // reports the position this holder last showed.
            holder.itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    actions.onClick(view, position)
                }
            })
        }
    }

    // An empty list shows a single empty-state row, unless loading is in progress
    override fun getItemCount(): Int {
        if ((list.size == 0)) {
            return if (isProgress) 0 else 1
        }
        return list.size
    }

    /**
     * Setting true before a load hides the empty-state row while the list is empty. The full
     * refresh is needed because the item count can change between 0 and 1.
     */
    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        notifyDataSetChanged()
    }

    /**
     * EMPTY appears only when the list is empty, so the single empty row sits at position 0.
     */
    override fun getItemViewType(position: Int): Int {
        if ((list.size == 0)) return EMPTY
        return TOPIC
    }

    inner class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The left strip is the view with id image. Here it only gets a background color.
         */
        private val stickLeft: View = view.findViewById(R.id.image)
        private val stickRight: View = view.findViewById(R.id.stick_right)
        private val title: TextView = view.findViewById(R.id.title)
        private val actionStart: ImageView = view.findViewById(R.id.action_start)

        fun bind(subject: Topics, position: Int) {
            // Both side strips get the same color, which repeats every COLORS.size positions; with
            // 10 colors, position 14 uses COLORS[4].
            stickLeft.setBackgroundColor(ContextCompat.getColor(stickLeft.context, Constant.COLORS[position % Constant.COLORS.size]))
            stickRight.setBackgroundColor(ContextCompat.getColor(stickRight.context, Constant.COLORS[position % Constant.COLORS.size]))

            title.text = subject.title.toString()
        }
    }
}
