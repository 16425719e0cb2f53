/*
 * A holder with no behaviour; content and keys start as empty strings rather than null, and the
 * numbers start at 0.
 */
package com.coding.dmr.kotlin.ux.model

/**
 * A row of `pages` with the key (H1, PARAGRAPH, CODE, ...) of its `content` row.
 */
class Page {
    var pageId: Int = 0
    var topicsId: Int = 0
    var content: String = ""
    var keys: String = ""
    var contentId: Int = 0
    var position: Int = 0
    var status: Int = 0
    var updateOn: String? = null
}
