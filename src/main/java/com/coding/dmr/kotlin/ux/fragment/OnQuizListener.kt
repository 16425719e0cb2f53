/*
 * Callback that receives a quiz answer as an id and a string.
 */
package com.coding.dmr.kotlin.ux.fragment

interface OnQuizListener {
    fun onAnswer(id: Int, string: String)
}
