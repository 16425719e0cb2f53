/*
 * Turns a list of Page and Ads items into RecyclerView rows, or one placeholder row when the list
 * is empty and no load is in progress. getItemViewType reads each item's class and, for a Page,
 * its keys string to pick a type code; onCreateViewHolder inflates a layout for that code, and
 * onBindViewHolder fills the holder. Text-like pages share TextViewHolder, code pages get a
 * highlighted CodeView with copy and share buttons that report the bound position to
 * OnActionListener, and ad rows load a banner. setProgress is shared state read by getItemCount.
 */
package com.coding.dmr.kotlin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.coding.dmr.kotlin.R
import com.coding.dmr.kotlin.interfaces.OnActionListener
import com.coding.dmr.kotlin.model.AdsViewHolder
import com.coding.dmr.kotlin.model.EmptyViewHolder
import com.coding.dmr.kotlin.util.Utility
import com.coding.dmr.kotlin.ux.model.Ads
import com.coding.dmr.kotlin.ux.model.Page
import com.dmr.quiz.mania.interfaces.OnSingleClickListener

import io.github.kbiakov.codeview.CodeView
import io.github.kbiakov.codeview.adapters.Options
import io.github.kbiakov.codeview.highlight.ColorTheme

class TopicsPageAdapter(val list: ArrayList<Any>, private val actions: OnActionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct from each other.
     */
    private val ADS = 99
    private val EMPTY = 100

    private val H1 = 101
    private val H2 = 102
    private val H3 = 103
    private val H4 = 104
    private val PARAGRAPH = 105
    private val IMAGE = 106
    private val CODE = 107

    /**
     * While true, an empty list shows no rows at all instead of the empty placeholder.
     */
    private var isProgress = false

    /**
     * IMAGE has no branch of its own, so an "image" page falls to else and gets the paragraph
     * layout with a TextViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when (viewType) {
            EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_empty,
                    parent, false
                )

                return EmptyViewHolder(view)
            }

            ADS -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_adview_layout,
                    parent, false
                )

                return AdsViewHolder(view)
            }

            H1 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_page_h1,
                    parent, false
                )

                return TextViewHolder(view)
            }

            H2 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_page_h2,
                    parent, false
                )

                return TextViewHolder(view)
            }

            H3 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_page_h3,
                    parent, false
                )

                return TextViewHolder(view)
            }

            H4 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_page_h4,
                    parent, false
                )

                return TextViewHolder(view)
            }

            PARAGRAPH -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_paragraph,
                    parent, false
                )

                return TextViewHolder(view)
            }

            CODE -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_code,
                    parent, false
                )

                return CodeViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_paragraph,
                    parent, false
                )

                return TextViewHolder(view)
            }
        }
    }

    /**
     * Each holder check comes before the list lookup, so the placeholder row shown for an empty
     * list never reads list[0]; EmptyViewHolder matches no branch and is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TextViewHolder && list[position] is Page) {
            holder.bind(list[position] as Page, position)
        } else if (holder is CodeViewHolder && list[position] is Page) {
            holder.bind(list[position] as Page, position)
        } else if (holder is AdsViewHolder && list[position] is Ads) {
            Utility.AdMobs.loadBanner(holder.adView)
        }
    }

    /**
     * Empty list gives 1 (the placeholder) or 0 while progress is set; e.g. size 0 with isProgress
     * false yields 1 row, whose type is EMPTY.
     */
    override fun getItemCount(): Int {
        return if (list.size == 0) {
            if (isProgress) 0 else 1
        } else {
            list.size
        }
    }

    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress

        // The whole list is invalidated because the row count can switch between 0 and 1 with no
        // item changing.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        if (list.size == 0) {
            return EMPTY
        } else if (list[position] is Page) {
            val keys = (list[position] as Page).keys
            // Matching ignores case, so "h2" and "H2" both give H2; any unknown key, and any item
            // that is neither Page nor Ads, renders as a paragraph.
            when (keys.toUpperCase()) {
                "H1" -> return H1
                "H2" -> return H2
                "H3" -> return H3
                "H4" -> return H4
                "PARAGRAPH" -> return PARAGRAPH
                "IMAGE" -> return IMAGE
                "CODE" -> return CODE
                else -> return PARAGRAPH
            }
        } else if (list[position] is Ads) {
            return ADS
        }

        return PARAGRAPH
    }

    inner class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val textView = view.findViewById<TextView>(R.id.text)

        /**
         * position is unused here.
         */
        fun bind(page: Page, position: Int) {
            textView.text = page.content.toString()
        }
    }

    inner class CodeViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(page: Page, position: Int) {
            // Views are looked up on every bind rather than cached in the holder.
            val codeView = view.findViewById<CodeView>(R.id.codeView)
            val viewControls = view.findViewById<LinearLayout>(R.id.view_controls);
            val actionShare = view.findViewById<ImageView>(R.id.action_share)
            val actionCopy = view.findViewById<ImageView>(R.id.action_copy)

            // Every code block is highlighted as Kotlin with the Monokai theme, whatever the page
            // holds.
            codeView.setOptions(
                Options.Default.get(codeView.context)
                    .withLanguage("kotlin")
                    .withCode(page.content)
                    .withTheme(ColorTheme.MONOKAI)
            )

            actionCopy.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    // The position captured at bind time is passed on, so the listener resolves it
                    // against its own copy of the list.
                    actions.doCopy(position)
                }
            })

            actionShare.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    actions.doShare(position)
                }
            })
        }
    }
}
