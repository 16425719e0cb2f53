/*
 * A holder with no behaviour; quiz1 and quiz2 each pair an Int flag with a name and a time.
 */
package com.coding.dmr.kotlin.ux.model

/**
 * The `setting` row; flags are 1 or 0 and quiz times "H:M" in 24-hour form.
 */
class Setting {
    var id: Int = 0
    var notification: Int = 0
    var quiz1: Int = 0
    var quiz1Name: String? = null
    var quiz1Time: String? = null
    var quiz2: Int = 0
    var quiz2Name: String? = null
    var quiz2Time: String? = null
    var status: Int = 0
    var sound: Int = 0
    var updateOn: String? = null
}
