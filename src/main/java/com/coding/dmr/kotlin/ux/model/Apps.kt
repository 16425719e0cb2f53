/*
 * A holder with no behaviour; every value, id and status included, is a nullable String that stays
 * null until set.
 */
package com.coding.dmr.kotlin.ux.model

/**
 * A row of the `apps` table; the fields keep the column names.
 */
class Apps {
    var id: String? = null
    var image: String? = null
    var name_full: String? = null
    var name_sort: String? = null
    var package_name: String? = null
    var status: String? = null
    var update_on: String? = null
}
