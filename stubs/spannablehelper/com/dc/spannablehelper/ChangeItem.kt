/* Stand-in for the rest of SpannableHelper (com.dc.spannablehelper), written from this app's callers: parts of a text and how they change. */
package com.dc.spannablehelper

open class ChangeItem(
    val partStrList: ArrayList<String>,
    val changeType: Type,
    val valueList: ArrayList<Int>,
    val click: Boolean = false,
    val changeAllPlace: Boolean = true
) {
    enum class Type { SIZE, COLOR, ICON, NONE }

    constructor(partStr: String, changeType: Type, value: Int, click: Boolean = false, changeAllPlace: Boolean = true) :
            this(arrayListOf(partStr), changeType, arrayListOf(value), click, changeAllPlace)
}
