/*
 * Menu entry whose fields are all strings, with isParent and status starting at "0", and nested
 * entries in child.
 */
package com.coding.dmr.kotlin.model

class MenuModel {

    var position: String = ""

    var title: String = ""

    var link: String = ""

    var page: String = ""

    var isParent: String = "0"

    var status: String = "0"

    var child: java.util.ArrayList<MenuModel> = java.util.ArrayList()

}
