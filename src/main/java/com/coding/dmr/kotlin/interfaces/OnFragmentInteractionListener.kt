/*
 * Callbacks through which a fragment reports a menu position, the drawer's open state, and its
 * pause or resume.
 */
package com.coding.dmr.kotlin.interfaces

interface OnFragmentInteractionListener {

    fun onActiveMenu(position: Int)

    fun onDrawerOpen(isOpen: Boolean)

    fun onFragmentPause(position: Int)

    fun onFragmentResume(position: Int)

}
