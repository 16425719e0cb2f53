/*
 * Item action callbacks keyed by list position; doInstallOpen also takes a string, and Actions
 * supplies empty defaults.
 */
package com.coding.dmr.kotlin.interfaces

import android.view.View

interface OnActionListener {

    fun doShare(position: Int)

    fun doCopy(position: Int)

    fun doInstallOpen(position: Int, string: String)

    fun onClick(view: View, position: Int)

}
