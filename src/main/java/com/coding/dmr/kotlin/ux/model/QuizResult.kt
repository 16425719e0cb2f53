/*
 * Holds one round's right and wrong counts and is Serializable, so it can be put in a Bundle.
 */
package com.coding.dmr.kotlin.ux.model

import java.io.Serializable

class QuizResult(var right: Int, var wrong: Int) : Serializable
