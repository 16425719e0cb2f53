/*
 * A holder with no behaviour. It is Serializable so a question can go into a Bundle, which is how
 * each quiz page receives its question, under the "QUESTION" argument.
 */
package com.coding.dmr.kotlin.ux.model

import java.io.Serializable

/**
 * A row of the `quiz` table; answer is the letter, "A" to "D", of the right option.
 */
class Question : Serializable {
    var id: Int = 0
    var question: String? = null
    var optionA: String? = null
    var optionB: String? = null
    var optionC: String? = null
    var optionD: String? = null
    var answer: String? = null
    var hint: String? = null
    var status: Int = 0
    var updateOn: String? = null
}
