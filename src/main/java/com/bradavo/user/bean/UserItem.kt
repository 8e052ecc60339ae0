/*
 * Holds four mutable fields for one list row: iv_head, title, txt and a like flag.
 */
package com.bradavo.user.bean

data class UserItem(
    var iv_head: String,
    var title: String,
    var txt: String,
    var like: Boolean
){

}
