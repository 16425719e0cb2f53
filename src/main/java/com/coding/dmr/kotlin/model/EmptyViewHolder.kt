/*
 * RecyclerView holder that only wraps its view and looks nothing up.
 */
package com.coding.dmr.kotlin.model

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder : RecyclerView.ViewHolder {

    constructor(view: View) : super(view) {

    }

}
