/*
 * A holder with no behaviour; topicId names the parent topic, and Serializable lets a row go into
 * a Bundle.
 */
package com.coding.dmr.kotlin.ux.model

import java.io.Serializable

/**
 * A row of the `topics` table: one subtopic of a [Topic].
 */
class Topics : Serializable {
    var topicsId: Int = 0
    var topicId: Int = 0
    var title: String? = null
    var position: Int = 0
    var status: Int = 0
    var updateOn: String? = null
}
