/*
 * A holder with no behaviour; the flag and the day count are plain Ints.
 */
package com.coding.dmr.kotlin.ux.model

/**
 * A row of the `rating` table: whether the user was asked for a rating, and when.
 */
class Rating {
    var id: Int = 0
    var applicationId: String? = null
    /**
     * Kotlin would name this setter setRating; the annotation names it setIsRating for Java
     * callers.
     */
    @set:JvmName("setIsRating")
    var isRating: Int = 0
    var dayAfter: Int = 0
    var ratingTime: String? = null
    var status: Int = 0
    var updateOn: String? = null
}
