package com.dc.spannablehelper

/**
 * 点击事件的回调
 */
interface TextClickListener {
    /**
     * 回调点击的文字
     */
    fun onTextClick(clickContent: String)
}
