/*
 * RecyclerView holder that looks up the AdView with id adsView once, when the holder is built.
 */
package com.coding.dmr.kotlin.model

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coding.dmr.kotlin.R
import com.google.android.gms.ads.AdView

class AdsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val adView: AdView = view.findViewById(R.id.adsView)

}
