/*
 * Marks text to draw as an icon of the given size and side margins, clickable only when click is
 * true.
 */
package com.dc.spannablehelper.changer

import com.dc.spannablehelper.ChangeItem

class ImageChanger(
    partStr: String,
    iconResourceId: Int,
    val iconWidth: Int,
    val iconHeight: Int,
    val leftMargin: Float,
    val rightMargin: Float,
    click: Boolean = false,
    changeAllPlace: Boolean = true
) : ChangeItem(partStr, ChangeItem.Type.ICON, iconResourceId, click, changeAllPlace)
