/*
 * Backs an AdapterView with a list of Topic items. Each row shows the topic name on a background
 * color that cycles by position, and a click sends the view and position to the OnActionListener.
 * Item ids are taken from each topic's topicId.
 */
package com.coding.dmr.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.interfaces.OnActionListener
import com.coding.dmr.kotlin.util.Constant
import com.coding.dmr.kotlin.ux.model.Topic
import com.dmr.quiz.mania.interfaces.OnSingleClickListener

import java.util.ArrayList

class TopicsAdapter(val context: Context, val items: ArrayList<Topic>, val onActionListener: OnActionListener) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Each call inflates a new row, so every click listener reports the position that row was
     * built for.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val itemView: View = inflater.inflate(R.layout.item_topics_layout, null)
        val titleView = itemView.findViewById<TextView>(R.id.title)

        val item = getItem(position)

        titleView.text = item.name.toString()

        // If COLORS held 8 entries, position 12 would use COLORS[4].
        itemView.setBackgroundColor(ContextCompat.getColor(context, Constant.COLORS[position % Constant.COLORS.size]))

        itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                onActionListener.onClick(view, position)
            }
        })

        return itemView
    }

    override fun getItem(position: Int): Topic {
        return items[position]
    }

    /**
     * Ids come straight from topicId, so two topics with the same topicId report the same id.
     */
    override fun getItemId(position: Int): Long {
        return items[position].topicId.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }
}
