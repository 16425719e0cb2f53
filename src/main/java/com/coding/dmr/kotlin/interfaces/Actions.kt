/*
 * Abstract class that gives every OnActionListener callback an empty body, so subclasses override
 * only the actions they handle.
 */
package com.coding.dmr.kotlin.interfaces

import android.view.View

abstract class Actions : OnActionListener {


    override fun doShare(position: Int) {

    }


    override fun doCopy(position: Int) {

    }


    override fun doInstallOpen(position: Int, string: String) {

    }


    override fun onClick(view: View, position: Int) {

    }


}
