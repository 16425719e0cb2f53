/*
 * A holder with no behaviour, Serializable so it can be put in a Bundle.
 */
package com.coding.dmr.kotlin.ux.model

import java.io.Serializable

/**
 * A row of the `topic` table: one tile of the home grid.
 */
class Topic : Serializable {
    var topicId: Int = 0
    var name: String? = null
    var position: Int = 0
    var status: Int = 0
    var updateOn: String? = null
}
