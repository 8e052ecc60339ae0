/*
 * Marks one text part, or a list of parts, as clickable with no icon: it passes type NONE, no icon
 * resource and click true to ChangeItem.
 */
package com.dc.spannablehelper.changer

import com.dc.spannablehelper.ChangeItem

class ClickTextChanger : ChangeItem {

    constructor(partStr: String, changeAllPlace: Boolean = true) : super(partStr, ChangeItem.Type.NONE, 0, true, changeAllPlace)

    /**
     * The empty list stands in for the icon ids, one for each part.
     */
    constructor(partStrList: ArrayList<String>, changeAllPlace: Boolean = true) : super(
        partStrList,
        ChangeItem.Type.NONE,
        arrayListOf(),
        true,
        changeAllPlace
    )
}
