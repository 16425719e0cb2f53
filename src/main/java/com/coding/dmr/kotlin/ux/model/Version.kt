/*
 * A holder with no behaviour. The launch tests show code and status deciding whether the update
 * dialog appears, with title and message as its text.
 */
package com.coding.dmr.kotlin.ux.model

/**
 * A row of the `version` table: the newest published build of an application.
 */
class Version {
    var id: Int = 0
    var applicationId: String? = null
    var name: String? = null
    var code: Int = 0
    var title: String? = null
    var message: String? = null
    var status: Int = 0
    var updateOn: String? = null
}
